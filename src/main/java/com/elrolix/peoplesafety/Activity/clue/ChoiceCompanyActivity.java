/*
 * Lets the user walk down a company hierarchy, building a comma-joined id string and a dash-joined
 * name string for the chosen path. The start company comes from extras. presenter.getCompanyList
 * loads the entries under a given company into companyItems, which the inner CompanyAdapter draws.
 * A tap updates companyId, companyName, selectedIds, selectedNames and the highlighted label, and
 * for some types loads the tapped entry's children. The confirm button returns all four values as
 * the activity result. companyId serves both as the parent whose children are loaded and as the id
 * that marks a row checked.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.presenter.CompanyPersonAddPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompanyPersonAddPresenter.CompanyPersonAddView {


    public static final String EXTRA_COMPANY_IDS = "companyIds";
    public static final String EXTRA_COMPANY_NAME_TEXT = "companyNameText";
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.choice_company_lv)
    ListView choiceCompanyLv;
    @BindView(R.id.choice_company_tv)
    TextView choiceCompanyTv;
    /**
     * 企业名称
     */
    private String companyName;
    /**
     * 企业id
     */
    private String companyId;
    /**
     * 选中的企业名称
     */
    private String selectedNames;
    /**
     * 被选企业
     */
    private List<CompanyPersonAddPresenter.Company> companyItems;
    private CompanyAdapter adapter;
    /**
     * 选中的企业id
     */
    private String selectedIds;
    private CompanyPersonAddPresenter presenter;
    /**
     * -1 means no row is checked by position; a row can still show checked when its id equals
     * companyId.
     */
    private int checkedPosition = -1;
    private SpannableString nameSpan;
    /**
     * The index in selectedNames where the newest name starts. The blue highlight runs from here
     * to the end.
     */
    public int spanStart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_company;
    }

    @Override
    public void getUserSuccess() {

    }

    @Override
    public void addCompanyPersonSuccess() {

    }

    @Override
    public void responseError(int flag, String msg) {
        showTip(msg);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // companyName stays null when the extra is empty, while selectedIds is set from companyId
        // in any case.
        companyId = getIntent().getStringExtra("companyId");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("companyName"))) {
            companyName = getIntent().getStringExtra("companyName");
            choiceCompanyTv.setText(companyName);
            selectedNames = companyName;
        }
        // The path starts at the opening company, so types 2 and 3 append after this id.
        selectedIds = companyId;
        companyItems = new ArrayList<>();
        presenter = new CompanyPersonAddPresenter();
        presenter.setmCompanyPersonAddView(this);
        presenter.getCompanyList(companyId);
        // Resource 0 is enough because getView inflates its own rows and getCount reads
        // companyItems; ArrayAdapter's own storage stays empty.
        adapter = new CompanyAdapter(getActContext(), 0);
        choiceCompanyLv.setAdapter(adapter);
        choiceCompanyLv.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText("选择单位");
    }

    @OnClick({R.id.my_index_menu_1, R.id.choice_company_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.choice_company_btn:
                // These fall back to the opening values only when nothing has been built.
                // companyName and companyId hold the last tapped entry.
                if (TextUtils.isEmpty(selectedIds)) {
                    selectedIds = companyId;
                }
                if (TextUtils.isEmpty(selectedNames)) {
                    selectedNames = companyName;
                }
                Intent intent = new Intent();
                intent.putExtra("companyName", companyName);
                intent.putExtra("companyId", companyId);
                intent.putExtra(EXTRA_COMPANY_NAME_TEXT, selectedNames);
                intent.putExtra(EXTRA_COMPANY_IDS, selectedIds);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getCompanyListSuccess(List<CompanyPersonAddPresenter.Company> list) {
        // Each load replaces the shown entries with the children of the requested company.
        companyItems.clear();
        companyItems.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set first so the redraw shows this row checked. Types 1 and 2 reset it to -1 because a
        // new list is about to load.
        checkedPosition = position;
        companyId = companyItems.get(position).getCompanyId();
        adapter.notifyDataSetChanged();
        companyName = companyItems.get(position).getCompanyName();
        // rb belongs to the clicked row as last drawn. getView always inflates fresh views, so
        // notifyDataSetChanged does not alter this one, and tapping a row already shown checked
        // changes nothing more.
        RadioButton rb = view.findViewById(R.id.item_type_choice_rb);
        if (!rb.isChecked()) {
            if (companyItems.get(position).getCompanyType() == 1) {
                // Type 1 restarts the path at this company. The ids and names become just this
                // entry, the highlight starts at 0, and its children are loaded.
                selectedIds = companyId;
                selectedNames = companyItems.get(position).getCompanyName();
                spanStart =0;
                checkedPosition = -1;
                presenter.getCompanyList(companyId);
            } else if (companyItems.get(position).getCompanyType() == 2) {
                // Type 2 appends and descends. For example, with selectedNames "A" and tapped "B",
                // spanStart = 1 + 1 = 2, the names become "A-B" and the highlight covers "B".
                selectedIds = selectedIds + "," + companyItems.get(position).getCompanyId();
                spanStart = TextUtils.isEmpty(selectedNames) ? 0 : selectedNames.length() + 1;
                selectedNames = TextUtils.isEmpty(selectedNames) ? companyItems.get(position).getCompanyName()
                        : selectedNames + "-" + companyItems.get(position).getCompanyName();
                checkedPosition = -1;
                presenter.getCompanyList(companyId);
            } else if (companyItems.get(position).getCompanyType() == 3) {
                // Type 3 appends the same way but loads nothing, so the list stays and
                // checkedPosition keeps the row checked. companyId already equals the tapped id
                // here.
                selectedIds = selectedIds + "," + companyId;
                spanStart = TextUtils.isEmpty(selectedNames) ? 0 : selectedNames.length() + 1;
                selectedNames = TextUtils.isEmpty(selectedNames) ? companyItems.get(position).getCompanyName()
                        : selectedNames + "-" + companyItems.get(position).getCompanyName();
            }

            // The label is rebuilt on each tap of an unchecked row, colouring selectedNames from
            // spanStart to the end. Any other type value keeps the previous strings and spanStart.
            nameSpan = new SpannableString(selectedNames);
            nameSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActContext(), R.color.blue_text)),
                    spanStart,
                    nameSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            choiceCompanyTv.setText(nameSpan);
        }
    }

    class CompanyAdapter extends ArrayAdapter {

        public CompanyAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return companyItems.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so no row state
            // carries over between draws.
            View v = LinearLayout.inflate(getActContext(), R.layout.item_type_choice, null);
            TextView titleTv = v.findViewById(R.id.item_type_choice_title_tv);
            RadioButton rb = v.findViewById(R.id.item_type_choice_rb);
            titleTv.setText(companyItems.get(position).getCompanyName());
            // A row shows checked when its position was tapped or its id equals companyId. After a
            // reload, only the id match can apply.
            if (checkedPosition == position) {
                rb.setChecked(true);
            } else {
                if (companyId.equals(companyItems.get(position).getCompanyId())) {
                    rb.setChecked(true);

                } else {
                    rb.setChecked(false);
                }
            }

            return v;
        }
    }
}
