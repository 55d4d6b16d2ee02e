/*
 * Connects each annotated view field of SafeChatSendViewHolder, including the failure icon and
 * progress bar, to the view with the matching id under a root view, and releases those references
 * again. The constructor looks up all ten views once; unbind may run only once per binding and
 * nulls every field.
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
import com.elrolix.peoplesafety.View.common.RoundImageView;

public class SafeChatSendViewHolder_ViewBinding implements Unbinder {
  private SafeChatSendViewHolder target;

  /**
   * Every lookup is required: findRequiredViewAsType throws if the id is absent from source or the
   * view has a different type, so the sent-row layout must supply all ten ids with these types.
   */
  @UiThread
  public SafeChatSendViewHolder_ViewBinding(SafeChatSendViewHolder target, View source) {
    this.target = target;

    target.chatItemDate = Utils.findRequiredViewAsType(source, R.id.chat_item_date, "field 'chatItemDate'", TextView.class);
    target.chatItemHeader = Utils.findRequiredViewAsType(source, R.id.chat_item_header, "field 'chatItemHeader'", ImageView.class);
    target.chatItemContentText = Utils.findRequiredViewAsType(source, R.id.chat_item_content_text, "field 'chatItemContentText'", GifTextView.class);
    target.chatItemContentImage = Utils.findRequiredViewAsType(source, R.id.chat_item_content_image, "field 'chatItemContentImage'", BubbleImageView.class);
    target.chatItemFail = Utils.findRequiredViewAsType(source, R.id.chat_item_fail, "field 'chatItemFail'", ImageView.class);
    target.chatItemProgress = Utils.findRequiredViewAsType(source, R.id.chat_item_progress, "field 'chatItemProgress'", ProgressBar.class);
    target.chatItemVoice = Utils.findRequiredViewAsType(source, R.id.chat_item_voice, "field 'chatItemVoice'", ImageView.class);
    target.chatItemLayoutContent = Utils.findRequiredViewAsType(source, R.id.chat_item_layout_content, "field 'chatItemLayoutContent'", BubbleLinearLayout.class);
    target.chatItemVoiceTime = Utils.findRequiredViewAsType(source, R.id.chat_item_voice_time, "field 'chatItemVoiceTime'", TextView.class);
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", RoundImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared first, so calling unbind a second time
    // finds null and throws IllegalStateException.
    SafeChatSendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards all view fields of the holder are null, so binding another message to it would
    // throw NullPointerException.
    target.chatItemDate = null;
    target.chatItemHeader = null;
    target.chatItemContentText = null;
    target.chatItemContentImage = null;
    target.chatItemFail = null;
    target.chatItemProgress = null;
    target.chatItemVoice = null;
    target.chatItemLayoutContent = null;
    target.chatItemVoiceTime = null;
    target.mIvVideo = null;
  }
}
