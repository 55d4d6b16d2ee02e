/*
 * Binds the message detail screen's title and content text views to its activity and sends taps on
 * the menu view to the activity's onViewClicked. The menu view has no activity field, so it is
 * kept here for one reason only: unbind needs it to remove the listener.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View viewMyIndexMenu1;

  @UiThread
  public MessageDetailActivity_ViewBinding(MessageDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.messageDetailContentTv = Utils.findRequiredViewAsType(source, R.id.message_detail_content_tv, "field 'messageDetailContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    viewMyIndexMenu1 = view;
    // The debouncing listener ignores taps that arrive before the previous tap has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.messageDetailContentTv = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    viewMyIndexMenu1.setOnClickListener(null);
    viewMyIndexMenu1 = null;
  }
}
