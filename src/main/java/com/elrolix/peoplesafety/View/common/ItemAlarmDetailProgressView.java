/*
 * Renders one step of an alarm's progress timeline from a ProcessListBean: date, time, title and
 * info text. The constructor stores the bean, position and last-row flag, then init inflates the
 * row, fills it and adds it to this FrameLayout. Index 0 is drawn in dark green with a green icon,
 * and the last row hides its spacer.
 */
package com.elrolix.peoplesafety.View.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.TimeUtils;
import com.elrolix.peoplesafety.javabean.AlarmDetailEntity;

import java.text.ParseException;

/**
 * 警情进度item
 */
public class ItemAlarmDetailProgressView  extends FrameLayout {
    private static final String TAG = "ItemAlarmDetailProgress";

    private Context mContext;
    /**
     * True for the final row; hides the spacer.
     */
    private boolean isLast;
    /**
     * Position in the list; only 0 changes styling.
     */
    private int mIndex;
    private TextView mDateTv, mTimeTv, mStateTv, mContentTv;
    private ImageView mIconIv;
    private Space mSpace;
    private AlarmDetailEntity.ProcessListBean  mBean;
    public ItemAlarmDetailProgressView(@NonNull Context context,boolean isLast,int index,AlarmDetailEntity.ProcessListBean bean) {
        super(context);
        mContext=context;
        this.isLast=isLast;
        mBean=bean;
        mIndex= index;
        init();
    }

    private void init()
    {
        // Inflated with a null root, so the XML root's layout params are dropped before addView.
        @SuppressLint("InflateParams") View  view = LayoutInflater.from(mContext).inflate(R.layout.item_alarm_detail_progress,null);

        mDateTv = view.findViewById(R.id.item_alarm_detail_date_tv);
        mTimeTv = view.findViewById(R.id.item_alarm_detail_time_tv);
        mStateTv = view.findViewById(R.id.item_alarm_detail_state_tv);
        mContentTv = view.findViewById(R.id.item_alarm_detail_content_tv);
        mIconIv = view.findViewById(R.id.item_alarm_detail_icon_iv);

        mSpace = view.findViewById(R.id.item_alarm_detail_space);
        mStateTv.setIncludeFontPadding(false);
        // Both texts are parsed from the same time string. If either parse throws, the remaining
        // time text is skipped and keeps its layout value, while title and info are still set.
        try {
            mDateTv.setText(TimeUtils.getMMddTime(mBean.getTime()));
            mTimeTv.setText(TimeUtils.getHHmmTime(mBean.getTime()));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        mStateTv.setText(mBean.getTitle());
        mContentTv.setText(mBean.getInfo());


        if(isLast)
        {
            mSpace.setVisibility(GONE);
        }
        // Only index 0 gets the highlight color and green icon; other rows keep the layout
        // defaults.
        if(mIndex==0)
        {
            mDateTv.setTextColor(getResources().getColor(R.color.history_back_dark_green));
            mTimeTv.setTextColor(getResources().getColor(R.color.history_back_dark_green));
            mStateTv.setTextColor(getResources().getColor(R.color.history_back_dark_green));
            mContentTv.setTextColor(getResources().getColor(R.color.history_back_dark_green));
            mIconIv.setImageResource(R.mipmap.icon_progress_green);
        }

        addView(view);
    }




}
