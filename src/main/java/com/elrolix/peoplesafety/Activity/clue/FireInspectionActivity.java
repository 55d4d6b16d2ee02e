/*
 * Shows the fire inspection menu as a grid whose entries depend on the role codes and company id
 * the presenter sends back through isShow. initView() creates the presenter and the four base
 * titles and icons. initView(Bundle) builds the adapter and asks the presenter for the user's
 * roles, and isShow then rebuilds the two parallel lists and attaches the adapter. A tap maps the
 * grid position to a title and opens the matching screen; most entries open only when checkRole
 * finds that the role set by isAgree equals 2. Returning RESULT_OK from the person list asks the
 * presenter again, so both the menu and the role refresh.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;
import com.elrolix.peoplesafety.presenter.FireInspectionPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description 消防巡检
 */
public class FireInspectionActivity extends BaseActivity implements AdapterView.OnItemClickListener, FireInspectionPresenter.FireInspectionView {

    /**
     * Menu grid for fire inspection; which entries appear depends on the role codes returned by
     * FireInspectionPresenter.
     */
    private static final String TAG = "FireInspectionActivity";
    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.fire_inspection_gv)
    MyGridView fireInspectionGv;
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;

    /**
     * Created in initView(), and it must exist before initView(Bundle) calls isCompanyPerson, or
     * that call throws NullPointerException.
     */
    private FireInspectionPresenter presenter;
    private String roleCodes;
    /**
     * Kept from the last isShow that had a non-empty id, so a later empty id leaves the earlier
     * one in place; it is passed to the list, binding and person screens.
     */
    private String companyId;
    /**
     * Set only by isAgree and 0 until then, so before that answer every checkRole call fails and
     * shows the dialog.
     */
    private int userRole;
    /**
     * 每个位置点击后跳转的页面标题集合
     */
    private List<String> clickableTitles = new ArrayList<>();
    /**
     * 页面标题集合
     */
    private List<String> menuTitles = new ArrayList<>();
    /**
     * 菜单图标id集合
     */
    private List<Integer> menuIcons = new ArrayList<>();
    /**
     * gridView适配器
     */
    private FunctionAdapter adapter;
    public static final String COMPANY_ID_KEY = "companyId";

    /**
     * The value checkRole compares userRole against.
     */
    private int requiredRole = 2;

    @OnClick({R.id.my_index_menu_1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fire_inspection;
    }

    @Override
    public void responseError(int code, String message) {
        // The code is ignored, and null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        // The adapter is attached to the grid only in isShow, so the grid stays empty
        // until roles arrive.
        adapter = new FunctionAdapter(this, 0);
        fireInspectionGv.setOnItemClickListener(this);
        // The answers arrive through isShow, which builds the menu, and isAgree, which sets
        // userRole.
        presenter.isCompanyPerson();
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("消防巡检");

        presenter = new FireInspectionPresenter();
        presenter.setView(this);

        // Titles and icons are parallel lists: index i of one belongs with index i of the other,
        // and the adapter reads both at the same position.
        menuTitles.add("定时巡查列表");
        menuTitles.add("巡检任务");
        menuTitles.add("消防设备列表");
        menuTitles.add("单位人员列表");

        menuIcons.add(R.mipmap.fires_timed_polling_list);
        menuIcons.add(R.mipmap.fires_timed_polling);
        menuIcons.add(R.mipmap.fires_btn_equipment_list);
        menuIcons.add(R.mipmap.fires_btn_unit_people_list);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // After isShow this is the same list object as menuTitles, so position maps to
        // the title shown in that cell.
        String title = clickableTitles.get(position);
        if ("定时巡查".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, ChoiceEquipmentActivity.class));
            }
        } else if ("定时巡查列表".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, FireInspectionFileListActivity.class)
                        .putExtra(COMPANY_ID_KEY, companyId));
            }
        } else if ("巡检任务".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, InspectionTasksActivity.class));
            }
        } else if ("消防设备采集".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, FireFacilitiesAddActivity.class));
            }
        } else if ("消防设备列表".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, FireFacilitiesListActivity.class));
            }
        } else if ("单位人员列表".equals(title)) {
            // The only entry opened without checkRole; request code 1 means a RESULT_OK return
            // makes onActivityResult ask for the roles again.
            startActivityForResult(new Intent(this, CompanyPersonListActivity.class), 1);
        } else if ("绑定设备人员".equals(title)) {
            if (checkRole()) {
                FirePersonnelBindActivity.start(this, companyId);
            }
        } else if ("人员设备列表".equals(title)) {
            if (checkRole()) {
                BindPersonnelListActivity.start(this, companyId);
            }
        } else if ("添加网格人员".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, CompanyPersonAdminListActivity.class).putExtra("companyId", companyId));
            }
        } else if ("添加制度".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, SystemAddActivity.class));
            }
        } else if ("制度列表".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, SystemListActivity.class));
            }
        } else if ("机构采集".equals(title)) {
            if (checkRole()) {
                startActivity(new Intent(this, PoliceCollectionActivity.class));
            }
        }
    }

    /**
     * 当前用户不是单位人员角色时，弹窗提示去同意该角色
     */
    public boolean checkRole() {
        if (userRole == requiredRole) {
            return true;
        }
        // On "同意" it opens the company person list with companyId for result 1; on "取消" it only
        // closes the dialog.
        showConfirmDialog("请同意单位人员角色", false, "同意", "取消",
                (dialog, which) -> {
                    startActivityForResult(new Intent(FireInspectionActivity.this, CompanyPersonListActivity.class)
                            .putExtra("companyId", companyId), 1);
                    dialog.dismiss();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // Returning false stops the caller from opening its screen; userRole changes only when a
        // later presenter answer calls isAgree.
        return false;
    }

    @Override
    public void isShow(String companyId, String roles) {
        // With neither roles nor a company id the user is treated as not an inspector, and the
        // screen closes.
        if (roles == null && companyId == null) {
            showToast("您不是巡检员，无法使用此功能");
            finish();
            return;
        }
        // A company id without roles leaves the menu as it was, so on a first answer the grid
        // stays empty because no adapter is attached yet.
        if (roles == null) {
            return;
        }
        roleCodes = roles;
        if (!TextUtils.isEmpty(companyId)) {
            this.companyId = companyId;
        }
        // A repeat answer (after onActivityResult) builds the menu again from the four base entries.
        menuTitles.retainAll(Arrays.asList("定时巡查列表", "巡检任务", "消防设备列表", "单位人员列表"));
        menuIcons.retainAll(Arrays.asList(R.mipmap.fires_timed_polling_list, R.mipmap.fires_timed_polling,
                R.mipmap.fires_btn_equipment_list, R.mipmap.fires_btn_unit_people_list));
        // contains() matches any substring, so "16" enables this block and the "1" block. With "6"
        // the base [列表, 任务, 设备列表, 人员列表] becomes [定时巡查, 列表, 任务, …] and then [定时巡查, 列表, 消防设备采集, 任务,
        // 设备列表, 人员列表].
        if (roles.contains("6")) {
            menuTitles.add(0, "定时巡查");
            menuTitles.add(2, "消防设备采集");

            menuIcons.add(0, R.mipmap.fires_btn_timed_inspection);
            menuIcons.add(2, R.mipmap.fires_btn_equipment_collection);
        }

        // These two entries are appended after the base entries, and after the "6" entries when
        // both codes are present.
        if (roles.contains("2")) {
            menuTitles.add("绑定设备人员");
            menuTitles.add("人员设备列表");

            menuIcons.add(R.mipmap.fires_btn_binding);
            menuIcons.add(R.mipmap.fires_btn_personnel_equipment);
        }

        // These four entries are appended last. With roles "126" the grid ends up with 12 entries.
        if (roles.contains("1")) {
            menuTitles.add("机构采集");
            menuTitles.add("添加网格人员");
            menuTitles.add("添加制度");
            menuTitles.add("制度列表");

            menuIcons.add(R.mipmap.fires_btn_mechanism_collection);
            menuIcons.add(R.mipmap.fires_btn_grid_personnel);
            menuIcons.add(R.mipmap.fires_btn_add_system);
            menuIcons.add(R.mipmap.fires_btn_system_list);
        }

        // Setting the adapter again on a repeat answer makes the grid redraw with the new count
        // from getCount.
        fireInspectionGv.setAdapter(adapter);
        // This shares the same list object rather than copying it, so onItemClick positions always
        // match the titles currently shown.
        clickableTitles = menuTitles;
    }

    @Override
    public void isAgree(int userRole) {
        // checkRole reads this value; it is not persisted anywhere else.
        this.userRole = userRole;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK return re-queries the presenter, whatever the request code; other result
        // codes change nothing.
        if (resultCode == RESULT_OK) {
            presenter.isCompanyPerson();
        }
    }

    /**
     * Holds no items of its own: the count comes from menuTitles, and each cell is filled from
     * menuTitles and menuIcons at the same position.
     */
    class FunctionAdapter extends ArrayAdapter {

        public FunctionAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return menuTitles.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new cell is inflated on every call and convertView is never reused; the null
            // parent means the item root's layout params are not applied.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_fragment_2nd_fuction, null);
            ImageView icon = convertView.findViewById(R.id.item_fragment_2nd_fuction_iv);
            TextView title = convertView.findViewById(R.id.item_fragment_2nd_fuction_tv);
            title.setText(menuTitles.get(position));
            // menuIcons must be at least as long as menuTitles, or this throws
            // IndexOutOfBoundsException.
            icon.setImageResource(menuIcons.get(position));
            return convertView;
        }
    }
}
