/*
 * Shows one notice or one clue, chosen by the DETAIL_TYPE extra. In ALL_TYPE mode it shows a
 * published notice with the user's clues under it, and a submit button that opens
 * InformerAddNewActivity. In MY_TYPE mode it shows one clue with its replies and an input row for
 * sending a reply. initView reads the extras and picks the mode, then initData builds that mode's
 * adapter and asks InformerDetailPresenter to load. The presenter answers through showPublishInfo
 * or showClueCollection, which refill myClues or clueBacks on the UI thread and put a
 * CallDetailFragment into fl_frag.
 */
package com.elrolix.peoplesafety.Activity.clue.informer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.common.ShowAllListView;
import com.elrolix.peoplesafety.fragment.CallDetailFragment;
import com.elrolix.peoplesafety.javabean.clue.ClueBackType;
import com.elrolix.peoplesafety.model.clue.InformerDetailModel;
import com.elrolix.peoplesafety.model.clue.InformerMainModel;
import com.elrolix.peoplesafety.presenter.clue.InformerDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class InformerDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, InformerDetailPresenter.InformerDetailView {
    /**
     * Bundle keys this activity reads. DETAIL_TYPE holds InformerMainActivity.ALL_TYPE or MY_TYPE,
     * and the entity keys carry the serialized item for that mode.
     */
    public static final String DETAIL_TYPE = "detail_type";
    public static final String INFORM_ALL_ENTITY = "InformAllEntity";
    public static final String INFORM_MY_ENTITY = "InformMyEntity";
    /**
     * Keys for the bundle sent to InformerAddNewActivity when the submit button is tapped.
     */
    public static final String PUBLISH_ID = "publish_id";
    public static final String POLICE_ID = "police_id";
    public static final String POLICE_NAME = "police_name";
    private static final String TAG = "InformerDetailActivity";

    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.informer_detail_update_btn)
    Button informerDetailUpdateBtn;
    @BindView(R.id.informer_detail_submit_btn)
    Button informerDetailSubmitBtn;
    @BindView(R.id.informer_detail_info_update_lv)
    ShowAllListView informerDetailInfoUpdateLv;
    @BindView(R.id.informer_detail_info_update_ll)
    LinearLayout informerDetailInfoUpdateLl;
    @BindView(R.id.idinformer_detail_bottom_ll)
    LinearLayout idinformerDetailBottomLl;
    @BindView(R.id.include_input_text_ll)
    LinearLayout includeInputTextLl;
    @BindView(R.id.include_input_text_et)
    EditText includeInputTextEt;
    @BindView(R.id.include_input_send_text_btn)
    Button includeInputSendTextBtn;
    @BindView(R.id.informer_detail_clue_list_lv)
    ShowAllListView informerDetailClueListLv;
    @BindView(R.id.informer_detail_clue_list_ll)
    LinearLayout informerDetailClueListLl;
    @BindView(R.id.fl_frag)
    FrameLayout mFlFrag;

    private CommentAdapter commentAdapter;
    private MyClueAdapter myClueAdapter;

    private InformerDetailPresenter presenter;
    /**
     * -1 when the extra is absent; then neither mode branch runs in initView, initData or
     * onResume, so nothing is loaded and the layout keeps its defaults.
     */
    private int detailType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        Bundle extras = getIntent().getExtras();
        // The default of -1 matches neither ALL_TYPE (0) nor MY_TYPE (1).
        detailType = extras.getInt(DETAIL_TYPE, -1);
        if (detailType == InformerMainActivity.ALL_TYPE) {
            myTxtTitle1.setText("通告详情");
            // Only the entity for the current mode is read, so allEntity stays null in MY_TYPE and
            // myEntity stays null in ALL_TYPE.
            allEntity = (InformerMainModel.InformAllEntity) extras.getSerializable(INFORM_ALL_ENTITY);
            informerDetailClueListLl.setVisibility(View.VISIBLE);
        } else if (detailType == InformerMainActivity.MY_TYPE) {
            myTxtTitle1.setText("我的线索");
            myEntity = (InformerMainModel.InformMyEntity) extras.getSerializable(INFORM_MY_ENTITY);
            informerDetailUpdateBtn.setVisibility(View.VISIBLE);
            informerDetailSubmitBtn.setVisibility(View.GONE);
            informerDetailInfoUpdateLl.setVisibility(View.VISIBLE);
        }
        // The presenter is created in both modes because initData and onResume call it.
        presenter = new InformerDetailPresenter();
        presenter.setView(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        if (detailType == InformerMainActivity.ALL_TYPE) {
            myClueAdapter = new MyClueAdapter(this, 0);
            informerDetailClueListLv.setAdapter(myClueAdapter);
            informerDetailClueListLv.setOnItemClickListener(this);
            presenter.loadPublishInfo(allEntity.getPublishId());
        } else if (detailType == InformerMainActivity.MY_TYPE) {
            commentAdapter = new CommentAdapter(this, 0);
            informerDetailInfoUpdateLv.setAdapter(commentAdapter);
            presenter.loadClueCollection();
        }
    }

    /**
     * Trims before the empty check, so input of only spaces is rejected with a toast. "  hi " is
     * sent to the presenter as "hi".
     */
    private void sendComment() {
        String content = includeInputTextEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast("不能发送空信息");
        } else {
            presenter.loadDetail(content);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The notice is reloaded on every resume. Each reload ends in showPublishInfo, which
        // replaces the detail fragment.
        if (detailType == InformerMainActivity.ALL_TYPE) {
            presenter.loadPublishInfo(allEntity.getPublishId());
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void responseError(int code, String msg) {
        showShortToast(msg);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While the reply input row is open, back closes it and restores the bottom bar instead of
        // leaving; a second back then leaves.
        if (includeInputTextLl.getVisibility() == View.VISIBLE) {
            includeInputTextLl.setVisibility(View.GONE);
            idinformerDetailBottomLl.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.my_index_menu_1,
            R.id.informer_detail_update_btn,
            R.id.informer_detail_submit_btn,
            R.id.include_input_send_text_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.include_input_send_text_btn:
                sendComment();
                break;
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.informer_detail_submit_btn:
                // publishInfo stays null until the first renderPublishInfo runs, so a tap before
                // the notice has loaded does nothing.
                if (publishInfo == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString(PUBLISH_ID, publishInfo.getPublishId());
                bundle.putString(POLICE_ID, publishInfo.getPoliceId());
                bundle.putString(POLICE_NAME, publishInfo.getPoliceName());
                Tools.startActivity(this, InformerAddNewActivity.class, bundle);
                break;
            case R.id.informer_detail_update_btn:
                // Swaps the bottom bar for the reply input row; onBackPressed swaps them back.
                idinformerDetailBottomLl.setVisibility(View.GONE);
                includeInputTextLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt(DETAIL_TYPE, InformerMainActivity.MY_TYPE);
        bundle.putSerializable(INFORM_MY_ENTITY, myClues.get(position));
        Tools.startActivity(this, InformerDetailActivity.class, bundle);
    }

    @Override
    public void showError(String msg) {
        includeInputTextEt.setText("");
        showShortToast("评论发送成功");
    }

    @Override
    public String getClueId() {
        return myEntity.getClueId();
    }

    @Override
    public String getToken() {
        return myEntity.getPoliceId();
    }

    /**
     * ArrayAdapter that adds no items of its own: getCount, getItem and getView read the
     * activity's clueBacks list. Because of that, notifyDataSetChanged must be called after
     * clueBacks changes.
     */
    private class CommentAdapter extends ArrayAdapter {

        @Nullable
        @Override
        public Object getItem(int position) {
            return getClueBack(position);
        }

        public CommentAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return clueBacks.size();
        }

        @Nullable
        public ClueBackType getClueBack(int position) {
            return clueBacks.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.item_informer_detail_comment, null);
            TextView nameTv = convertView.findViewById(R.id.item_informer_detail_name_tv);
            TextView timeTv = convertView.findViewById(R.id.item_informer_detail_time_tv);
            TextView contentTv = convertView.findViewById(R.id.item_informer_detail_content_tv);
            ImageView headerIv = convertView.findViewById(R.id.item_informer_detail_header_iv);
            nameTv.setText(getClueBack(position).getBacker());
            timeTv.setText(Tools.formatDisplayTime(getClueBack(position).getBackTime()));
            contentTv.setText(getClueBack(position).getBackContent());
            // The police header icon is set only for replies with a non-empty unitId. Other rows
            // keep the layout's default image.
            if (!TextUtils.isEmpty(getClueBack(position).getUnitId())) {
                headerIv.setImageResource(R.mipmap.icon_item_police_header);
            }
            return convertView;
        }
    }

    /**
     * Works like CommentAdapter but reads myClues.
     */
    private class MyClueAdapter extends ArrayAdapter {

        @Nullable
        @Override
        public Object getItem(int position) {
            return getMyClue(position);
        }

        public MyClueAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return myClues.size();
        }

        @Nullable
        public InformerMainModel.InformMyEntity getMyClue(int position) {
            return myClues.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_informer_detail_my_clue, null);
            TextView nameTv = convertView.findViewById(R.id.item_informer_detail_my_clue_name_tv);
            TextView timeTv = convertView.findViewById(R.id.item_informer_detail_my_clue_time_tv);
            TextView contentTv = convertView.findViewById(R.id.item_informer_detail_my_clue_content_tv);
            // Every row shows the stored user name from SpHelper, not a name from the clue.
            nameTv.setText(SpHelper.getInstance().getName());
            timeTv.setText(getMyClue(position).getCreateTime());
            contentTv.setText(getMyClue(position).getContent());
            return convertView;
        }
    }

    private InformerMainModel.InformMyEntity myEntity;
    private InformerMainModel.InformAllEntity allEntity;

    /**
     * Both lists are created once and only cleared and refilled, so the adapters always read the
     * same list objects.
     */
    private List<ClueBackType> clueBacks = new ArrayList<>();
    private List<InformerMainModel.InformMyEntity> myClues = new ArrayList<>();
    /**
     * Set by renderPublishInfo and read by the submit button.
     */
    private InformerDetailModel.PublishInfoBean publishInfo;

    @Override
    public void showClueCollection(InformerDetailModel.ClueCollectionEntity model, List<ClueBackType> backs) {
        // The list update, visibility change and showClueDetail are posted to the UI thread.
        runOnUiThread(() -> {
            renderClueBacks(backs);
            showClueDetail(model);
        });
    }


    /**
     * A null or empty list leaves clueBacks empty and hides the section. With 3 replies the size
     * is 3 and the section is shown.
     */
    private void renderClueBacks(List backs) {
        clueBacks.clear();
        if (backs != null && !backs.isEmpty()) {
            clueBacks.addAll(backs);
        }
        commentAdapter.notifyDataSetChanged();
        informerDetailInfoUpdateLl.setVisibility(clueBacks.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPublishInfo(InformerDetailModel.PublishInfoBean publishInfo, List<InformerMainModel.InformMyEntity> list) {
        // renderPublishInfo is posted to the UI thread, while showCallDetail runs directly on the
        // caller's thread.
        runOnUiThread(() -> renderPublishInfo(publishInfo, list));
        //初始化fragment，展示详情
        showCallDetail(publishInfo);

    }

    private void renderPublishInfo(InformerDetailModel.PublishInfoBean publishInfo, List list) {
        this.publishInfo = publishInfo;
        myClues.clear();
        // list must be non-null, because addAll(null) throws.
        myClues.addAll(list);
        myClueAdapter.notifyDataSetChanged();
        informerDetailClueListLl.setVisibility(myClues.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 展示警情
     */
    public void showCallDetail(InformerDetailModel.PublishInfoBean list) {
        // The two show methods differ in the argument key (CALL_LIST or CLUE_LIST), the type value
        // (1 or 2) and the transaction used.
        Bundle mBundle = new Bundle();
        CallDetailFragment mCallDetailFragment = new CallDetailFragment();
        mBundle.putSerializable("CALL_LIST", list);
        mBundle.putInt("type", 1);
        mCallDetailFragment.setArguments(mBundle);
        // replace removes any fragment already in fl_frag before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_frag, mCallDetailFragment).commitAllowingStateLoss();
    }

    /**
     * 展示线索
     */
    public void showClueDetail(InformerDetailModel.ClueCollectionEntity list) {
        Bundle mBundle = new Bundle();
        CallDetailFragment mCallDetailFragment = new CallDetailFragment();
        mBundle.putSerializable("CLUE_LIST", list);
        mBundle.putInt("type", 2);
        mCallDetailFragment.setArguments(mBundle);
        // add puts this fragment into fl_frag without removing any fragment already there.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_frag, mCallDetailFragment).commitAllowingStateLoss();
    }


    @Override
    protected int setViewId() {
        // Layout resource for this screen, returned to BaseActivity.
        return R.layout.activity_informer_detail;
    }
}
