/*
 * Connects InspectionTasksAddActivity's fields to the views in its layout and sends clicks on the
 * submit button and the menu button to onViewClicked. Both listeners are DebouncingOnClickListener
 * instances. unbind nulls the activity's view fields, removes both listeners and can run only
 * once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class InspectionTasksAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private InspectionTasksAddActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View submitBtnView;

  private View menuView;

  @UiThread
  public InspectionTasksAddActivity_ViewBinding(InspectionTasksAddActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionTasksAddActivity_ViewBinding(final InspectionTasksAddActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fileAddImageRv = Utils.findRequiredViewAsType(source, R.id.file_add_image_rv, "field 'fileAddImageRv'", RecyclerView.class);
    target.fileAddImageLl = Utils.findRequiredViewAsType(source, R.id.file_add_image_ll, "field 'fileAddImageLl'", LinearLayout.class);
    target.fileAddEt = Utils.findRequiredViewAsType(source, R.id.file_add_et, "field 'fileAddEt'", EditText.class);
    // The submit button needs one lookup that serves both the field and the click binding, so it
    // is looked up generically and then cast to Button.
    view = Utils.findRequiredView(source, R.id.file_add_submit_btn, "field 'fileAddSubmitBtn' and method 'onViewClicked'");
    target.fileAddSubmitBtn = Utils.castView(view, R.id.file_add_submit_btn, "field 'fileAddSubmitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fileNameTv = Utils.findRequiredViewAsType(source, R.id.file_name_tv, "field 'fileNameTv'", TextView.class);
    target.fileAddStatus1Rb = Utils.findRequiredViewAsType(source, R.id.file_add_status1_rb, "field 'fileAddStatus1Rb'", RadioButton.class);
    target.fileAddStatus2Rb = Utils.findRequiredViewAsType(source, R.id.file_add_status2_rb, "field 'fileAddStatus2Rb'", RadioButton.class);
    target.fileAddStatusRg = Utils.findRequiredViewAsType(source, R.id.file_add_status_rg, "field 'fileAddStatusRg'", RadioGroup.class);
    // The menu view is bound only for clicks and is stored in no field of the activity.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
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
    InspectionTasksAddActivity target = this.target;
    // A second call fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.fileAddImageRv = null;
    target.fileAddImageLl = null;
    target.fileAddEt = null;
    target.fileAddSubmitBtn = null;
    target.fileNameTv = null;
    target.fileAddStatus1Rb = null;
    target.fileAddStatus2Rb = null;
    target.fileAddStatusRg = null;

    // Removes the listeners so the detached views no longer call onViewClicked on the activity.
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
