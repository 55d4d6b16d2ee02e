/*
 * Builds a list row for one handling officer that shows name and group and starts a phone call
 * when tapped, if a number is present.
 */
package com.elrolix.peoplesafety.View.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.AlarmDetailEntity;

/**
 * 处理人的item
 */
public class ItemAlarmDetailHandlePersonView extends LinearLayout {
    private static final String TAG = "ItemAlarmDetailHandlePe";
    public ItemAlarmDetailHandlePersonView(Context context, AlarmDetailEntity.PoliceInfoBean bean)
    {
        super(context);
        // Inflated with a null root and then added, so the XML root's layout params are not
        // applied.
        View view = LinearLayout.inflate(context, R.layout.item_alarm_detail_handle_person,null);
        TextView nameAndGoup = view.findViewById(R.id.alarm_police_tv);
        nameAndGoup.setText(bean.getName()+"("+bean.getGroup()+")");
        view.setPadding(0,20,0,20);
        // The listener is on this outer view; a call is placed only for a non-empty phone, while
        // the number is logged either way.
        setOnClickListener(view1 ->{
            if(!TextUtils.isEmpty(bean.getPhone()))
            {
                AppUtils.toCall(context,bean.getPhone());
            }
            Lg.i(TAG,"---bean==="+bean.getPhone());
        } );
        addView(view);
    }


}
