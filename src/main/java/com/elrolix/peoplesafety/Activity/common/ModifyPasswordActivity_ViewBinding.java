/*
 * Wires a ModifyPasswordActivity to its layout. Each constructor looks up the back image, the
 * title text, three password fields and four clickable views under a root view, and stores them in
 * the activity's fields. Every click on those five views goes to the activity's single
 * onViewClicked. The view2131... fields keep the clickable views so unbind can detach their
 * listeners later. The constructors must run on the UI thread after the layout exists, and unbind
 * may be called only once.
 */
package com.elrolix.peoplesafety.Activity.common;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it; null means this binding has already been released.
   */
  private ModifyPasswordActivity target;

  private View view2131296914;

  private View view2131297111;

  private View view2131297109;

  private View view2131297113;

  private View view2131297115;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // With no explicit root, the search starts at the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text only names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    view2131296914 = view;
    // All five listeners call the same onViewClicked with the tapped view, so the activity has to
    // tell them apart by view id; the debouncing base class filters rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.modifyOldPasswordEt = Utils.findRequiredViewAsType(source, R.id.modify_old_password_et, "field 'modifyOldPasswordEt'", EditText.class);
    target.modifyNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.modify_new_password_et, "field 'modifyNewPasswordEt'", EditText.class);
    target.modifyRepeatNewPasswordEt = Utils.findRequiredViewAsType(source, R.id.modify_repeat_new_password_et, "field 'modifyRepeatNewPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_old_password_btn, "field 'modifyOldPasswordBtn' and method 'onViewClicked'");
    target.modifyOldPasswordBtn = Utils.castView(view, R.id.modify_old_password_btn, "field 'modifyOldPasswordBtn'", ImageView.class);
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_new_password_btn, "field 'modifyNewPasswordBtn' and method 'onViewClicked'");
    target.modifyNewPasswordBtn = Utils.castView(view, R.id.modify_new_password_btn, "field 'modifyNewPasswordBtn'", ImageView.class);
    view2131297109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_repeat_new_password_btn, "field 'modifyRepeatNewPasswordBtn' and method 'onViewClicked'");
    target.modifyRepeatNewPasswordBtn = Utils.castView(view, R.id.modify_repeat_new_password_btn, "field 'modifyRepeatNewPasswordBtn'", ImageView.class);
    view2131297113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view gets only a click listener and no activity field, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.modify_to_change_btn, "method 'onViewClicked'");
    view2131297115 = view;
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
    ModifyPasswordActivity target = this.target;
    // A second unbind fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeft = null;
    target.tvCenter = null;
    target.modifyOldPasswordEt = null;
    target.modifyNewPasswordEt = null;
    target.modifyRepeatNewPasswordEt = null;
    target.modifyOldPasswordBtn = null;
    target.modifyNewPasswordBtn = null;
    target.modifyRepeatNewPasswordBtn = null;

    // The listeners are removed so the views stop holding the activity through the anonymous
    // listener classes.
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
    view2131297109.setOnClickListener(null);
    view2131297109 = null;
    view2131297113.setOnClickListener(null);
    view2131297113 = null;
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
  }
}
