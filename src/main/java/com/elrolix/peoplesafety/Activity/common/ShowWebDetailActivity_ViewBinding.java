/*
 * Binds the web detail screen's top bar and browser container to its activity. Taps on the close
 * icon, title, action text and back icon all go to one onViewClicked method, which tells them
 * apart by view id. The close icon, title and action text are both activity fields and click
 * targets, so each is found once, cast to its field type and kept for listener removal. The back
 * icon is only a click target and has no activity field. unbind nulls the four activity fields and
 * detaches all four listeners.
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

public class ShowWebDetailActivity_ViewBinding implements Unbinder {
  private ShowWebDetailActivity target;

  /**
   * These four hold the clickable views, so unbind can detach their listeners independently of the
   * activity's fields.
   */
  private View viewWebTopBarCloseIv;

  private View viewWebTopBarTitleTv;

  private View viewWebTopBarActionTv;

  private View viewWebTopBarBackIv;

  @UiThread
  public ShowWebDetailActivity_ViewBinding(ShowWebDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowWebDetailActivity_ViewBinding(final ShowWebDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names both the field and the method, so a missing view reports both
    // uses in its error.
    view = Utils.findRequiredView(source, R.id.web_top_bar_close_iv, "field 'webTopBarCloseIv' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.webTopBarCloseIv = Utils.castView(view, R.id.web_top_bar_close_iv, "field 'webTopBarCloseIv'", ImageView.class);
    viewWebTopBarCloseIv = view;
    // Each debounced listener passes the tapped view on, so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_top_bar_title_tv, "field 'webTopBarTitleTv' and method 'onViewClicked'");
    target.webTopBarTitleTv = Utils.castView(view, R.id.web_top_bar_title_tv, "field 'webTopBarTitleTv'", TextView.class);
    viewWebTopBarTitleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_top_bar_action_tv, "field 'webTopBarActionTv' and method 'onViewClicked'");
    target.webTopBarActionTv = Utils.castView(view, R.id.web_top_bar_action_tv, "field 'webTopBarActionTv'", TextView.class);
    viewWebTopBarActionTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The browser container is looked up without a listener because it is not a click target here.
    target.safetyDetailLl = Utils.findRequiredViewAsType(source, R.id.safety_detail_ll, "field 'safetyDetailLl'", LinearLayout.class);
    // The back icon is found only for its listener; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.web_top_bar_back_iv, "method 'onViewClicked'");
    viewWebTopBarBackIv = view;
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
    ShowWebDetailActivity target = this.target;
    // A second unbind throws instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webTopBarCloseIv = null;
    target.webTopBarTitleTv = null;
    target.webTopBarActionTv = null;
    target.safetyDetailLl = null;

    // Detaching each listener drops the anonymous class's reference to the activity.
    viewWebTopBarCloseIv.setOnClickListener(null);
    viewWebTopBarCloseIv = null;
    viewWebTopBarTitleTv.setOnClickListener(null);
    viewWebTopBarTitleTv = null;
    viewWebTopBarActionTv.setOnClickListener(null);
    viewWebTopBarActionTv = null;
    viewWebTopBarBackIv.setOnClickListener(null);
    viewWebTopBarBackIv = null;
  }
}
