/*
 * Lists friend invitations and handles accepting, rejecting and deleting them. Rows of type "1"
 * show the friend's name, phone and icon with an account label and no action buttons; other rows
 * show the inviting user's details with accept (red) and reject (blue) buttons. Each action sends
 * the invitation id to FriendPresenter and removes the row from the local list at once, without
 * waiting for the reply. The adapter registers itself as the presenter's accept, reject and status
 * view, and replies come back as toasts built from BaseJson.getError().
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import java.util.List;

public class FriendInviteAdapter extends BaseRecyAdapter implements FriendPresenter.AcceptInviteView,FriendPresenter.RejectInviteView,FriendPresenter.FriendStatusView {
    private static final String TAG = "FriendInviteAdapter";
    private List<FriendInfo> friendInfos;
    private FriendPresenter presenter;
    /**
     * These fields are overwritten on every bind and so hold only the most recently bound row's
     * views; the click lambdas use their own row's data, not these fields.
     */
    private Button redButton;
    private Button blueButton;
    private LinearLayout rightLayout;

    /**
     * The adapter is registered as all three presenter views before any request can be sent.
     */
    public FriendInviteAdapter(Context context, int itemLayoutID, List<FriendInfo> datas) {
        super(context, itemLayoutID);
        this.friendInfos = datas;
        presenter = new FriendPresenter();
        presenter.setAcceptView(this);
        presenter.setFriendStatusView(this);
        presenter.setRejectView(this);
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder holder, int position) {
        final FriendInfo friendInfo = friendInfos.get(position);


        // The type decides whose details appear: "1" uses the friend fields, anything else the
        // user fields.
        if ("1".equals(friendInfo.getType())) {
            holder.setText(R.id.tv_name, friendInfo.getFriendRemark());
            holder.setText(R.id.tv_phone, friendInfo.getFriendPhone());
            holder.GlideImage(R.id.iv_head, friendInfo.getFriendIcon());
        } else {
            holder.setText(R.id.tv_name, friendInfo.getUserRemark());
            holder.setText(R.id.tv_phone, friendInfo.getUserPhone());
            holder.GlideImage(R.id.iv_head, friendInfo.getUserIcon());
        }

        redButton = (Button) holder.getView(R.id.btn_red);
        blueButton = (Button) holder.getView(R.id.btn_blue);
        rightLayout = (LinearLayout) holder.getView(R.id.right);


        // Only invitations not of type "1" get accept and reject buttons, and they hide the
        // account label instead.
        if ("1".equals(friendInfo.getType())) {
            blueButton.setVisibility(View.GONE);
            redButton.setVisibility(View.GONE);
            holder.setVisible(R.id.tv_account, true);
        } else {
            blueButton.setVisibility(View.VISIBLE);
            redButton.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.tv_account, false);
        }


        // Lambdas keep the bound position. After a removal, notifyDataSetChanged rebinds every
        // row, so in [A, B, C], removing B rebinds C with position 1.
        redButton.setOnClickListener(view -> acceptInvite(friendInfo,position,view));


        blueButton.setOnClickListener(view -> rejectInvite(friendInfo,position,view));


        rightLayout.setOnClickListener(view -> confirmDelete(position,friendInfo,view));
    }

    /**
     * The row is removed locally right after the request is sent, so a failed request leaves the
     * list without that invitation.
     */
    private void acceptInvite(FriendInfo friendInfo , int position , View v) {
        presenter.acceptInvite(friendInfo.getId());
        friendInfos.remove(position);
        notifyDataSetChanged();
    }

    private void rejectInvite(FriendInfo friendInfo , int position , View v) {
        presenter.rejectInvite(friendInfo.getId());
        friendInfos.remove(position);
        notifyDataSetChanged();
    }

    private void confirmDelete(int position,FriendInfo friendInfo,View v) {
        // Shows a confirm dialog with OK and Cancel buttons; only the positive button runs
        // deleteInvite.
        PublicUtils.showInteractionDialog("是否删除这条邀请信息?", false,"确定", "取消", (dialog, which) -> deleteInvite(position,friendInfo,dialog,which),mContext);
    }

    /**
     * Removes the row, asks the presenter to update the status for this invitation id, refreshes
     * the list, then closes the dialog.
     */
    private void deleteInvite(int position,FriendInfo friendInfo,DialogInterface dialog,int i) {
        friendInfos.remove(position);
        presenter.updateFriendStatus(friendInfo.getId());
        notifyDataSetChanged();
        dialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return friendInfos.size();
    }

    @Override
    public Context getActContext() {
        return mContext;
    }

    @Override
    public void responseError(int code, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The loading and failure hooks have empty bodies, so no progress or failure UI comes from
     * this adapter.
     */
    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void requestFailure(Throwable e) {

    }

    @Override
    public void onInviteAccepted(BaseJson baseJson) {
        // The toast text comes from BaseJson.getError() for accept, reject and status replies
        // alike.
        Toast.makeText(mContext,baseJson.getError(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInviteRejected(BaseJson baseJson) {
        Toast.makeText(mContext,baseJson.getError(),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFriendStatusUpdated(BaseJson baseJson) {
        Toast.makeText(mContext,baseJson.getError(),Toast.LENGTH_SHORT).show();
    }
}
