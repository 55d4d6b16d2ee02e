/*
 * Binds HomeModelActivity's views with ButterKnife. The constructor looks up each required view
 * under the given root, casts it into the activity's fields, and wires the left icon and the
 * all-area layout to the activity's onViewClicked through debouncing listeners. unbind reverses
 * this once: it nulls the activity fields and detaches the listeners from the views kept here. A
 * second unbind throws, because target is cleared on the first call.
 */
package com.elrolix.peoplesafety.Activity.common;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class HomeModelActivity_ViewBinding implements Unbinder {
  private HomeModelActivity target;

  /**
   * The clickable views are also held here so that unbind can still remove their listeners after
   * the activity fields are nulled.
   */
  private View mIvLeftView;
  private View mRlAllAreaView;

  @UiThread
  public HomeModelActivity_ViewBinding(HomeModelActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeModelActivity_ViewBinding(final HomeModelActivity target, View source) {
    this.target = target;

    target.mRlvToobar = Utils.findRequiredViewAsType(source, R.id.rlv_toobar, "field 'mRlvToobar'", RecyclerView.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", RecyclerView.class);
    // One lookup serves both the field and the click handler. The description names both, so a
    // missing view reports every binding that depends on it.
    View view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    mIvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'mTvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_all_area, "field 'mRlAllArea' and method 'onViewClicked'");
    target.mRlAllArea = Utils.castView(view, R.id.rl_all_area, "field 'mRlAllArea'", RelativeLayout.class);
    mRlAllAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeModelActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvToobar = null;
    target.mLlMain = null;
    target.mIvLeft = null;
    target.mTvCenter = null;
    target.mRlAllArea = null;

    mIvLeftView.setOnClickListener(null);
    mIvLeftView = null;
    mRlAllAreaView.setOnClickListener(null);
    mRlAllAreaView = null;
  }
}
