/*
 * Lists notices in two tabs, all notices and the user's own clues, through one ListView and one
 * adapter that switches on currentType. The radio buttons call selectAllInforms or
 * selectMyInforms, which set currentType and ask InformerMainPresenter to load. The presenter
 * answers through showAllInforms, showMyInforms or responseError; each refills or clears a list,
 * notifies the adapter and stops the refresh indicator. Tapping a row opens InformerDetailActivity
 * with currentType and the tapped entity. The header buttons close the screen, open
 * InformerAddNewActivity or open PoliceInfoMsgActivity.
 */
package com.elrolix.peoplesafety.Activity.clue.informer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.model.clue.InformerMainModel;
import com.elrolix.peoplesafety.presenter.clue.InformerMainPresenter;

import java.util.ArrayList;
import java.util.List;

public class InformerMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, InformerMainPresenter.InformerMainView {

    private static final String TAG = "InformerMainActivity";
    /**
     * Also passed as DETAIL_TYPE to InformerDetailActivity, which compares it against these same
     * constants.
     */
    public static final int ALL_TYPE = 0;
    public static final int MY_TYPE = 1;
    // 界面标题控件
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    //右边增加icon
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    @BindView(2131231351)
    ImageView mIvRight;
    //告知类型的控件
    @BindView(R.id.informer_all_inform_rb)
    RadioButton informerAllInformRb;
    @BindView(R.id.informer_my_inform_rb)
    RadioButton informerMyInformRb;
    @BindView(R.id.informer_rg)
    RadioGroup informerRg;
    @BindView(R.id.informer_lv)
    ListView informerLv;
    @BindView(R.id.swipe_refresh_layout_of_informer)
    SwipeRefreshLayout swipeRefreshLayoutOfInformer;

    /**
     * 获取到的通告列表
     */
    private List<InformerMainModel.InformAllEntity> allInforms;
    /**
     * Both lists are created in initData and kept side by side; the adapter shows only the one
     * matching currentType.
     */
    private List<InformerMainModel.InformMyEntity> myInforms;
    private InformerListAdapter adapter;

    /**
     * Starts at 0 (ALL_TYPE). It decides which list the adapter shows, which list responseError
     * clears and what refresh loads.
     */
    private int currentType;

    private InformerMainPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText("通告信息");
        myIndexMenu2.setImageResource(R.mipmap.btn_add_white);
        myIndexMenu2.setVisibility(View.VISIBLE);
        // This only checks the button; the matching load is started by initData.
        informerAllInformRb.setChecked(true);
        swipeRefreshLayoutOfInformer.setOnRefreshListener(this);
        swipeRefreshLayoutOfInformer.setOnLoadListener(this);
        informerLv.setOnItemClickListener(this);

        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_binding);
        mIvRight.setOnClickListener(this::onBindingClick);
    }

    private void onBindingClick(View view) {
        PoliceInfoMsgActivity.Launcher.start(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        allInforms = new ArrayList<>();
        myInforms = new ArrayList<>();
        adapter = new InformerListAdapter(this, 0);
        informerLv.setAdapter(adapter);
        presenter = new InformerMainPresenter();
        presenter.setView(this);
        selectAllInforms();
    }

    private void selectAllInforms() {
        // currentType is set before the load returns, so the list redraws with this tab's previous
        // contents until the response arrives.
        currentType = ALL_TYPE;
        presenter.loadAllInforms();
    }

    private void selectMyInforms() {
        currentType = MY_TYPE;
        presenter.loadMyInforms();
    }

    @Override
    public void responseError(int code, String msg) {
        // Only the current tab's list is emptied; msg and code are not shown here.
        if (currentType == ALL_TYPE) {
            allInforms.clear();
        } else {
            myInforms.clear();
        }
        adapter.notifyDataSetChanged();
        swipeRefreshLayoutOfInformer.setRefreshing(false);
    }

    @OnClick({R.id.my_index_menu_1,
            R.id.my_index_menu_2,
            R.id.informer_all_inform_rb,
            R.id.informer_my_inform_rb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.informer_all_inform_rb:
                selectAllInforms();
                break;
            case R.id.informer_my_inform_rb:
                selectMyInforms();

                break;
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.my_index_menu_2:
                Intent intent = new Intent(this, InformerAddNewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // The My tab is reloaded on every resume; the All tab reloads only on refresh or a tab
        // tap.
        if (currentType == MY_TYPE) {
            selectMyInforms();
        }
        super.onResume();
    }

    @Override
    public void showAllInforms(List<InformerMainModel.InformAllEntity> list) {
        allInforms.clear();
        // list must be non-null, because addAll(null) throws. The refresh indicator stops here and
        // in responseError.
        allInforms.addAll(list);
        adapter.notifyDataSetChanged();
        swipeRefreshLayoutOfInformer.setRefreshing(false);
    }

    @Override
    public void showMyInforms(List<InformerMainModel.InformMyEntity> list) {
        myInforms.clear();
        // list must be non-null here too.
        myInforms.addAll(list);
        adapter.notifyDataSetChanged();
        swipeRefreshLayoutOfInformer.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current tab. The indicator stops in the show methods or in
        // responseError.
        if (currentType == ALL_TYPE) {
            presenter.loadAllInforms();
        } else {
            presenter.loadMyInforms();
        }
    }

    @Override
    public void onLoad() {
        // Load-more ends at once without requesting further pages.
        swipeRefreshLayoutOfInformer.setLoading(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt(InformerDetailActivity.DETAIL_TYPE, currentType);
        // position maps straight onto the current list, because the adapter shows each list in
        // order.
        if (currentType == ALL_TYPE) {
            bundle.putSerializable(InformerDetailActivity.INFORM_ALL_ENTITY, allInforms.get(position));
        } else {
            bundle.putSerializable(InformerDetailActivity.INFORM_MY_ENTITY, myInforms.get(position));
        }
        Tools.startActivity(this, InformerDetailActivity.class, bundle);
    }

    @Override
    protected int setViewId() {
        // Layout resource for this screen, returned to BaseActivity.
        return R.layout.activity_informer_main;
    }

    /**
     * getCount and getView read the activity's lists through currentType; the ArrayAdapter's own
     * item list stays empty. With 5 notices, 2 clues and currentType MY_TYPE, 2 rows show.
     */
    private class InformerListAdapter extends ArrayAdapter {
        public InformerListAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return (currentType == ALL_TYPE) ? allInforms.size() : myInforms.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call, and both tabs use the item_informer_all layout.
            convertView = getLayoutInflater().inflate(R.layout.item_informer_all, null);
            TextView titleTv = convertView.findViewById(R.id.item_informer_title_tv);
            TextView timeTv = convertView.findViewById(R.id.item_informer_time_tv);
            TextView statusTv = convertView.findViewById(R.id.item_informer_status_tv);
            if (currentType == ALL_TYPE) {
                InformerMainModel.InformAllEntity data = allInforms.get(position);
                titleTv.setText(data.getTitle());
                timeTv.setText(data.getCreateTime());
            } else {
                InformerMainModel.InformMyEntity data = myInforms.get(position);
                // In the My tab the row title shows the clue's content.
                titleTv.setText(data.getContent());
                timeTv.setText(data.getCreateTime());
            }
            return convertView;
        }
    }
}
