/*
 * Binds the incoming-call activity's icon and its reject and answer labels to layout views, and
 * sends taps on both labels to onViewClicked(View), which switches on the view id. The two
 * clickable views are kept so that unbind can remove their listeners and release the activity.
 */
package com.elrolix.peoplesafety.Activity.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class HasNewCallActivity_ViewBinding implements Unbinder {
  private HasNewCallActivity target;

  private View rejectClickView;

  private View answerClickView;

  @UiThread
  public HasNewCallActivity_ViewBinding(HasNewCallActivity target) {
    // The decor view is the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HasNewCallActivity_ViewBinding(final HasNewCallActivity target, View source) {
    this.target = target;

    target.hasNewCallHeaderSideIv = Utils.findRequiredViewAsType(source, R.id.has_new_call_header_side_iv, "field 'hasNewCallHeaderSideIv'", ImageView.class);
    // A missing id throws, and this text names the field and method that needed it.
    View view = Utils.findRequiredView(source, R.id.has_new_call_reject_tv, "field 'hasNewCallRejectTv' and method 'onViewClicked'");
    target.hasNewCallRejectTv = Utils.castView(view, R.id.has_new_call_reject_tv, "field 'hasNewCallRejectTv'", TextView.class);
    rejectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.has_new_call_answer_tv, "field 'hasNewCallAnswerTv' and method 'onViewClicked'");
    target.hasNewCallAnswerTv = Utils.castView(view, R.id.has_new_call_answer_tv, "field 'hasNewCallAnswerTv'", TextView.class);
    answerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HasNewCallActivity target = this.target;
    // The first call nulls target, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hasNewCallHeaderSideIv = null;
    target.hasNewCallRejectTv = null;
    target.hasNewCallAnswerTv = null;

    // The listeners capture the activity, so they are cleared to keep the views from holding it.
    rejectClickView.setOnClickListener(null);
    rejectClickView = null;
    answerClickView.setOnClickListener(null);
    answerClickView = null;
  }
}
