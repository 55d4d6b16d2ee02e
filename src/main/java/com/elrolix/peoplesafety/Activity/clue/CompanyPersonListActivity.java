/*
 * Shows the staff records of a company or institution, fetched through CompanyPersonPresenter, and
 * lets the current user accept or reject their own pending record. initData attaches the activity
 * to the presenter and asks for the list. The presenter calls back showPersons, which copies the
 * records into the persons list that the inner adapter reads for both its count and its rows. The
 * agree and reject buttons send status 2 or 3 to the presenter, and onOperationSuccess then shows
 * a toast and closes the screen, setting RESULT_OK only for type 2. Errors are shown as toasts
 * when they carry a message.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.presenter.CompanyPersonPresenter;

import java.util.ArrayList;
import java.util.List;

/*
 * Module:  企事业单位人员列表
 */

public class CompanyPersonListActivity extends BaseActivity implements CompanyPersonPresenter.CompanyPersonView {
    private static final String LOG_TAG = "CompanyPersonListActivi";

    private CompanyPersonPresenter presenter;

    private CompanyPersonListAdapter adapter;
    /**
     * One list shared by the activity and the adapter. The adapter reads this field directly, so
     * its contents are replaced in place and the reference is never swapped.
     */
    private List<CompanyPersonPresenter.CompanyPerson> persons;

    @BindView(R.id.my_txt_title_1)  TextView topBarTitleTv;
    @BindView(R.id.company_person_lv)  ListView companyPersonLv;

    /**
     * Scratch text for the role line of the row being built. getView fills it and resets it to
     * empty after each row, so a row with no roles shows nothing rather than the previous row's
     * roles.
     */
    private String roleText = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_preson_list;
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("企事业单位人员列表");
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Created before the request so that showPersons always has a list to fill.
        persons = new ArrayList<>();
        presenter = new CompanyPersonPresenter();
        presenter.attachView(this);
        presenter.getPersonList();

        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's resource.
        adapter = new CompanyPersonListAdapter(this, 0);
        companyPersonLv.setAdapter(adapter);

    }

    @Override
    public void responseError(int errCode, String errMsg) {
        // An error with a null or empty message is dropped without a toast.
        if(!TextUtils.isEmpty(errMsg)){
            showToast(errMsg);
        }
    }

    @Override
    public void onOperationSuccess(int type) {
        showToast("操作成功");
        // Only type 2 sets RESULT_OK. Any other type still finishes, leaving the result at its
        // default.
        if(type == 2){
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void showPersons(List<CompanyPersonPresenter.CompanyPerson> persons) {
        // Clearing and then adding keeps the same list object the adapter counts from; the notify
        // call then redraws the rows.
        this.persons.clear();
        this.persons.addAll(persons);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    /**
     * Ignores ArrayAdapter's own item storage. getCount and getView both read the activity's
     * persons list, so no items are ever added to the adapter itself.
     */
    class CompanyPersonListAdapter extends ArrayAdapter<CompanyPersonPresenter.CompanyPerson> {

        public CompanyPersonListAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used, so every field of
            // the row is set from scratch below.
            View view = LayoutInflater.from(getActContext()).inflate(R.layout.item_company_person_list, parent, false);
            TextView userNameTv = view.findViewById(R.id.item_company_person_user_name_tv);
            TextView nameTv = view.findViewById(R.id.item_company_person_name_tv);
            TextView statusTv = view.findViewById(R.id.item_company_person_status_tv);
            TextView roleTv = view.findViewById(R.id.item_company_person_role_tv);
            TextView timeTv = view.findViewById(R.id.item_company_person_time_tv);

            Button agreeBtn = view.findViewById(R.id.item_company_person_agree_btn);
            Button rejectBtn = view.findViewById(R.id.item_company_person_reject_btn);
            LinearLayout buttonLl = view.findViewById(R.id.item_company_person_button_ll);

            userNameTv.setText(persons.get(position).getUserName());
            nameTv.setText(persons.get(position).getName());
            // The raw status number is shown first and replaced below for statuses 1 to 4. Any
            // other value stays on screen as the number.
            statusTv.setText(persons.get(position).getStatus()+"");
            timeTv.setText(Tools.timeToDate(persons.get(position).getCreateTime()));

            // The buttons show only when the row's user id equals the one stored in SpHelper and
            // the status is 1; every other row hides them. getUserId() of the record must be
            // non-null, because equals is called on it.
            if(persons.get(position).getUserId().equals(SpHelper.getInstance().getUserId())){
                if(persons.get(position).getStatus() == 1){
                    buttonLl.setVisibility(View.VISIBLE);
                }else{
                    buttonLl.setVisibility(View.GONE);
                }
            }else{
                buttonLl.setVisibility(View.GONE);
            }


            if(persons.get(position).getStatus() == 1){
                //待确认
                statusTv.setText("已发送未确认状态");
                statusTv.setTextColor(Color.parseColor("#e19154"));
            }else if(persons.get(position).getStatus() == 2){
                //已接受
                statusTv.setText("已同意");
                statusTv.setTextColor(Color.parseColor("#2080df"));
            }else if(persons.get(position).getStatus() == 3){
                //已拒绝
                statusTv.setText("已拒绝");
                statusTv.setTextColor(Color.parseColor("#c60934"));
            }else if(persons.get(position).getStatus() == 4){
                //已删除
                statusTv.setText("已删除");
                statusTv.setTextColor(Color.parseColor("#999999"));
            }

            // Role codes 1 to 6 become labels, each followed by a full-width comma; unknown codes
            // are skipped. For roles [1, 5] the builder holds "管理员，监督人，", and the text becomes
            // "管理员，监督人". The roles list must be non-null.
            List<Integer> stringList = persons.get(position).getRoles();
            StringBuilder stringBuilder = new StringBuilder();
            if(stringList.size()>0){
                for(int key : stringList){
                    if(key == 1){
                        stringBuilder.append("管理员，");
                    }else if(key == 2){
                        stringBuilder.append("第一负责人，");
                    }else if(key == 3){
                        stringBuilder.append("主要负责人，");
                    }else if(key == 4){
                        stringBuilder.append("宣传人，");
                    }else if(key == 5){
                        stringBuilder.append("监督人，");
                    }else if(key == 6){
                        stringBuilder.append("巡查人，");
                    }
                }
                // substring drops the last character, which is always the comma appended after a
                // label. If no code was known, the builder is empty and the text is "".
                roleText = stringBuilder.length() > 0 ? stringBuilder.toString().substring(0, stringBuilder.toString().length()-1) : "";
            }
            roleTv.setText(roleText);
            roleText = "";

            // Both buttons pass the presenter only the target status, 2 to agree and 3 to reject.
            // The row's position and record are not passed.
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.updateStatus(2);

                }
            });

            rejectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.updateStatus(3);
                }
            });
            return view;
        }
    }
}
