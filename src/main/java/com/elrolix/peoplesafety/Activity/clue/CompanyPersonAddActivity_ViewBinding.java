/*
 * Connects CompanyPersonAddActivity's annotated fields and handlers to the views of its layout
 * through ButterKnife's helper calls. The constructor looks up each required view by id and stores
 * it in the activity. It then attaches click listeners that forward to onViewClicked and text
 * watchers that forward to nameTextChange and telTextChange, and loads the role string array. It
 * keeps its own reference to each view that got a listener so unbind can detach them after
 * clearing the activity's view fields.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;

public class CompanyPersonAddActivity_ViewBinding implements Unbinder {
  private CompanyPersonAddActivity target;

  private View viewCompanyEt;

  private View viewNameEt;

  private TextWatcher nameEtWatcher;

  private View viewPhoneEt;

  private TextWatcher phoneEtWatcher;

  private View viewMenu1;

  private View viewSubmitBtn;

  @UiThread
  public CompanyPersonAddActivity_ViewBinding(CompanyPersonAddActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyPersonAddActivity_ViewBinding(final CompanyPersonAddActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with the quoted description, so a renamed id breaks binding at
    // creation rather than later.
    target.myTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'myTxtTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_person_add_company_et, "field 'companyPersonAddCompanyEt' and method 'onViewClicked'");
    target.companyPersonAddCompanyEt = Utils.castView(view, R.id.company_person_add_company_et, "field 'companyPersonAddCompanyEt'", TextView.class);
    viewCompanyEt = view;
    // DebouncingOnClickListener drops rapid repeat clicks; the clicked view is passed on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.companyPersonAddGv = Utils.findRequiredViewAsType(source, R.id.company_person_add_gv, "field 'companyPersonAddGv'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.company_person_add_name_et, "field 'mCompanyPersonAddNameEt' and method 'nameTextChange'");
    target.mCompanyPersonAddNameEt = Utils.castView(view, R.id.company_person_add_name_et, "field 'mCompanyPersonAddNameEt'", EditText.class);
    viewNameEt = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback requested on
    // nameTextChange; it runs for every edit, including setText.
    nameEtWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.nameTextChange();
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(nameEtWatcher);
    view = Utils.findRequiredView(source, R.id.company_person_add_phone_et, "field 'mCompanyPersonAddPhoneEt' and method 'telTextChange'");
    target.mCompanyPersonAddPhoneEt = Utils.castView(view, R.id.company_person_add_phone_et, "field 'mCompanyPersonAddPhoneEt'", EditText.class);
    viewPhoneEt = view;
    // Same shape as the name watcher, forwarding every edit to telTextChange, which applies its
    // own length check.
    phoneEtWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        target.telTextChange();
      }
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneEtWatcher);
    // The back and submit buttons have no field, only a listener, so just their views are kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
    viewMenu1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_person_submit_btn, "method 'onViewClicked'");
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The role array is read once from the source view's resources, so the grid adapter can count
    // it as soon as initData sets it.
    target.fireFacilitiesRole = source.getContext().getResources().getStringArray(R.array.fireFacilitiesRole);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyPersonAddActivity target = this.target;
    // A second unbind throws, because the target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTxtTitle1 = null;
    target.companyPersonAddCompanyEt = null;
    target.companyPersonAddGv = null;
    target.mCompanyPersonAddNameEt = null;
    target.mCompanyPersonAddPhoneEt = null;

    // Listeners are removed through the saved views, since the activity's own fields were nulled
    // just above.
    viewCompanyEt.setOnClickListener(null);
    viewCompanyEt = null;
    ((TextView) viewNameEt).removeTextChangedListener(nameEtWatcher);
    nameEtWatcher = null;
    viewNameEt = null;
    ((TextView) viewPhoneEt).removeTextChangedListener(phoneEtWatcher);
    phoneEtWatcher = null;
    viewPhoneEt = null;
    viewMenu1.setOnClickListener(null);
    viewMenu1 = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
