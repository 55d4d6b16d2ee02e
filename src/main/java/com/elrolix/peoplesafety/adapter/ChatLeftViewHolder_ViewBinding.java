/*
 * ButterKnife view binding for ChatLeftViewHolder. The constructor looks up each annotated view in
 * the source view and assigns it to the holder's field, and unbind releases those references.
 * Binding happens once per holder, and a second unbind throws.
 */
package com.elrolix.peoplesafety.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleImageView;
import com.elrolix.peoplesafety.Tools.imui.widget.BubbleLinearLayout;
import com.elrolix.peoplesafety.Tools.imui.widget.GifTextView;

public class ChatLeftViewHolder_ViewBinding implements Unbinder {
  private ChatLeftViewHolder target;

  @UiThread
  public ChatLeftViewHolder_ViewBinding(ChatLeftViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted field name is used in that error message.
    target.chatItemDate = Utils.findRequiredViewAsType(source, R.id.chat_item_date, "field 'chatItemDate'", TextView.class);
    target.chatItemHeader = Utils.findRequiredViewAsType(source, R.id.chat_item_header, "field 'chatItemHeader'", ImageView.class);
    target.chatItemContentText = Utils.findRequiredViewAsType(source, R.id.chat_item_content_text, "field 'chatItemContentText'", GifTextView.class);
    target.chatItemContentImage = Utils.findRequiredViewAsType(source, R.id.chat_item_content_image, "field 'chatItemContentImage'", BubbleImageView.class);
    target.chatItemVoice = Utils.findRequiredViewAsType(source, R.id.chat_item_voice, "field 'chatItemVoice'", ImageView.class);
    target.chatItemLayoutContent = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'", BubbleLinearLayout.class);
    target.chatItemVoiceTime = Utils.findRequiredViewAsType(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'", TextView.class);
    target.chatItemName = Utils.findRequiredViewAsType(source, R.id.chat_item_name, "field 'chatItemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatLeftViewHolder target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then nulls every field it set in the constructor
    // so the views can be released.
    this.target = null;

    target.chatItemDate = null;
    target.chatItemHeader = null;
    target.chatItemContentText = null;
    target.chatItemContentImage = null;
    target.chatItemVoice = null;
    target.chatItemLayoutContent = null;
    target.chatItemVoiceTime = null;
    target.chatItemName = null;
  }
}
