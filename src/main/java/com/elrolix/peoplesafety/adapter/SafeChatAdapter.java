/*
 * Backs a chat list with a RecyclerArrayAdapter, choosing between the received-row and sent-row
 * holders for each item by MessageInfo.getDirection. Both holders receive the adapter's listener
 * and shared Handler at creation and are marked non-recyclable. Binding with payloads is routed
 * back to the library's own onBindViewHolder.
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

public class SafeChatAdapter extends RecyclerArrayAdapter {
    /**
     * Read when each holder is created, so setListener must be called before rows exist; a later
     * change does not reach holders already built.
     */
    private ChatActionListener listener;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that constructs
     * the adapter, and that thread must have one.
     */
    public Handler handler = new Handler();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindViewHolder((BaseViewHolder)holder,position,payloads);
    }

    public SafeChatAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // View type equals the message direction: 1 builds a received row, 2 a sent row, and any
        // other value returns null.
        switch (viewType) {
            // received message
            case 1:
                viewHolder = new SafeChatAcceptViewHolder(parent, listener, handler);
                // A non-recyclable holder is not reused for other positions, so its views keep
                // what its own bind set.
                viewHolder.setIsRecyclable(false);
                break;
            // sent message
            case 2:
                viewHolder = new SafeChatSendViewHolder(parent, listener, handler);
                viewHolder.setIsRecyclable(false);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    public void bindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getViewType(int position) {
        // Casts the item at position to MessageInfo; its direction becomes the view type that
        // OnCreateViewHolder switches on.
        return ((MessageInfo)getAllData().get(position)).getDirection();
    }

    public void setListener(ChatActionListener listener) {
        this.listener = listener;
    }


    public interface ChatActionListener {

        void onItemClick(int position);
        void onImageClick(View image, int position);
        void onVoiceClick(ImageView imageView, int position);
        void onVideoClick(int position);
    }


}
