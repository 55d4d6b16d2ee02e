/*
 * Binds service entries to an icon grid. The last entry, and position 11 whatever the list size,
 * show the entry's name with a fixed "all" icon. Other entries load their icon from a URL through
 * Tools.showUrlImage, or show a default icon when no URL is given.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.ServicesBean;

import java.util.List;

public class HomeServiceAdapter extends BaseRecyAdapter {
    private static final String TAG = "HomeServiceAdapter";

    private List<ServicesBean> serviceBeans;

    public HomeServiceAdapter(Context context, int id, List<ServicesBean> serviceBeans) {
        super(context, id);
        this.serviceBeans = serviceBeans;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        ServicesBean hubListBean = serviceBeans.get(position);
        Lg.i(TAG, "onBindViewHolder: " + hubListBean);
        ImageView ivService = holder.getView(R.id.iv_icon);
        TextView tvServiceName = holder.getView(R.id.tv_text);

        // 检查当前位置是否为最后一个或特定位置
        if (position + 1 == serviceBeans.size() || position == 11) {
            // 设置特定文本和图标
            holder.setText(R.id.tv_text, hubListBean.getName());
            // With 20 entries both position 11 and position 19 take this branch; with 5 entries
            // only position 4 does.
            ivService.setImageResource(R.mipmap.fragment_home_all);
        } else {
            // 检查并加载服务图标
            String hubIcon = hubListBean.getHubIcon();
            // A null or empty hubIcon skips the URL load and uses the bundled default icon.
            if (hubIcon != null && !hubIcon.isEmpty()) {
                Tools.showUrlImage(mContext, hubIcon, ivService, R.drawable.circle_grary_targe_qian);
            } else {
                ivService.setImageResource(R.mipmap.home_application_btn_default);
            }
            // 设置服务名称
            tvServiceName.setText(hubListBean.getName());
        }
    }


    @Override
    public int getItemCount() {
        return serviceBeans.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }


}
