/*
 * Shows one friend's details: name, phone, whether the friend is the default guardian, and a list
 * of safety records, with actions to chat, rename, delete and toggle the default guardian. The
 * friend id comes from the launching intent, either directly or from a passed FriendInfo, and
 * every presenter call uses it. A GatherPresenter fetches the profile and a FriendPresenter
 * fetches records and performs the actions, both answering through the view interfaces this class
 * implements. The defaulted flag is shared state: it is filled by the profile response, flipped
 * only by the set or cancel responses, and decides which request the default icon sends.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.adapter.FriendDetailAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.SafeInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;
import com.elrolix.peoplesafety.presenter.GatherPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendDetailActivity extends BaseActivity implements FriendPresenter.CancelGuardianView
        , FriendPresenter.DeleteFriendView, FriendPresenter.SafeRecordView,FriendPresenter.DefaultGuardianView , GatherPresenter.FriendInfoView{

    private static final String TAG = "FriendDetailActivity";

    private GatherPresenter infoPresenter;

    /**
     * 通过一个亲友信息实例初始化
     */
    public static void startWithInfo(Context context, FriendInfo info) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("data", info);
        context.startActivity(intent);
    }

    /**
     * 通过亲友id初始化
     */
    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
    @BindView(R.id.tv_center)
    TextView mTopBarTitleTv;
    @BindView(R.id.iv_left)
    ImageView mTopBarBackIv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.btn_chat)
    Button btn_chat;
    @BindView(R.id.tv_photo_num)
    TextView mTvPhotoNum;
    @BindView(R.id.recy_record)
    RecyclerView mRecyRecord;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.iv_default)
    ImageView mivDefault;
    @BindView(R.id.tv_trip_record)
    TextView mTvTripRecord;
    @BindView(R.id.ll_change_name)
    LinearLayout mLlChangeName;
    private FriendPresenter presenter;
    private FriendDetailAdapter adapter;
    private List<SafeInfo> recordList;

    /**
     * Mirrors whether this friend is the default guardian; it stays false until onFriendInfo
     * arrives, so a tap before then sends a set request.
     */
    private boolean defaulted =false;
    /**
     * 1 or 2 from the starting intent, -1 if neither starter was used; with -1 friendId keeps its
     * initial value.
     */
    private  int type = -1;
    private String friendId = "";

    @Override
    public void responseError(int error, String msg) {
        showShortToast(msg);
        dismissLoaddialog();
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    protected void initView() {
        // Opened here and closed by onFriendInfo or responseError, which call the matching
        // dismissLoaddialog.
        showLoadDialog();
        mTopBarTitleTv.setText("亲友详情");
        // friendId is resolved here; initData passes it to every request, so it must be set before
        // initData runs.
        type = getIntent().getIntExtra("type", -1);
        if (type == 2) {
            friendId = getIntent().getStringExtra("id");
        } else if (type == 1) {
            FriendInfo info = (FriendInfo) getIntent().getSerializableExtra("data");
            friendId = info.getFriendId();
        }
        Lg.i(TAG, "initView: id == " + friendId);
        btn_chat.setOnClickListener(this::onChatClick);
    }

    private void onChatClick(View view){
        ChatSafeActivity.Companion.start(this,friendId);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Lg.i(TAG, "initData: ");
        infoPresenter = new GatherPresenter();
        infoPresenter.setFriendView(this);
        // The profile answer arrives in onFriendInfo and fills the name, phone and default flag.
        infoPresenter.loadFriendInfo(friendId);

        // onSafeRecordLoaded appends to this list and then notifies the adapter that was given it.
        recordList = new ArrayList<>();
        mRecyRecord.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendDetailAdapter(this, R.layout.item_friend_detail, recordList);
        mRecyRecord.setAdapter(adapter);
        mRecyRecord.setHasFixedSize(true);
        mRecyRecord.setNestedScrollingEnabled(false);
        // The four setters register this activity for the callbacks below before the first request
        // on this presenter is made.
        presenter = new FriendPresenter();
        presenter.setDefaultGuardianView(this);
        presenter.setCancelGuardianView(this);
        presenter.setDeleteFriendView(this);
        presenter.setSafeRecordView(this);
        presenter.loadSafeRecords(friendId, "1");

        //点击记录list跳转到详情
        mRecyRecord.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyRecord) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The tapped row's adapter position indexes recordList, so the list and adapter
                // must stay in the same order; the record's id, owner and status go to the detail
                // opener together with the fixed argument "2".
                String id = recordList.get(vh.getAdapterPosition()).getId();
                String safeUserId = recordList.get(vh.getAdapterPosition()).getUserId();
                String recordType = recordList.get(vh.getAdapterPosition()).getStatus();
                SafeGuardUtils.openRecordDetail(FriendDetailActivity.this, recordType, id,
                        safeUserId, "2");

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }

        });
    }

    /**
     * All four ids arrive here through the binding class's debounced listeners.
     */
    @OnClick({R.id.iv_left,  R.id.btn_delete, R.id.iv_default,R.id.ll_change_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                FriendDetailActivity.this.finish();
                break;
            case R.id.btn_delete:
                presenter.deleteFriend(friendId);
                break;
            case R.id.iv_default:
                // Example: with defaulted false, a tap sends setDefaultGuardian; when
                // onGuardianSet answers, defaulted becomes true and the icon switches to the
                // selected image, so the next tap sends cancelDefaultGuardian. The icon changes
                // only on the response, not on the tap.
                if(defaulted){
                    showLoadingDialog();
                    presenter.cancelDefaultGuardian(friendId);
                } else{
                    showLoadingDialog();
                    presenter.setDefaultGuardian(friendId);
                }
                break;
            case R.id.ll_change_name:
                // Passes the texts currently shown, so a name updated through the event handler
                // below is what the rename screen starts with.
                ChangeNameActivity.start(this, mTvName.getText().toString(), mTvPhotoNum.getText().toString(), friendId);
                break;
        }
    }

    /**
     * Called after every change to defaulted so the icon always matches it.
     */
    private void refreshDefaultIcon(){
        if(defaulted){
            mivDefault.setImageResource(R.mipmap.regsiter_btn_selected);
        } else{
            mivDefault.setImageResource(R.mipmap.regsiter_btn_default);
        }
    }


    @Override
    public void onGuardianSet(BaseJson baseJson) {
        // The toast text is the response's error field.
        showShortToast(baseJson.getError());
        dismissLoadingDialog();
        defaulted = true;
        refreshDefaultIcon();

    }

    @Override
    public void onGuardianCancelled(BaseJson baseJson) {
        showShortToast(baseJson.getError());
        dismissLoadingDialog();
        defaulted = false;
        refreshDefaultIcon();
    }

    @Override
    public void onFriendDeleted(BaseJson baseJson) {
        showShortToast(baseJson.getError());
        // The list-update event is posted before leaving, so its listeners can refresh the friend
        // list.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPDATA_FRENDSAFING_LIST));
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, including after a delete, once the base class has finished its
        // own teardown.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.BACK_FRIEND_DETAIL));
    }

    @Override
    public void onSafeRecordLoaded(List<SafeInfo> safeInfos) {
        // Records are appended, not replaced; the trip-record label is hidden only when the list
        // is still empty after this page.
        recordList.addAll(safeInfos);
        adapter.notifyDataSetChanged();
        if(recordList.size()==0){
            mTvTripRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        super.onEventMainThread(event);
        // An event with this code replaces the shown name with the event message without reloading
        // the profile; other codes are left to the base class.
        if (event.getCode() == EventBusMessage.UPDATE_FRIEND_NEWS_NAME) {
            mTvName.setText(event.getMessage());
        }
    }

    @Override
    public void onFriendInfo(FriendInfo friendInfo) {
        mTvName.setText(friendInfo.getFriendRemark());
        mTvPhotoNum.setText(friendInfo.getFriendPhone());
        // Seeds the toggle state that onViewClicked reads for the default icon.
        defaulted = friendInfo.isDefaulted();
        refreshDefaultIcon();
        dismissLoaddialog();
    }
}
