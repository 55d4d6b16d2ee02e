/*
 * Binds FirePersonnelBindActivity's views with the ButterKnife library: three text views are
 * stored in the activity's fields, and four views, the two labels, the back button and the bind
 * button, get debouncing click listeners that all call onViewClicked with the clicked view. Each
 * clickable view is also kept here so unbind can detach its listener, clear the fields and mark
 * the binding as cleared; a second unbind throws.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class FirePersonnelBindActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding is already gone.
   */
  private FirePersonnelBindActivity target;

  /**
   * This and the next three views are held only so unbind can remove their click listeners.
   */
  private View personView;

  private View deviceView;

  private View backView;

  private View bindBtnView;

  @UiThread
  public FirePersonnelBindActivity_ViewBinding(FirePersonnelBindActivity target) {
    // Searches the window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirePersonnelBindActivity_ViewBinding(final FirePersonnelBindActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTopBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mTopBarTitleTv'", TextView.class);
    // The person label is looked up once and used both as the mPersonTv field, after a checked
    // cast to TextView, and as a click target.
    view = Utils.findRequiredView(source, R.id.person_tv, "field 'mPersonTv' and method 'onViewClicked'");
    target.mPersonTv = Utils.castView(view, R.id.person_tv, "field 'mPersonTv'", TextView.class);
    personView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets onViewClicked tell the four sources apart by id.
        target.onViewClicked(v);
      }
    });
    // The device label is bound the same way as the person label.
    view = Utils.findRequiredView(source, R.id.device_tv, "field 'mDeviceTv' and method 'onViewClicked'");
    target.mDeviceTv = Utils.castView(view, R.id.device_tv, "field 'mDeviceTv'", TextView.class);
    deviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onViewClicked'");
    bindBtnView = view;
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
    FirePersonnelBindActivity target = this.target;
    // Throws on a second call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mTopBarTitleTv = null;
    target.mPersonTv = null;
    target.mDeviceTv = null;

    // Listeners are removed before the references are dropped, since afterwards the views can no
    // longer be reached from here.
    personView.setOnClickListener(null);
    personView = null;
    deviceView.setOnClickListener(null);
    deviceView = null;
    backView.setOnClickListener(null);
    backView = null;
    bindBtnView.setOnClickListener(null);
    bindBtnView = null;
  }
}
