/*
 * Binds the invitation code screen's title, input field and submit button to its activity. Taps on
 * the submit button and on the menu view go to the activity's onViewClicked. The submit button is
 * both a field and a click target, so it is found once, cast and kept here. The menu view is kept
 * only for its listener. unbind nulls the three fields, removes both listeners and may run only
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

public class SubmitInvitationCodeActivity_ViewBinding implements Unbinder {
  private SubmitInvitationCodeActivity target;

  /**
   * Kept so unbind can remove the button's listener after the activity's field has been nulled.
   */
  private View viewSubmitInvitationCodeBtn;

  /**
   * The activity has no field for the menu view; this reference exists only for listener removal.
   */
  private View viewMyIndexMenu1;

  @UiThread
  public SubmitInvitationCodeActivity_ViewBinding(SubmitInvitationCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitInvitationCodeActivity_ViewBinding(final SubmitInvitationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    target.invitationCodeEt = Utils.findRequiredViewAsType(source, R.id.invitation_code_et, "field 'invitationCodeEt'", EditText.class);
    // The quoted text names both the field and the method, so the error for a missing button
    // covers both uses.
    view = Utils.findRequiredView(source, R.id.submit_invitation_code_btn, "field 'submitInvitationCodeBtn' and method 'onViewClicked'");
    target.submitInvitationCodeBtn = Utils.castView(view, R.id.submit_invitation_code_btn, "field 'submitInvitationCodeBtn'", Button.class);
    viewSubmitInvitationCodeBtn = view;
    // The debounced listener passes the tapped view, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The menu view is found without a cast because it is only a click target.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    viewMyIndexMenu1 = view;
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
    SubmitInvitationCodeActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.invitationCodeEt = null;
    target.submitInvitationCodeBtn = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    viewSubmitInvitationCodeBtn.setOnClickListener(null);
    viewSubmitInvitationCodeBtn = null;
    viewMyIndexMenu1.setOnClickListener(null);
    viewMyIndexMenu1 = null;
  }
}
