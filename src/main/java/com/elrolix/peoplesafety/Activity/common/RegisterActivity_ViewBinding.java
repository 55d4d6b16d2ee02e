/*
 * Connects RegisterActivity's view fields and click handlers to a layout. The constructor looks up
 * each view by resource id, stores it in an activity field, and attaches debouncing click
 * listeners that call the activity's handler methods. Views that carry a listener are also kept in
 * private fields so unbind can detach those listeners later. unbind clears every activity field
 * this class assigned, and calling it a second time throws. Construction must run on the UI thread
 * after the layout is inflated, because each lookup is required and fails when its id is absent.
 */
package com.elrolix.peoplesafety.Activity.common;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here marks the bindings as already cleared.
   */
  private RegisterActivity target;

  /**
   * Each view with a listener is kept so unbind can remove that listener without another lookup.
   */
  private View view2131297238;

  private View view2131296362;

  private View view2131297121;

  private View view2131296340;

  private View view2131296333;

  private View view2131296337;

  private View view2131296338;

  private View view2131296339;

  /**
   * The agreement view has no field in the activity, so this reference is the only way unbind can
   * reach it.
   */
  private View view2131296311;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole content set
    // on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the exception message when the view is missing or has the
    // wrong type.
    target.registeHomeFromTv = Utils.findRequiredViewAsType(source, R.id.registe_home_from_tv, "field 'registeHomeFromTv'", TextView.class);
    // Looking the view up and casting it as separate steps lets the same view fill a typed field
    // and also receive a listener.
    view = Utils.findRequiredView(source, R.id.register_home_from_choose_btn, "field 'registerHomeFromChooseBtn' and method 'onViewClicked'");
    target.registerHomeFromChooseBtn = Utils.castView(view, R.id.register_home_from_choose_btn, "field 'registerHomeFromChooseBtn'", Button.class);
    view2131297238 = view;
    // A debouncing listener ignores further clicks until its pending reset runs on the main
    // thread, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onViewClicked branch on its id; the same method also
        // serves the site button and the agreement view.
        target.onViewClicked(p0);
      }
    });
    target.identityCb = Utils.findRequiredViewAsType(source, R.id.identity_cb, "field 'identityCb'", CheckBox.class);
    target.registeGroupTv = Utils.findRequiredViewAsType(source, R.id.registe_group_tv, "field 'registeGroupTv'", TextView.class);
    target.registerGroupLl = Utils.findRequiredViewAsType(source, R.id.register_group_ll, "field 'registerGroupLl'", LinearLayout.class);
    target.identityFl = Utils.findRequiredViewAsType(source, R.id.identity_fl, "field 'identityFl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_select_siteu, "field 'mBtnSelectSiteu' and method 'onViewClicked'");
    target.mBtnSelectSiteu = Utils.castView(view, R.id.btn_select_siteu, "field 'mBtnSelectSiteu'", Button.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "field 'my_index_menu_1' and method 'my_index_menu_1'");
    target.my_index_menu_1 = Utils.castView(view, R.id.my_index_menu_1, "field 'my_index_menu_1'", ImageView.class);
    view2131297121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike onViewClicked, this and the remaining handlers take no argument, since each view
        // has its own method.
        target.my_index_menu_1();
      }
    });
    target.my_txt_title_1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'my_txt_title_1'", TextView.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.et_pass, "field 'et_pass'", EditText.class);
    target.et_re_pass = Utils.findRequiredViewAsType(source, R.id.et_re_pass, "field 'et_re_pass'", EditText.class);
    target.mInvitationCodeEt = Utils.findRequiredViewAsType(source, R.id.invitation_code_et, "field 'mInvitationCodeEt'", EditText.class);
    target.ck = Utils.findRequiredViewAsType(source, R.id.ck, "field 'ck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_tel_del, "field 'bt_tel_del' and method 'bt_tel_del'");
    target.bt_tel_del = Utils.castView(view, R.id.bt_tel_del, "field 'bt_tel_del'", Button.class);
    view2131296340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_tel_del();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_code_again, "field 'bt_code_again' and method 'bt_code_again'");
    target.bt_code_again = Utils.castView(view, R.id.bt_code_again, "field 'bt_code_again'", Button.class);
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_code_again();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_pass, "field 'bt_show_pass' and method 'bt_show_pass'");
    target.bt_show_pass = Utils.castView(view, R.id.bt_show_pass, "field 'bt_show_pass'", Button.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_show_pass();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_show_re_pass, "field 'bt_show_re_pass' and method 'bt_show_re_pass'");
    target.bt_show_re_pass = Utils.castView(view, R.id.bt_show_re_pass, "field 'bt_show_re_pass'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_show_re_pass();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'bt_submit' and method 'bt_submit'");
    target.bt_submit = Utils.castView(view, R.id.bt_submit, "field 'bt_submit'", Button.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_submit();
      }
    });
    // Only a listener is attached here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.agreement, "method 'onViewClicked'");
    view2131296311 = view;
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
    RegisterActivity target = this.target;
    // The null check makes a repeated unbind fail loudly instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the bindings end.
    target.registeHomeFromTv = null;
    target.registerHomeFromChooseBtn = null;
    target.identityCb = null;
    target.registeGroupTv = null;
    target.registerGroupLl = null;
    target.identityFl = null;
    target.mBtnSelectSiteu = null;
    target.my_index_menu_1 = null;
    target.my_txt_title_1 = null;
    target.et_tel = null;
    target.et_code = null;
    target.et_pass = null;
    target.et_re_pass = null;
    target.mInvitationCodeEt = null;
    target.ck = null;
    target.bt_tel_del = null;
    target.bt_code_again = null;
    target.bt_show_pass = null;
    target.bt_show_re_pass = null;
    target.bt_submit = null;

    // Removing each listener breaks the link from the view back to the anonymous listener, which
    // captures the activity.
    view2131297238.setOnClickListener(null);
    view2131297238 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131297121.setOnClickListener(null);
    view2131297121 = null;
    view2131296340.setOnClickListener(null);
    view2131296340 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
  }
}
