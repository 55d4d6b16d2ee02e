/*
 * Connects AppSetupActivity's annotated fields and click handlers to the views in its layout, and
 * removes those links in unbind. The constructor finds each view in source and writes it into the
 * target's fields. Each clickable view is also kept in a private field so unbind can remove its
 * listener. All lookups are required, so a missing id or a wrong type fails during construction,
 * not later in a handler.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class AppSetupActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that to reject a
   * second call.
   */
  private AppSetupActivity target;

  private View bindWechatView;

  private View cacheView;

  private View writeOffView;

  private View menuView;

  private View changeView;

  private View exitView;

  private View exitButtonView;

  private View confirmView;

  @UiThread
  public AppSetupActivity_ViewBinding(AppSetupActivity target) {
    // With no source given, the activity's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppSetupActivity_ViewBinding(final AppSetupActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method only for the error raised when the id is missing
    // or the type differs.
    target.mTvBindWeChat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'mTvBindWeChat'", TextView.class);
    // rl_bind_wechat is looked up once and serves both as the mRlBindWeChat field and as the
    // bindWechat click target.
    view = Utils.findRequiredView(source, R.id.rl_bind_wechat, "field 'mRlBindWeChat' and method 'bindWechat'");
    target.mRlBindWeChat = Utils.castView(view, R.id.rl_bind_wechat, "field 'mRlBindWeChat'", RelativeLayout.class);
    bindWechatView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a fast double tap calls bindWechat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWechat();
      }
    });
    target.my_txt_title_1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'my_txt_title_1'", TextView.class);
    // dialog_exit is kept as a plain View, so no cast is needed.
    target.dialog_exit = Utils.findRequiredView(source, R.id.dialog_exit, "field 'dialog_exit'");
    view = Utils.findRequiredView(source, R.id.cache_rl, "field 'mCacheRl' and method 'cache_rl'");
    target.mCacheRl = Utils.castView(view, R.id.cache_rl, "field 'mCacheRl'", RelativeLayout.class);
    cacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cache_rl();
      }
    });
    target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'mCacheTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.write_off_rl, "field 'mWriteOffRl' and method 'writeOffClick'");
    target.mWriteOffRl = Utils.castView(view, R.id.write_off_rl, "field 'mWriteOffRl'", RelativeLayout.class);
    writeOffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.writeOffClick();
      }
    });
    // Views used only for clicks get no target field; only the private reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'my_index_menu_1'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.my_index_menu_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change, "method 'changePassword'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exit, "method 'rl_exit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rl_exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "method 'bt_exit'");
    exitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'logoutClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSetupActivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null so the activity no longer holds the views after unbind.
    target.mTvBindWeChat = null;
    target.mRlBindWeChat = null;
    target.my_txt_title_1 = null;
    target.dialog_exit = null;
    target.mCacheRl = null;
    target.mCacheTv = null;
    target.mWriteOffRl = null;

    // Each listener is removed before its reference is dropped, since the listeners hold the
    // target.
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    cacheView.setOnClickListener(null);
    cacheView = null;
    writeOffView.setOnClickListener(null);
    writeOffView = null;
    menuView.setOnClickListener(null);
    menuView = null;
    changeView.setOnClickListener(null);
    changeView = null;
    exitView.setOnClickListener(null);
    exitView = null;
    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
