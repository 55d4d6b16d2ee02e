/*
 * Shows each image path of a policing inspection as a square thumbnail loaded from the web file
 * server.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.Tools.imui.util.PhoneUtil;
import com.elrolix.peoplesafety.Utils.Tools;

import java.util.List;

public class PolicInsImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;
    public PolicInsImgAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_polic_ins_detail_img, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.item_polic_ins_detail_img);
        // The side is a fifth of the display width: on a screen 1080 pixels wide each thumbnail is
        // 216 by 216, truncated to int.
        double width = PhoneUtil.getDisplayWidth(context) * 0.2;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) width;
        imageView.setLayoutParams(layoutParams);
        // Items are relative paths appended to the base file URL.
        String url = ApiConstants.getWebFileUrl() + item;
        Tools.showUrlImage(context, url, imageView);
    }
}
