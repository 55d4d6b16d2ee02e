/*
 * Connects LoginActivity's widgets and click handlers to the views in its layout, and takes them
 * apart again. The constructor looks up each view by its resource id. It copies five widgets into
 * the activity's fields and attaches listeners that forward clicks to the activity's methods. Each
 * clickable view is also kept in a field of this class. unbind() uses those fields to clear the
 * activity's widgets and detach every listener. unbind() may run only once for each binding.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second unbind() is detected.
   */
  private LoginActivity target;

  /**
   * The clickable views are kept here only so that unbind() can remove their listeners.
   */
  private View btTelDelView;

  private View btShowPassView;

  private View tvForgetPassView;

  private View btNewView;

  private View btSubmitView;

  private View loadPatchView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is used as the root, so every id below is searched for in the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws an IllegalStateException naming the quoted field if the id is missing or
    // the view has another type, so the layout must contain all of these views.
    target.mNameEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mNameEt'", EditText.class);
    target.mBtnDelPwd = Utils.findRequiredViewAsType(source, R.id.btn_del_pwd, "field 'mBtnDelPwd'", Button.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'mPasswordEt'", EditText.class);
    // The view is looked up once and then cast for the field, because this id is both bound to a
    // field and given a click handler.
    view = Utils.findRequiredView(source, R.id.bt_tel_del, "field 'bt_tel_del' and method 'bt_tel_del'");
    target.bt_tel_del = Utils.castView(view, R.id.bt_tel_del, "field 'bt_tel_del'", Button.class);
    btTelDelView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap reaches bt_tel_del() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_tel_del();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_pass, "field 'bt_show_pass' and method 'bt_show_pass'");
    target.bt_show_pass = Utils.castView(view, R.id.bt_show_pass, "field 'bt_show_pass'", ImageView.class);
    btShowPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_show_pass();
      }
    });
    // Only a handler is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "method 'tv_forget_pass'");
    tvForgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_forget_pass();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_new, "method 'bt_new'");
    btNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_new();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'bt_submit'");
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_submit();
      }
    });
    // This one view gets both a short-click handler and a long-click handler.
    view = Utils.findRequiredView(source, R.id.load_patch_view, "method 'onLoadPathClicked' and method 'onLoadPathLongClicked'");
    loadPatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoadPathClicked();
      }
    });
    // The boolean from onLoadPathLongClicked() tells Android whether the long press was consumed;
    // when it is true, the short-click handler does not also fire for that press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLoadPathLongClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind() twice is treated as a programming error rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEt = null;
    target.mBtnDelPwd = null;
    target.mPasswordEt = null;
    target.bt_tel_del = null;
    target.bt_show_pass = null;

    // The anonymous listeners hold the activity, so clearing them stops the views from keeping the
    // activity alive after unbind.
    btTelDelView.setOnClickListener(null);
    btTelDelView = null;
    btShowPassView.setOnClickListener(null);
    btShowPassView = null;
    tvForgetPassView.setOnClickListener(null);
    tvForgetPassView = null;
    btNewView.setOnClickListener(null);
    btNewView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    loadPatchView.setOnClickListener(null);
    loadPatchView.setOnLongClickListener(null);
    loadPatchView = null;
  }
}
