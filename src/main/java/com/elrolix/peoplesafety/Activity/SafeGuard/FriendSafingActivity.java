/*
 * Shows the user's friends above a strip of chosen guardians, lets the user tick guardians, and
 * passes the chosen ids on when the right title button is pressed. Launch extras set the mode
 * (type), a session id (ID) and a help id. initData asks SafelyPresenter for the list, and
 * showSafingList fills allFriends and selectedFriends, the two shared lists that both adapters
 * display. Selection changes come from the group checkbox, from EventBus messages that carry an
 * item position, and from removeFriendByPhone; each of these refreshes the adapters and the
 * counter text. Type 1 checks a module switch and requests permissions before opening
 * SafeAccompanyActivity, type 2 opens it directly, and type 3 just returns.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Activity.alarm.AlarmUtil;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.recylerviewUtils.ItemClickSupport;
import com.elrolix.peoplesafety.adapter.AllFriendAdapter;
import com.elrolix.peoplesafety.adapter.SelectFriendAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.SafingInfoList;
import com.elrolix.peoplesafety.presenter.SafeGroupPresenter;
import com.elrolix.peoplesafety.presenter.VideoTypePresenter;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class FriendSafingActivity extends BaseActivity implements  ItemClickSupport.OnItemClickListener, SafeGroupPresenter.CompleteView, SafeGroupPresenter.RefreshView, VideoTypePresenter.SwitchResultView, SafelyPresenter.SafingListView, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "FriendSafingActivity";
    @BindView(R.id.tv_left)
    TextView mTvLeft;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_select)
    TextView mTvSelect;
    @BindView(R.id.recycler_select)
    RecyclerView mRecyclerSelect;
    @BindView(R.id.recycler_friend)
    RecyclerView mRecyclerFriend;
    @BindView(R.id.tv_add_friend)
    TextView mTvAddFriend;
    @BindView(R.id.btn_icon)
    Button mBtnIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_photo)
    TextView mTvPhoto;
    @BindView(R.id.ll_group)
    LinearLayout mLlGroup;
    @BindView(R.id.rl_teamer_sel)
    RelativeLayout mRlTeamerSel;
    @BindView(R.id.cb_Select)
    CheckBox mCbSelect;
    private AllFriendAdapter allFriendAdapter;// 全部好友
    private SelectFriendAdapter selectFriendAdapter;// 已选择好友
    private List<FriendInfo> allFriends;
    private List<FriendInfo> selectedFriends;
    /**
     * Comma-joined ids of selectedFriends, set on the done click and read again in
     * onPermissionsGranted, which runs only after the asynchronous switch check and permission
     * request.
     */
    private String selectedIds = "";
    /**
     * Taken from the helpId extra and only forwarded to SafeAccompanyActivity; it is null unless
     * the activity was started with startWithHelpId.
     */
    private String helpId = "";
    FriendInfo currentFriend; //当前选择的守护人
    private SafeGroupPresenter groupPresenter = new SafeGroupPresenter();
    /**
     * A non-empty value makes group checkbox changes call the server and makes list clicks open
     * the chat by id only.
     */
    public String safeId = "";// 有一个值 界面不一样
    private VideoTypePresenter safeInfoPresenter = new VideoTypePresenter();
    /**
     * Mode from the type extra, -1 when absent. Values 1, 2 and 3 choose the done-button path; 3
     * also skips preselecting default friends and uses the server's flag for the group person.
     */
    public int safeType = -1;
    private SafelyPresenter friendPresenter;


    /**
     * Sets only the type extra, so ID and helpId read as null in initView.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FriendSafingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithHelpId(Context context, int type, String helpId) {
        Intent intent = new Intent(context, FriendSafingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("helpId", helpId);
        context.startActivity(intent);
    }

    /**
     * Passes a session id under the ID extra, which initData forwards to both adapters and to
     * loadSafingList.
     */
    public static void startWithId(Context context, int type, String ID) {
        Intent intent = new Intent(context, FriendSafingActivity.class);
        intent.putExtra("ID", ID);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    /**
     * Closes the loading dialog opened in initView, so a failed request does not leave it on
     * screen.
     */
    @Override
    public void responseError(int code, String errorInfo) {
        dismissLoadingDialog();
        showShortToast(errorInfo);
    }
    @Override
    protected int setViewId() {
        return R.layout.activity_friend_safing;
    }

    @Override
    protected void initView() {
        // The dialog stays up until showSafingList or responseError dismisses it.
        showLoadingDialog();
        safeId = getIntent().getStringExtra("ID");
        helpId = getIntent().getStringExtra("helpId");
        safeType = getIntent().getIntExtra("type", -1);
        mTvCenter.setText("当前守护人");
        mTvRight.setText("完成");
        mTvRight.setVisibility(View.VISIBLE);
        mBtnIcon.setVisibility(View.GONE);
        // Both lists are created once here and handed to the adapters in initData. Later code only
        // clears and refills them, so the adapters keep the same instances.
        allFriends = new ArrayList<>();
        selectedFriends = new ArrayList<>();

    }
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        mRecyclerSelect.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRecyclerFriend.setLayoutManager(new LinearLayoutManager(this));
        // The adapters get safeId before the null check below, so they receive null when no ID
        // extra was given.
        allFriendAdapter = new AllFriendAdapter(this, R.layout.item_all_friend_safing, allFriends, safeId);
        selectFriendAdapter = new SelectFriendAdapter(this, R.layout.item_selected_friend_safe, selectedFriends, safeId);
        mRecyclerFriend.setAdapter(allFriendAdapter);
        mRecyclerSelect.setAdapter(selectFriendAdapter);
        if (TextUtils.isEmpty(safeId)) {
            safeId = "";
        }
        groupPresenter.setRefreshView(this);
        groupPresenter.setCompleteView(this);
        friendPresenter = new SafelyPresenter();
        // 显示模块开关接口
        safeInfoPresenter.attachResultView(this);
        friendPresenter.setSafingListView(this);
        // The result comes back through showSafingList, or through responseError on failure.
        friendPresenter.loadSafingList(safeId);

        bindItemClick();
    }


    private void bindItemClick() {
        // Only the full friend list gets item clicks; the selected strip has none.
        ItemClickSupport.addTo(mRecyclerFriend).setOnItemClickListener(this);
    }

    /**
     * 获取守护人列表
     *
     * @param safingInfoList
     */
    @Override
    public void showSafingList(SafingInfoList safingInfoList) {
        // Clearing both lists first makes a reload replace the data instead of appending to it.
        allFriends.clear();
        selectedFriends.clear();
        // Outside type 3, friends from getAllFriends that are flagged as default start selected,
        // and their selected flag is set to match.
        if (safeType != 3) {
            for (FriendInfo friendInfos : safingInfoList.getAllFriends()) {
                if (friendInfos.isDefaulted()) {
                    selectedFriends.add(friendInfos);
                    friendInfos.setSelected(friendInfos.isDefaulted());
                }
            }
        }
        // Friends the server already chose are appended after the defaults.
        if (safingInfoList.getSelectedFriends() != null) {
            selectedFriends.addAll(safingInfoList.getSelectedFriends());
        }
        // The group person block is shown only when getSelectGroups has a non-empty user id.
        // Otherwise the block is hidden and currentFriend keeps its earlier value.
        if (safingInfoList.getSelectGroups() != null && !TextUtils.isEmpty(safingInfoList.getSelectGroups().getUserId())) {
            showSafePerson(safingInfoList.getSelectGroups());
        } else {
            mLlGroup.setVisibility(View.GONE);
        }
        // The visible list comes from getDownAllFriend, not from getAllFriends, which is used
        // above only for defaults.
        allFriends.addAll(safingInfoList.getDownAllFriend());
        allFriendAdapter.notifyDataSetChanged();
        selectFriendAdapter.notifyDataSetChanged();
        updateSelectedCount();
        dismissLoadingDialog();
    }

    // 显示群组
    private void showSafePerson(SafingInfoList.SafePerson safePerson) {
        FriendInfo friendInfo = new FriendInfo();
        friendInfo.setSelected(true);
        friendInfo.setFriendId(safePerson.getUserId());
        friendInfo.setFriendName(safePerson.getUsername());
        friendInfo.setFriendRemark(safePerson.getUsername());
        friendInfo.setFriendPhone(safePerson.getUserPhone());
        currentFriend = friendInfo;
        // The listener is removed before setChecked so that setting the first state neither adds
        // the person a second time nor calls the server.
        mCbSelect.setOnCheckedChangeListener(null);
        // In type 3 the server's isSelected decides; in every other type the person starts checked
        // and selected.
        if (safeType == 3 && !safePerson.isSelected()) {
            mCbSelect.setChecked(false);
        } else {
            mCbSelect.setChecked(true);
            selectedFriends.add(currentFriend);
        }
        mTvName.setText(safePerson.getUsername());
        mTvPhoto.setText(safePerson.getUserPhone());
        mCbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedFriends.add(currentFriend);
                // With no session id the change stays local. Otherwise joining or leaving is sent
                // at once through groupPresenter, whose callbacks only log.
                if (!TextUtils.isEmpty(safeId)) {
                    groupPresenter.completeSafeGroup(safeId, safePerson.getId(), safePerson.getUserId());
                }
            } else {
                selectedFriends.remove(currentFriend);
                if (!TextUtils.isEmpty(safeId)) {
                    groupPresenter.exitGroup(safePerson.getUserId(), safeId, safePerson.getId());
                }
            }
            updateSelectedCount();
            selectFriendAdapter.notifyDataSetChanged();
        });
    }


    private void updateSelectedCount() {

        String format = "已选择" + selectedFriends.size() + "人，最多选择4人";
        mTvSelect.setText(format);
        // Example: with two selected the text is 已选择2人，最多选择4人. The span from index 3 to 4, the
        // character right after the three-character prefix, colours the 2.
        SpannableStringBuilder style = new SpannableStringBuilder(mTvSelect.getText().toString());
        //设置文字颜色
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_blue)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSelect.setText(style);
    }


    /**
     * 重新加载好友
     */
    public void reloadFriends() {
        // Re-requests the whole list with the current safeId. showSafingList then rebuilds both
        // lists, so any local selection the server does not return is dropped.
        friendPresenter.loadSafingList(safeId);
    }


    /**
     * 根据选择情况跟新已选守护人
     *
     * @param optionPosition
     */
    public void updateFriendSelection(boolean isChecked, int optionPosition) {
        // optionPosition indexes allFriends. Checking appends that exact object; unchecking
        // removes every selected entry with the same friend id.
        String selectedFriendId = allFriends.get(optionPosition).getFriendId();
        if (isChecked) {
            selectedFriends.add(allFriends.get(optionPosition));
        } else {
            for (int i = 0; i < selectedFriends.size(); i++) {
                if (selectedFriends.get(i).getFriendId().equals(selectedFriendId)) {
                    selectedFriends.remove(i);
                    // Steps back after a removal because later items shift left. For [A, B, B],
                    // removing B at index 1 checks index 1 again and also removes the second B.
                    i--;
                }
            }
        }
        selectFriendAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }




    /**
     * Matches friends on phone and clears each match's selected flag. List.remove(Object) then
     * drops only the first equal entry from selectedFriends for each matching friend.
     */
    public void removeFriendByPhone(String phone) {
        for (int i = 0; i < allFriends.size(); i++) {
            if (allFriends.get(i).getFriendPhone().equals(phone)) {
                allFriends.get(i).setSelected(false);
                selectedFriends.remove(allFriends.get(i));
            }
        }
        selectFriendAdapter.notifyDataSetChanged();
        allFriendAdapter.notifyDataSetChanged();
        updateSelectedCount();
    }
    @Override
    public void onEventMainThread(EventBusMessage event) {
        super.onEventMainThread(event);
        switch (event.getCode()) {
            // These three codes all trigger a full reload from the server.
            case EventBusMessage.UPDATA_FRENDSAFING:
            case EventBusMessage.BACK_FRIEND_DETAIL:
            case EventBusMessage.UPDATA_FRENDSAFING_LIST:
                reloadFriends();
                break;
            // The message must be a decimal position into allFriends, with b1 as the checked
            // state. A non-numeric message throws NumberFormatException.
            case EventBusMessage.UPLOAD_UPDATE_THE:
                updateFriendSelection(event.isB1(), Integer.valueOf(event.getMessage()));
                break;
            default:
                break;
        }

    }


    @OnClick({R.id.iv_left, R.id.tv_right, R.id.rl_teamer_sel, R.id.tv_add_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.rl_teamer_sel:
                // currentFriend is set only by showSafePerson. This row sits in the group block,
                // which is hidden when there is no group person.
                ChatSafeActivity.Companion.startWithName(this, currentFriend.getFriendId(), currentFriend.getFriendName());
                break;
            case R.id.tv_right:
                // Computed before the switch so that the type 1 path can read it after its
                // asynchronous steps.
                selectedIds = getSelectedIds();
                // Types other than 1, 2 and 3 do nothing here.
                switch (safeType) {
                    // Continues in showResult or showResultWithError once the switch state is
                    // known.
                    case 1:
                        // 调一下开关接口
                        safeInfoPresenter.loadModuleSwitch("safe", safeInfoPresenter.getModuleId("safe"));
                        break;
                    case 2:// 护送到底
                        Bundle safeBundle = new Bundle();
                        // The bundle is empty; only the ids are passed on.
                        SafeAccompanyActivity.start(this, safeBundle, selectedIds);
                        finish();
                        break;
                    case 3:
                        // Returns through onBackPressed, which posts the selection to subscribers.
                        onBackPressed();
                        break;
                }
                break;
            case R.id.tv_add_friend:
                Intent intent = new Intent(this, AddFriendActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Joins friend ids with commas in list order. For example, ids 7, 9 and 12 give 7,9,12, and an
     * empty selection gives an empty string.
     */
    private String getSelectedIds() {
        StringBuilder selectedIds = new StringBuilder();
        for (FriendInfo friendInfo : selectedFriends) {
            if (selectedIds.length() == 0) {
                selectedIds = new StringBuilder(friendInfo.getFriendId());
            } else {
                selectedIds.append(",").append(friendInfo.getFriendId());
            }
        }
        return selectedIds.toString();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the normal back handling, posts UPDATA_MAP carrying the selectedFriends list
        // itself. Subscribers therefore also get the final selection on a type 3 done click.
        EventBusMessage eventBusMessage = new EventBusMessage(EventBusMessage.UPDATA_MAP);
        eventBusMessage.setSelectedFriends(selectedFriends);
        EventBus.getDefault().post(eventBusMessage);
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, View v, int position) {
        // Entries flagged none are ignored. With no session id the chat is opened by id and name,
        // otherwise by id only.
        if (!allFriends.get(position).isNone()) {
            if (TextUtils.isEmpty(safeId)) {
                ChatSafeActivity.Companion.startWithName(this, allFriends.get(position).getFriendId(), allFriends.get(position).getFriendName());
            } else {
                ChatSafeActivity.Companion.start(this, allFriends.get(position).getFriendId());
            }
        }

    }


    @Override
    public void showResult(BaseJson data) {
        // Only when checkNet passes does it request the required permissions with request code 4.
        // The answer arrives in onPermissionsGranted or onPermissionsDenied through
        // onRequestPermissionsResult.
        if (checkNet()) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_tip), 4, AppConstants.requiredPermissions);
        }
    }
    @Override
    public void showResultWithError(BaseJson data, int position, String content) {
        // Shows the alarm dialog. Its retry action runs showResult, so a retry skips the switch
        // call and goes straight to the permission request.
        AlarmUtil.showAlarmDialog(this, data, position, () -> {
            retry(data);
        }, content);
    }

    private void retry(BaseJson data) {
        showResult(data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Proceeds only when the granted list is at least as long as requiredPermissions. For
        // example, two of three granted shows the toast and stays on this screen.
        if (perms.size() < AppConstants.requiredPermissions.length) {
            showShortToast("亲友互助的功能需要通过权限验证，请授予相应权限");
        } else {
            // Uses the selectedIds captured at the done click and the helpId extra, then closes
            // this screen.
            SafeAccompanyActivity.startWithHelpId(this, new Bundle(), selectedIds,helpId);
            finish();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
    @Override
    public void onRefresh() {
        // Both groupPresenter callbacks only log, so the list is not reloaded after a join or a
        // leave.
        Lg.i(TAG, "delCurrentGroupSuccess: 删除分组");
    }
    @Override
    public void onGroupCompleted() {
        Lg.i(TAG, "delCurrentGroupSuccess: 添加分组");
    }
    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public List<FriendInfo> getSelectedFriends() {
        return selectedFriends;
    }
}
