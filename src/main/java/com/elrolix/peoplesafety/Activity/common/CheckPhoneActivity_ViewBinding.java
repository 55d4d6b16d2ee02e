/*
 * Connects CheckPhoneActivity to its layout. It finds each required view by id, stores it in the
 * activity's fields, and attaches click listeners that call the matching @OnClick methods. Every
 * view with a listener is also kept here, including the back menu and submit button, which have no
 * field on the activity, so unbind can detach them. unbind undoes all of this and may run only
 * once.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class CheckPhoneActivity_ViewBinding implements Unbinder {
  private CheckPhoneActivity target;

  private View viewCodeAgain;

  private View viewShowPass;

  private View viewShowRePass;

  private View viewIndexMenu;

  private View viewSubmit;

  @UiThread
  public CheckPhoneActivity_ViewBinding(CheckPhoneActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPhoneActivity_ViewBinding(final CheckPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.my_txt_title_1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'my_txt_title_1'", TextView.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'et_pass'", EditText.class);
    target.et_re_pass = Utils.findRequiredViewAsType(source, R.id.et_re_pass, "field 'et_re_pass'", EditText.class);
    target.bt_tel_del = Utils.findRequiredViewAsType(source, R.id.bt_tel_del, "field 'bt_tel_del'", Button.class);
    // bt_code_again is both a field and a click target, so it is found once, cast, kept in
    // viewCodeAgain and wired to its handler.
    view = Utils.findRequiredView(source, R.id.bt_code_again, "field 'bt_code_again' and method 'bt_code_again'");
    target.bt_code_again = Utils.castView(view, R.id.bt_code_again, "field 'bt_code_again'", Button.class);
    viewCodeAgain = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_code_again();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_pass, "field 'bt_show_pass' and method 'bt_show_pass'");
    target.bt_show_pass = Utils.castView(view, R.id.bt_show_pass, "field 'bt_show_pass'", Button.class);
    viewShowPass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_show_pass();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_re_pass, "field 'bt_show_re_pass' and method 'bt_show_re_pass'");
    target.bt_show_re_pass = Utils.castView(view, R.id.bt_show_re_pass, "field 'bt_show_re_pass'", Button.class);
    viewShowRePass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_show_re_pass();
      }
    });
    // Only a method is bound here, so this view is held in viewIndexMenu alone.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'my_index_menu_1'");
    viewIndexMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.my_index_menu_1();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "method 'bt_submit'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckPhoneActivity target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_txt_title_1 = null;
    target.et_tel = null;
    target.et_code = null;
    target.et_pass = null;
    target.et_re_pass = null;
    target.bt_tel_del = null;
    target.bt_code_again = null;
    target.bt_show_pass = null;
    target.bt_show_re_pass = null;

    // Removing the listeners drops the references to the activity that the anonymous classes hold
    // through the views.
    viewCodeAgain.setOnClickListener(null);
    viewCodeAgain = null;
    viewShowPass.setOnClickListener(null);
    viewShowPass = null;
    viewShowRePass.setOnClickListener(null);
    viewShowRePass = null;
    viewIndexMenu.setOnClickListener(null);
    viewIndexMenu = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
