/*
 * Binds CustomTopBarWebActivity's top bar. The back, close, title and action views are found by
 * id, stored in the activity, and each routed to the single onViewClicked method with the clicked
 * view as argument. customWebLl is only looked up and gets no listener. Each clickable view is
 * also held here so unbind can remove its listener after the activity's fields are cleared.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class CustomTopBarWebActivity_ViewBinding implements Unbinder {
  private CustomTopBarWebActivity target;

  private View viewBack;

  private View viewClose;

  private View viewTitle;

  private View viewAction;

  @UiThread
  public CustomTopBarWebActivity_ViewBinding(CustomTopBarWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomTopBarWebActivity_ViewBinding(final CustomTopBarWebActivity target, View source) {
    this.target = target;

    View view;
    // All four listeners below call the same onViewClicked, so the passed view is the only thing
    // that tells them apart.
    view = Utils.findRequiredView(source, R.id.custom_web_top_bar_back_iv, "field 'customWebTopBarBackIv' and method 'onViewClicked'");
    target.customWebTopBarBackIv = Utils.castView(view, R.id.custom_web_top_bar_back_iv, "field 'customWebTopBarBackIv'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_web_top_bar_close_iv, "field 'customWebTopBarCloseIv' and method 'onViewClicked'");
    target.customWebTopBarCloseIv = Utils.castView(view, R.id.custom_web_top_bar_close_iv, "field 'customWebTopBarCloseIv'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_web_top_bar_title_tv, "field 'customWebTopBarTitleTv' and method 'onViewClicked'");
    target.customWebTopBarTitleTv = Utils.castView(view, R.id.custom_web_top_bar_title_tv, "field 'customWebTopBarTitleTv'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_web_top_bar_action_tv, "field 'customWebTopBarActionTv' and method 'onViewClicked'");
    target.customWebTopBarActionTv = Utils.castView(view, R.id.custom_web_top_bar_action_tv, "field 'customWebTopBarActionTv'", TextView.class);
    viewAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container gets no click handling, but a missing id still throws as for the other views.
    target.customWebLl = Utils.findRequiredViewAsType(source, R.id.custom_web_ll, "field 'customWebLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomTopBarWebActivity target = this.target;
    // Blocks a second unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customWebTopBarBackIv = null;
    target.customWebTopBarCloseIv = null;
    target.customWebTopBarTitleTv = null;
    target.customWebTopBarActionTv = null;
    target.customWebLl = null;

    // Listeners are removed through the views kept here, because the activity's own fields are
    // already null at this point.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewAction.setOnClickListener(null);
    viewAction = null;
  }
}
