/*
 * Lists ComPassBean entries with an optional remote icon, title, organisation and creation time.
 * Icon paths are turned into full URLs through ApiConstants, and the divider is hidden on the last
 * row.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.ComPassBean;

import java.util.List;

public class ComPassAdapter extends BaseRecyAdapter {
    private static final String TAG = "ComPassAdapter";
    private List<ComPassBean> beans;

    public ComPassAdapter(Context context, int itemLayoutID, List<ComPassBean> datas) {
        super(context, itemLayoutID);
        this.beans = datas;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        ComPassBean comPassBean = beans.get(position);

        ImageView icon = (ImageView) holder.getView(R.id.iv_icon);
        // The URL is built and logged before the icon is checked, so it is logged even when the
        // icon is empty.
        Lg.i(TAG, "onBindViewHolder: " + getIconUrl(comPassBean));
        // A null or empty icon hides the image view; otherwise the image loads with the loading
        // placeholder shown first.
        if (comPassBean.getIcon() != null && !comPassBean.getIcon().equals("")) {
            Tools.showUrlImage(mContext, getIconUrl(comPassBean), icon,
                    R.mipmap.home_pic_loading);
        } else {
            icon.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_title, comPassBean.getTitle());
        holder.setText(R.id.tv_address, comPassBean.getOrg());
        holder.setText(R.id.tv_time, comPassBean.getCreateTime());

        // Only the final row hides its divider; with three beans that is position 2.
        if(position ==beans.size()-1){
            holder.setVisible(R.id.view_lines,false);
        }else {
            holder.setVisible(R.id.view_lines, true);
        }
    }

    /**
     * Turns the bean's relative icon path into a full file URL.
     */
    private String getIconUrl(ComPassBean bean) {
        return ApiConstants.getPlatformFileUrl(bean.getIcon());
    }



    @Override
    public int getItemCount() {
        return beans.size();
    }


}
