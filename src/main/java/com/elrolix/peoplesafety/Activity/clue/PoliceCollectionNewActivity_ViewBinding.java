/*
 * Looks up the views of PoliceCollectionNewActivity by id, stores them in the activity's fields,
 * and sends clicks on four of them to target.onViewClicked. Those four are the service man row,
 * the commit button and the dialog's cancel and commit views. They are also kept in this object's
 * own fields, so unbind can detach their listeners after it has nulled the activity's fields. The
 * object must be built on the UI thread once the views exist, and unbind may run only once,
 * because a second call throws.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class PoliceCollectionNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null and uses that to reject a second
   * call.
   */
  private PoliceCollectionNewActivity target;

  /**
   * Holds the clickable view separately from the activity's field, so unbind can still reach it to
   * remove the listener.
   */
  private View serviceManLlView;

  private View btnCommitView;

  private View policeDialogCancelView;

  private View policeDialogCommitView;

  @UiThread
  public PoliceCollectionNewActivity_ViewBinding(PoliceCollectionNewActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be in place
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliceCollectionNewActivity_ViewBinding(PoliceCollectionNewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.policeNameEt = Utils.findRequiredViewAsType(source, R.id.police_name_et, "field 'policeNameEt'", EditText.class);
    target.addressNumberEt = Utils.findRequiredViewAsType(source, R.id.address_number_et, "field 'addressNumberEt'", EditText.class);
    target.serviceTimeEt = Utils.findRequiredViewAsType(source, R.id.service_time_et, "field 'serviceTimeEt'", EditText.class);
    target.serviceManTv = Utils.findRequiredViewAsType(source, R.id.service_man_tv, "field 'serviceManTv'", TextView.class);
    // Looked up as a plain View first so the same object can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.service_man_ll, "field 'serviceManLl' and method 'onViewClicked'");
    target.serviceManLl = Utils.castView(view, R.id.service_man_ll, "field 'serviceManLl'", LinearLayout.class);
    serviceManLlView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.serviceContentEt = Utils.findRequiredViewAsType(source, R.id.service_content_et, "field 'serviceContentEt'", EditText.class);
    target.fullAddressEt = Utils.findRequiredViewAsType(source, R.id.full_address_et, "field 'fullAddressEt'", EditText.class);
    target.unitManEt = Utils.findRequiredViewAsType(source, R.id.unit_man_et, "field 'unitManEt'", EditText.class);
    target.manPhoneEt = Utils.findRequiredViewAsType(source, R.id.man_phone_et, "field 'manPhoneEt'", EditText.class);
    target.unitPhoneEt = Utils.findRequiredViewAsType(source, R.id.unit_phone_et, "field 'unitPhoneEt'", EditText.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logoImg'", RecyclerView.class);
    target.logoLl = Utils.findRequiredViewAsType(source, R.id.logo_ll, "field 'logoLl'", LinearLayout.class);
    target.aroundImg = Utils.findRequiredViewAsType(source, R.id.around_img, "field 'aroundImg'", RecyclerView.class);
    target.aroundLl = Utils.findRequiredViewAsType(source, R.id.around_ll, "field 'aroundLl'", LinearLayout.class);
    target.functionImg = Utils.findRequiredViewAsType(source, R.id.function_img, "field 'functionImg'", RecyclerView.class);
    target.functionLl = Utils.findRequiredViewAsType(source, R.id.function_ll, "field 'functionLl'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field policeDialogLl is filled from police_dialog_rl as a RelativeLayout.
    target.policeDialogLl = Utils.findRequiredViewAsType(source, R.id.police_dialog_rl, "field 'policeDialogLl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.policeDialogLv = Utils.findRequiredViewAsType(source, R.id.police_dialog_lv, "field 'policeDialogLv'", ListView.class);
    // Bound as a plain View, with no cast.
    target.mPoliceDialogView = Utils.findRequiredView(source, R.id.police_dialog_view, "field 'mPoliceDialogView'");
    // The activity has no field for this view; only the listener is attached, and the reference is
    // kept solely so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.police_dialog_cancel_tv, "method 'onViewClicked'");
    policeDialogCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_dialog_commit_tv, "method 'onViewClicked'");
    policeDialogCommitView = view;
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
    PoliceCollectionNewActivity target = this.target;
    // Guard for the one-call rule: a second unbind finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so any later call fails the check above.
    this.target = null;

    target.policeNameEt = null;
    target.addressNumberEt = null;
    target.serviceTimeEt = null;
    target.serviceManTv = null;
    target.serviceManLl = null;
    target.serviceContentEt = null;
    target.fullAddressEt = null;
    target.unitManEt = null;
    target.manPhoneEt = null;
    target.unitPhoneEt = null;
    target.logoImg = null;
    target.logoLl = null;
    target.aroundImg = null;
    target.aroundLl = null;
    target.functionImg = null;
    target.functionLl = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.policeDialogLl = null;
    target.btnCommit = null;
    target.policeDialogLv = null;
    target.mPoliceDialogView = null;

    // Removing the listeners breaks the link from each view to the anonymous listener, which
    // captures the activity.
    serviceManLlView.setOnClickListener(null);
    serviceManLlView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    policeDialogCancelView.setOnClickListener(null);
    policeDialogCancelView = null;
    policeDialogCommitView.setOnClickListener(null);
    policeDialogCommitView = null;
  }
}
