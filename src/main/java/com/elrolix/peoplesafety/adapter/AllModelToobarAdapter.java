/*
 * Binds one list of labels drawn from two sources. Positions first cover allModels, then continue
 * into unlockServices, so the item count is the sum of both sizes. Each item shows its name, and
 * it is highlighted with white text on the asp_text_back_all background when its bean reports
 * selecting, or shown as plain black text otherwise. findSelectedIndex searches only the allModels
 * part.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.AllModelInfo;
import com.elrolix.peoplesafety.javabean.UnlockServiceBean;

import java.util.List;

public class AllModelToobarAdapter extends BaseRecyAdapter {
    private List<UnlockServiceBean> unlockServices;
    private List<AllModelInfo> allModels;
    private static final String TAG = "AllModelToobarAdapter";

    public AllModelToobarAdapter(Context context, int layoutId, List<UnlockServiceBean> unlockServices, List<AllModelInfo> allModels) {
        super(context, layoutId);
        this.unlockServices = unlockServices;
        this.allModels = allModels;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        // True while position is inside allModels. For example, with 3 models and 2 services,
        // position 4 fails this test and maps to unlockServices index 4 - 3 = 1.
        if (allModels.size() >= position + 1) {
            AllModelInfo modelInfo = allModels.get(position);
            holder.setText(R.id.text, modelInfo.getName());
            if (modelInfo.isSelecting()) {
                updateItemStyle(holder, true);
            } else {
                updateItemStyle(holder, false);
            }
        } else {
            UnlockServiceBean bean = unlockServices.get(position - allModels.size());
            holder.setText(R.id.text, bean.getName());
            if (bean.isSelecting()) {
                updateItemStyle(holder, true);
            } else {
                updateItemStyle(holder, false);
            }
        }
    }

    /**
     * isDefault=true draws the highlighted style. The else branch resets the background to 0 so an
     * item that was highlighted does not keep the highlight after losing selection.
     */
    private void updateItemStyle(MYViewholder holder, boolean isDefault) {
        TextView textView = (TextView) holder.getView(R.id.text);
        if (isDefault) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            textView.setBackgroundResource(R.drawable.asp_text_back_all);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.black_text));
            textView.setBackgroundResource(0);
        }
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public int getItemCount() {
        return allModels.size() + unlockServices.size();
    }

    /**
     * Returns -1 when no model is selecting; a selected unlock service is never reported here.
     */
    public int findSelectedIndex() {
        for (int i = 0; i < allModels.size(); i++) {
            if (allModels.get(i).isSelecting()) {
                return i;
            }
        }
        return -1;
    }
}
