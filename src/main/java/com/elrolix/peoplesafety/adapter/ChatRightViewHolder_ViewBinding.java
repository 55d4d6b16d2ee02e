/*
 * Fills the view fields of ChatRightViewHolder from a root view and clears them again in unbind.
 * The constructor looks up each id, checks its type and stores the view on the holder. unbind may
 * run only once per binding, because a second call finds the holder reference already cleared and
 * throws.
 */
package com.elrolix.peoplesafety.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleImageView;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleLinearLayout;
import com.elrolix.peoplesafety.Tools.imui.widget.GifTextView;

/**
 * Implements butterknife's Unbinder, so the instance can be kept and used later to release the
 * holder's views.
 */
public class ChatRightViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; setting it to null marks the bindings as cleared.
     */
    private ChatRightViewHolder holder;

    @UiThread
    public ChatRightViewHolder_ViewBinding(ChatRightViewHolder holder, View view) {
        this.holder = holder;
        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field description goes into the error message.
        holder.chatItemDate = Utils.findRequiredViewAsType(view, R.id.chat_item_date, "field 'chatItemDate'", TextView.class);
        holder.chatItemHeader = Utils.findRequiredViewAsType(view, R.id.chat_item_header, "field 'chatItemHeader'", ImageView.class);
        holder.chatItemContentText = Utils.findRequiredViewAsType(view, R.id.chat_item_content_text, "field 'chatItemContentText'", GifTextView.class);
        holder.chatItemContentImage = Utils.findRequiredViewAsType(view, R.id.chat_item_content_image, "field 'chatItemContentImage'", BubbleImageView.class);
        holder.chatItemFail = Utils.findRequiredViewAsType(view, R.id.chat_item_fail, "field 'chatItemFail'", ImageView.class);
        holder.chatItemProgress = Utils.findRequiredViewAsType(view, R.id.chat_item_progress, "field 'chatItemProgress'", ProgressBar.class);
        holder.chatItemVoice = Utils.findRequiredViewAsType(view, R.id.chat_item_voice, "field 'chatItemVoice'", ImageView.class);
        holder.chatItemLayoutContent = Utils.findRequiredViewAsType(view, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'", BubbleLinearLayout.class);
        holder.chatItemVoiceTime = Utils.findRequiredViewAsType(view, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatRightViewHolder holder = this.holder;
        // A second unbind reaches this check and throws IllegalStateException instead of silently
        // doing nothing.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so the holder's state does not
        // decide whether bindings count as cleared.
        this.holder = null;

        holder.chatItemDate = null;
        holder.chatItemHeader = null;
        holder.chatItemContentText = null;
        holder.chatItemContentImage = null;
        holder.chatItemFail = null;
        holder.chatItemProgress = null;
        holder.chatItemVoice = null;
        holder.chatItemLayoutContent = null;
        holder.chatItemVoiceTime = null;
    }
}
