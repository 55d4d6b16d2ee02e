/*
 * Friend list adapter where ticking a box adds a friend as a guardian and unticking removes one,
 * with at most four selected at a time. Each user tap updates the FriendInfo model and reports the
 * change to the hosting FriendSafingActivity. When the activity's safeType is 3, a tap also starts
 * a SafelyPresenter request, and the adapter records that tap as pending. If the request fails or
 * returns an error, the adapter reverts the model and the activity to the state before the tap. If
 * it succeeds, the adapter clears the pending record.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSafingActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.util.List;

/**
 * 好友列表（勾选可添加或删除守护人）
 */
public class AllFriendAdapter extends BaseRecyAdapter implements  SafelyPresenter.FileView,SafelyPresenter.RelationView{

    private static final String TAG = "AllFriendAdapter";
    private FriendSafingActivity activity;
    /**
     * 好友列表
     */
    private List<FriendInfo> friends;
    private SafelyPresenter presenter;
    private String userId;
    /**
     * Position of the tap whose request is still running; -1 when no request is pending.
     */
    private int pendingPosition = -1;
    /**
     * Direction of the pending tap, where true means checked; a revert restores the opposite
     * value.
     */
    private boolean pendingChecked;

    public AllFriendAdapter(Context context, int layoutId, List<FriendInfo> friends,String userId) {
        super(context, layoutId);
        this.friends = friends;
        this.presenter = new SafelyPresenter();
        this.presenter.setFileView(this);
        this.presenter.setRelationView(this);
        this.userId = userId;
        // The context must be a FriendSafingActivity, or this cast throws ClassCastException.
        activity = (FriendSafingActivity) context;
    }

    @Override
    public void onBindViewHolder(MYViewholder viewholder, int position) {

        FriendInfo friendInfo = friends.get(position);
        viewholder.setText(R.id.tv_Name,friendInfo.getFriendRemark());
        viewholder.setText(R.id.tv_phonenum,friendInfo.getFriendPhone());
        //如果是默认好友
        viewholder.setVisible(R.id.btn_icon,friendInfo.isDefaulted());

        CheckBox cbSelect = (CheckBox)viewholder.getView(R.id.cb_Select);
        // The previously attached listener still fires here, but onItemChecked ignores it because
        // the box is not pressed.
        cbSelect.setChecked(friendInfo.isSelected());
        viewholder.setVisible(R.id.tv_account,friendInfo.isNone());

        // Friends flagged isNone get no checkbox and show the tv_account view instead.
        cbSelect.setVisibility(friendInfo.isNone() ? View.GONE : View.VISIBLE);

        cbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(cbSelect,position,friendInfo,buttonView,isChecked));
    }

    /**
     * 处理复选框选中事件。
     *
     * @param cbSelect 复选框
     * @param position 位置
     * @param friendInfo 好友信息
     * @param buttonView 触发事件的按钮
     * @param isChecked 是否被选中
     */
    private void onItemChecked(CheckBox cbSelect, int position, FriendInfo friendInfo, CompoundButton buttonView, boolean isChecked) {
        // Filters out programmatic changes such as setChecked during binding or the rollback
        // below, so only real taps reach the model.
        if (!buttonView.isPressed()) { // 如果不是手动按下的，则不执行任何操作。
            return;
        }

        // The limit is checked against the activity's current selection before this tap is
        // applied, so a fifth check is rejected while unchecking stays allowed.
        if (isGuardianLimitReached() && isChecked) { // 当前守护人不能超过四人
            Toast.makeText(mContext, "当前守护人不能超过四人", Toast.LENGTH_SHORT).show();
            // Undoes the visual tick and the model flag, then rebinds everything so the list
            // matches the model.
            cbSelect.setChecked(false);
            friends.get(position).setSelected(false);
            notifyDataSetChanged();
        } else if (cbSelect.isFocusable()) {
            friends.get(position).setSelected(isChecked);
            EventBusMessage eventBusMessage = new EventBusMessage(EventBusMessage.UPLOAD_UPDATE_THE, position + "");

            if (isChecked) {
                // Only one request is tracked, so a second tap before the first request finishes
                // replaces the pending slot.
                if (activity.safeType == 3) {
                    Lg.i(TAG, "onBindViewHolder: 添加守護人");
                    pendingPosition = position;
                    pendingChecked = true;
                    // Checking triggers loadFile and unchecking triggers saveRelation; their
                    // callbacks are onFile and onRelated.
                    presenter.loadFile(userId, friendInfo.getFriendId());
                }
                eventBusMessage.setB1(true);
            } else {
                if (activity.safeType == 3) {
                    Lg.i(TAG, "onBindViewHolder: 刪除守護人");
                    pendingPosition = position;
                    pendingChecked = false;
                    presenter.saveRelation(userId, friendInfo.getFriendId());
                }
                eventBusMessage.setB1(false);
            }


            // The activity is updated right away, without waiting for the request; revertPending
            // undoes it on failure.
            activity.updateFriendSelection(eventBusMessage.isB1(), position);
        }
    }

    /**
     * 检查当前守护人数是否已经达到上限（四个）。
     *
     * @return 如果达到上限返回 true，否则返回 false。
     */
    private boolean isGuardianLimitReached() {
        return activity.getSelectedFriends().size() >= 4;
    }

    private void revertPending() {
        // Does nothing when no request is pending or the list has shrunk below the recorded
        // position.
        if (pendingPosition < 0 || pendingPosition >= friends.size()) {
            return;
        }
        int pos = pendingPosition;
        // The slot is cleared before rolling back, so a second failure callback cannot revert
        // twice.
        pendingPosition = -1;
        // Example: if checking position 2 fails, friend 2 becomes unselected and the activity
        // receives updateFriendSelection(false, 2).
        friends.get(pos).setSelected(!pendingChecked);
        activity.updateFriendSelection(!pendingChecked, pos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void requestFailure(Throwable t) {
        revertPending();
    }

    @Override
    public void responseError(int cmd, String msg) {
        revertPending();
    }


    @Override
    public void onFile(BaseJson baseJson) {
        Lg.i(TAG, "addSaferSuccess: 增加守护人");
        // On success the pending tap is discarded, so a later error cannot undo it.
        pendingPosition = -1;
    }

    @Override
    public void onRelated(BaseJson baseJson) {
        Lg.i(TAG, "deleteSaferSuccess: 删除守护人");
        pendingPosition = -1;
    }

    @Override
    public Context getActContext() {
        return null;
    }
}
