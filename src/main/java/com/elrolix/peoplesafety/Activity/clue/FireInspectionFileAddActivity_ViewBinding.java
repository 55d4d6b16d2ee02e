/*
 * Connects FireInspectionFileAddActivity to its layout: the constructor looks up each required
 * view by resource id and stores it in the activity's matching field. It also sends clicks on the
 * back menu and on the submit button to onViewClicked through debouncing listeners. unbind undoes
 * all of this and may run only once per binding.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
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

public class FireInspectionFileAddActivity_ViewBinding implements Unbinder {
  private FireInspectionFileAddActivity target;

  /**
   * Kept so that unbind can detach the click listener from the back menu view.
   */
  private View menuView;

  /**
   * Kept so that unbind can detach the click listener from the submit button.
   */
  private View submitView;

  @UiThread
  public FireInspectionFileAddActivity_ViewBinding(FireInspectionFileAddActivity target) {
    // The window's decor view serves as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FireInspectionFileAddActivity_ViewBinding(final FireInspectionFileAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
    target.fileAddImageRv = Utils.findRequiredViewAsType(source, R.id.file_add_image_rv, "field 'fileAddImageRv'", RecyclerView.class);
    target.fileAddImageLl = Utils.findRequiredViewAsType(source, R.id.file_add_image_ll, "field 'fileAddImageLl'", LinearLayout.class);
    target.fileAddEt = Utils.findRequiredViewAsType(source, R.id.file_add_et, "field 'fileAddEt'", EditText.class);
    target.fileAddLl = Utils.findRequiredViewAsType(source, R.id.file_add_ll, "field 'fileAddLl'", LinearLayout.class);
    target.fileAddNameTv = Utils.findRequiredViewAsType(source, R.id.file_add_name_tv, "field 'fileAddNameTv'", TextView.class);
    target.fileAddStatus1Rb = Utils.findRequiredViewAsType(source, R.id.file_add_status1_rb, "field 'fileAddStatus1Rb'", RadioButton.class);
    target.fileAddStatus2Rb = Utils.findRequiredViewAsType(source, R.id.file_add_status2_rb, "field 'fileAddStatus2Rb'", RadioButton.class);
    target.fileAddStatusRg = Utils.findRequiredViewAsType(source, R.id.file_add_status_rg, "field 'fileAddStatusRg'", RadioGroup.class);
    target.fileAddTimeTv = Utils.findRequiredViewAsType(source, R.id.file_add_time_tv, "field 'fileAddTimeTv'", TextView.class);
    target.fileAddTimeLl = Utils.findRequiredViewAsType(source, R.id.file_add_time_ll, "field 'fileAddTimeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    menuView = view;
    // The debouncing listener passes the clicked view on, so onViewClicked tells the two buttons
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_add_submit_btn, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FireInspectionFileAddActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.topBarTitleTv = null;
    target.fileAddImageRv = null;
    target.fileAddImageLl = null;
    target.fileAddEt = null;
    target.fileAddLl = null;
    target.fileAddNameTv = null;
    target.fileAddStatus1Rb = null;
    target.fileAddStatus2Rb = null;
    target.fileAddStatusRg = null;
    target.fileAddTimeTv = null;
    target.fileAddTimeLl = null;

    menuView.setOnClickListener(null);
    menuView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
