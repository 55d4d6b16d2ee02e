/*
 * Backs the chat history list on top of RecyclerArrayAdapter. Each MessageInfo's type picks a left
 * or right chat holder, and every holder receives the shared Handler and the current click
 * listener when it is created. Because the listener reference is handed over at creation,
 * setListener must be called before holders are built, or those holders keep the earlier value.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elrolix.peoplesafety.Tools.imui.enity.MessageInfo;

import java.util.List;

/**
 * Use:聊天历史list适配器
 */

public class HistoryAdapter extends RecyclerArrayAdapter {

    /**
     * This Handler uses the Looper of the thread that constructs the adapter and is shared by
     * every holder.
     */
    public Handler handler;
    private OnChatItemListener listener;

    public HistoryAdapter(Context context) {
        super(context);
        handler = new Handler();
    }


    @Override
    public int getViewType(int position) {
        // Each element is cast to MessageInfo, so every item added to the adapter must be one.
        return ((MessageInfo) getAllData().get(position)).getType();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<MessageInfo> viewHolder = null;
        // Type 1 makes a ChatLeftViewHolder and type 2 a ChatRightViewHolder, both marked not
        // recyclable; any other type returns null.
        switch (viewType) {
            case 1:
                viewHolder = new ChatLeftViewHolder(parent, listener, handler);
                viewHolder.setIsRecyclable(false);
                return viewHolder;
            case 2:
                viewHolder = new ChatRightViewHolder(parent, listener, handler);
                viewHolder.setIsRecyclable(false);
                return viewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // bindItem is a separate overridable step; here it hands off to RecyclerArrayAdapter's
        // payload-aware binding.
        bindItem(baseViewHolder, position, payloads);
    }

    public void bindItem(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setListener(OnChatItemListener listener) {
        this.listener = listener;
    }

    // 点击事件
    public interface OnChatItemListener {

        void onItemClick(int position);

        void onViewClick(int position, View view, int status);

        void onImageClick(int position, ImageView iv, int status);
    }
}
