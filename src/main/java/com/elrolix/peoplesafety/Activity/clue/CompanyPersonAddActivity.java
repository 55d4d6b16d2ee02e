/*
 * Collects a name, an 11-character phone number, one or more roles from a grid of check boxes and
 * an optional company choice, then adds that person through CompanyPersonAddPresenter. Name edits,
 * phone edits and the submit button all send companyPersonJudge, and answers arrive through
 * getUserSuccess, responseError or requestFailure. Only an answer that follows a submit goes on to
 * addCompanyPerson, gated by the submitPending flag, which both error callbacks also clear. The
 * role grid adapter and getUserSuccess share selectedRoles. The company fields fall back to the
 * launching intent's values when ChoiceCompanyActivity returned nothing.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.presenter.CompanyPersonAddPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Form for adding a person to a company. It needs a name, an 11-character phone and at least one
 * role. The company defaults to the one passed in the intent. Submitting first calls companyPersonJudge;
 * the add itself is sent from getUserSuccess.
 */
public class CompanyPersonAddActivity extends BaseActivity implements CompanyPersonAddPresenter.CompanyPersonAddView {
    private static final String TAG = "CompanyPersonAddActivit";
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.company_person_add_company_et)
    TextView companyPersonAddCompanyEt;
    @BindView(R.id.company_person_add_gv)
    MyGridView companyPersonAddGv;
    @BindView(R.id.company_person_add_name_et)
    EditText mCompanyPersonAddNameEt;
    @BindView(R.id.company_person_add_phone_et)
    EditText mCompanyPersonAddPhoneEt;
    @BindArray(R.array.fireFacilitiesRole)
    String[] fireFacilitiesRole;

    private CompanyPersonAddPresenter presenter;
    private RoleCheckAdapter roleAdapter;
    /**
     * Request code for ChoiceCompanyActivity; onActivityResult reads the company extras only for
     * results that carry this code.
     */
    public static final int REQUEST_CODE_CHOICE_COMPANY = 123;
    /**
     * Set from the picker result; while it is empty, getUserSuccess substitutes companyId.
     */
    private String selectedCompanyId;
    /**
     * Company passed in by the launching screen; it is forwarded to ChoiceCompanyActivity and is
     * the fallback for both selected id fields.
     */
    private String companyId;
    private String selectedCompanyIds;
    /**
     * Comma-joined role ids, rebuilt from selectedRoles on each add.
     */
    private String roleIds = "";
    /**
     * Chosen company name from the picker; falls back to companyName, which stays null unless the
     * intent carried a non-empty name.
     */
    private String selectedCompanyName;
    private String companyName;
    /**
     * Set only by the submit button. companyPersonJudge calls made while typing leave it false.
     */
    private boolean submitPending;
    /**
     * Role ids as strings, each one a grid position plus 2; the adapter adds and removes entries
     * as boxes toggle and rebuilds check marks from it.
     */
    private List<String> selectedRoles = new ArrayList<>();


    @Override
    public void getCompanyListSuccess(List<CompanyPersonAddPresenter.Company> companyItems) {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // companyId is taken as is, even when absent; the name is shown only when non-empty,
        // otherwise the text view keeps its layout text and companyName stays null.
        companyId = getIntent().getStringExtra("companyId");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("companyName"))) {
            companyName = getIntent().getStringExtra("companyName");
            companyPersonAddCompanyEt.setText(companyName);
        }
        presenter = new CompanyPersonAddPresenter();
        presenter.setmCompanyPersonAddView(this);
        // Resource 0 is passed because getView inflates its own item layout and getCount reads the
        // role array instead of the adapter's backing list.
        roleAdapter = new RoleCheckAdapter(getActContext(), 0);
        companyPersonAddGv.setAdapter(roleAdapter);

    }
    @OnTextChanged(value = R.id.company_person_add_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void nameTextChange() {
        // Calls companyPersonJudge on every name edit once both fields are non-empty.
        if (!TextUtils.isEmpty(mCompanyPersonAddNameEt.getText().toString()) && !TextUtils.isEmpty(mCompanyPersonAddPhoneEt.getText().toString())) {
            presenter.companyPersonJudge(mCompanyPersonAddPhoneEt.getText().toString(), mCompanyPersonAddNameEt.getText().toString());
        }

    }
    @OnTextChanged(value = R.id.company_person_add_phone_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void telTextChange() {
        // Phone edits call companyPersonJudge only at exactly 11 characters and only when a name is
        // present.
        if (mCompanyPersonAddPhoneEt.getText().toString().length() == 11 && !TextUtils.isEmpty(mCompanyPersonAddNameEt.getText().toString())) {
            presenter.companyPersonJudge(mCompanyPersonAddPhoneEt.getText().toString(), mCompanyPersonAddNameEt.getText().toString());
        }

    }
    @Override
    protected void initView() {
        myTxtTitle1.setText("添加网格人员");
    }

    @Override
    public void addCompanyPersonSuccess() {
        showToast("成功");
        finish();
    }

    @Override
    public void getUserSuccess() {
        // Does nothing unless the submit button armed submitPending, so companyPersonJudge results from
        // typing never add anyone.
        if (submitPending) {
            // Cleared before validation so one armed submit produces at most one add, even if more
            // judge answers arrive.
            submitPending = false;
            // Checked again because boxes can still be unchecked between the click and this
            // answer.
            if (selectedRoles.isEmpty()) {
                showToast("请选择角色");
                return;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String roleId : selectedRoles) {
                stringBuilder.append(roleId + ",");
            }
            // Joins the ids and cuts the trailing comma, e.g. ["2", "5"] gives "2,5," and then
            // "2,5"; selectedRoles is non-empty here, so there is always a comma to cut.
            roleIds = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
            // With no company picked, all three selected values fall back to the intent's company,
            // so the add targets the launching company.
            if (TextUtils.isEmpty(selectedCompanyIds)) {
                selectedCompanyIds = companyId;
            }
            if (TextUtils.isEmpty(selectedCompanyId)) {
                selectedCompanyId = companyId;
            }
            if (TextUtils.isEmpty(selectedCompanyName)) {
                selectedCompanyName = companyName;
            }

            // Phone and name are read from the fields again here, so edits made after the click
            // are what gets sent.
            presenter.addCompanyPerson(mCompanyPersonAddPhoneEt.getText().toString(), selectedCompanyId, selectedCompanyName, selectedCompanyIds, roleIds, mCompanyPersonAddNameEt.getText().toString());

        }
    }


    @Override
    public void responseError(int actionCode, String errorMsg) {
        // Clearing the flag means a later judge answer caused by typing cannot complete a submit
        // that failed.
        submitPending = false;
        showToast(errorMsg);
    }

    @Override
    public void requestFailure(Throwable t) {
        submitPending = false;
        super.requestFailure(t);
    }

    @OnClick({R.id.my_index_menu_1, R.id.company_person_add_company_et, R.id.company_person_submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.company_person_add_company_et:
                // Passes the default company so the picker can start from it; the choice comes
                // back through onActivityResult.
                startActivityForResult(new Intent(getActContext(), ChoiceCompanyActivity.class)
                        .putExtra("companyId", companyId)
                        .putExtra("companyName", companyName), REQUEST_CODE_CHOICE_COMPANY);
                break;
            case R.id.company_person_submit_btn:
                //提交
                if (TextUtils.isEmpty(mCompanyPersonAddNameEt.getText().toString())) {
                    showToast("请填写用户姓名");
                    return;
                }

                // The phone must be exactly 11 characters; any other length, including empty,
                // stops here with a toast.
                if (!TextUtils.isEmpty(mCompanyPersonAddPhoneEt.getText().toString()) && mCompanyPersonAddPhoneEt.getText().length() == 11) {

                } else {
                    showToast("请填写电话号码");
                    return;
                }
                if (selectedRoles.size() <= 0) {
                    showToast("请选择角色");
                    return;
                }
                // companyPersonJudge is sent only when Tools.isFastClick() returns true.
                if (Tools.isFastClick()) {
                    // The flag is set before the request so getUserSuccess already sees it when
                    // the answer comes back.
                    submitPending = true;
                    presenter.companyPersonJudge(mCompanyPersonAddPhoneEt.getText().toString(), mCompanyPersonAddNameEt.getText().toString());
                }


                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the earlier choice, or the intent fallback, in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOICE_COMPANY:
                    selectedCompanyId = data.getStringExtra("companyId");
                    selectedCompanyName = data.getStringExtra("companyName");
                    // The displayed text comes from its own extra, separate from the companyName
                    // value that is submitted.
                    companyPersonAddCompanyEt.setText(data.getStringExtra("companyNameText"));
                    selectedCompanyIds = data.getStringExtra("companyIds");
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_person_add;
    }

    /**
     * Shows one check box per entry of fireFacilitiesRole; selection state lives in selectedRoles,
     * not in the views.
     */
    class RoleCheckAdapter extends ArrayAdapter {


        public RoleCheckAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // The count comes from the role array, not from the adapter's empty backing list.
            return fireFacilitiesRole.length;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh item view is inflated on each call, so each box starts unchecked in the
            // normal style before selectedRoles is applied.
            View view = LayoutInflater.from(getActContext()).inflate(R.layout.item_company_person_add, parent, false);
            final CheckBox checkBox = view.findViewById(R.id.item_company_person_add_cb);

            checkBox.setText(fireFacilitiesRole[position]);
            checkBox.setBackgroundResource(R.drawable.role_normal);
            // Position maps to role id position + 2, e.g. position 0 is "2" and position 3 is "5".
            if (selectedRoles.contains("" + (position + 2))) {
                checkBox.setChecked(true);
                checkBox.setTextColor(ContextCompat.getColor(getActContext(), R.color.blue_text));
                checkBox.setBackgroundResource(R.drawable.role_select);
            }
            // The listener is attached after the checked state is restored, so setChecked above
            // does not call toggleRole and add the id a second time.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> toggleRole(checkBox, position, buttonView, isChecked));


            return view;
        }

        /**
         * Keeps selectedRoles and the box style in step; remove is given a String, so it drops
         * that id by value, not by index.
         */
        private void toggleRole(final CheckBox checkBox, final int position, CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkBox.setTextColor(ContextCompat.getColor(getActContext(), R.color.blue_text));
                checkBox.setBackgroundResource(R.drawable.role_select);
                selectedRoles.add("" + (position + 2));
            } else {
                selectedRoles.remove("" + (position + 2));
                checkBox.setTextColor(ContextCompat.getColor(getActContext(), R.color.gray_text));
                checkBox.setBackgroundResource(R.drawable.role_normal);
            }
        }
    }
}
