/*
 * Connects each annotated view field of SafeChatAcceptViewHolder to the view with the matching id
 * under a root view, and releases those references again. The constructor looks up all nine views
 * once; unbind may run only once per binding and nulls every field.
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
import com.elrolix.peoplesafety.View.common.RoundImageView;

public class SafeChatAcceptViewHolder_ViewBinding implements Unbinder {
  private SafeChatAcceptViewHolder target;

  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is absent from source or the
   * view has another type, so the row layout must contain all nine ids with these types.
   */
  @UiThread
  public SafeChatAcceptViewHolder_ViewBinding(SafeChatAcceptViewHolder target, View source) {
    this.target = target;

    target.chatItemDate = Utils.findRequiredViewAsType(source, R.id.chat_item_date, "field 'chatItemDate'", TextView.class);
    target.chatItemHeader = Utils.findRequiredViewAsType(source, R.id.chat_item_header, "field 'chatItemHeader'", ImageView.class);
    target.chatItemContentText = Utils.findRequiredViewAsType(source, R.id.chat_item_content_text, "field 'chatItemContentText'", GifTextView.class);
    target.chatItemContentImage = Utils.findRequiredViewAsType(source, R.id.chat_item_content_image, "field 'chatItemContentImage'", BubbleImageView.class);
    target.chatItemVoice = Utils.findRequiredViewAsType(source, R.id.chat_item_voice, "field 'chatItemVoice'", ImageView.class);
    target.chatItemLayoutContent = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'", BubbleLinearLayout.class);
    target.chatItemVoiceTime = Utils.findRequiredViewAsType(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'", TextView.class);
    target.chatItemName = Utils.findRequiredViewAsType(source, R.id.chat_item_name, "field 'chatItemName'", TextView.class);
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are nulled, so a
    // second call finds null and throws IllegalStateException.
    SafeChatAcceptViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so a later bindMessage on the same holder
    // would throw NullPointerException.
    target.chatItemDate = null;
    target.chatItemHeader = null;
    target.chatItemContentText = null;
    target.chatItemContentImage = null;
    target.chatItemVoice = null;
    target.chatItemLayoutContent = null;
    target.chatItemVoiceTime = null;
    target.chatItemName = null;
    target.mIvVideo = null;
  }
}
