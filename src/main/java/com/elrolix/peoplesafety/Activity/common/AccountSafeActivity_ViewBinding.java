/*
 * Connects AccountSafeActivity's annotated fields and click methods to views found under a root
 * view, and undoes that in unbind. Each clickable view gets a DebouncingOnClickListener that calls
 * the matching activity method, and the view is kept in a field so unbind can remove its listener.
 * unbind clears the target fields, drops the listeners and nulls the references. It may run only
 * once, because target is set to null and a second call throws.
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

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  /**
   * Kept only so unbind can detach the listeners; the activity never sees these references.
   */
  private View viewBindWechat;

  private View viewIndexMenu;

  private View viewChange;

  private View viewExit;

  private View viewBtExit;

  private View viewBtConfirm;

  @UiThread
  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    // The one-argument form searches the window's decor view, so the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants fail at bind time if the id is missing from the
    // layout, and the quoted text names the field or method in that error.
    target.mTvBindWeChat = Utils.findRequiredViewAsType(source, R.id.tv_bind_wechat, "field 'mTvBindWeChat'", TextView.class);
    // rl_bind_wechat serves both the mRlBindWeChat field and the bindWechat click, so it is found
    // once and then cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_bind_wechat, "field 'mRlBindWeChat' and method 'bindWechat'");
    target.mRlBindWeChat = Utils.castView(view, R.id.rl_bind_wechat, "field 'mRlBindWeChat'", RelativeLayout.class);
    viewBindWechat = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not run bindWechat twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindWechat();
      }
    });
    target.my_txt_title_1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'my_txt_title_1'", TextView.class);
    target.dialog_exit = Utils.findRequiredView(source, R.id.dialog_exit, "field 'dialog_exit'");
    // Views that have only a click method and no activity field are stored only in this binding's
    // own fields.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'my_index_menu_1'");
    viewIndexMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.my_index_menu_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change, "method 'rl_change'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_change();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exit, "method 'rl_exit'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rl_exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_exit, "method 'bt_exit'");
    viewBtExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'bt_confirm'");
    viewBtConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafeActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared so it no longer holds views after unbinding.
    target.mTvBindWeChat = null;
    target.mRlBindWeChat = null;
    target.my_txt_title_1 = null;
    target.dialog_exit = null;

    // Listeners are removed because each one captures target.
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewIndexMenu.setOnClickListener(null);
    viewIndexMenu = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewBtExit.setOnClickListener(null);
    viewBtExit = null;
    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
  }
}
