/*
 * Lists the friends chosen for a safety-guard session and lets the user take one out with the
 * minus icon. A removal first sends the relation change through SafelyPresenter. It then tells the
 * hosting FriendSafingActivity by phone number, drops the friend from the list passed in and
 * redraws. The RelationView callbacks are empty, so the presenter's results never change this
 * list.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSafingActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.util.List;

public class SelectFriendAdapter extends BaseRecyAdapter implements SafelyPresenter.RelationView {

    private static final String logTag = "SelectFriendAdapter";
    private List<FriendInfo> mDatas;
    private SafelyPresenter presenter;
    private String safeId;
    private FriendSafingActivity activity;

    public SelectFriendAdapter(Context cxt, int res, List<FriendInfo> friendInfos, String safeId) {
        super(cxt, res);
        mDatas = friendInfos;
        this.safeId = safeId;
        // The context is cast here, so the adapter can only be built from a FriendSafingActivity.
        activity = (FriendSafingActivity) cxt;

        presenter = new SafelyPresenter();
        presenter.setRelationView(this);
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder mHolder, final int position) {
        final FriendInfo friend = mDatas.get(position);
        mHolder.setText(R.id.tv_name, friend.getFriendRemark());
        mHolder.GlideImage(R.id.iv_icon, friend.getFriendIcon());
        ImageView ivSubtract = (ImageView) mHolder.getView(R.id.iv_subtract);
        ivSubtract.setOnClickListener(v -> {
            removeFriend(friend, v);
        });
    }

    private void removeFriend(FriendInfo friend, View v) {
        // The row is removed right after saveRelation is called, whatever the presenter reports
        // later.
        presenter.saveRelation(safeId, friend.getFriendId());
        activity.removeFriendByPhone(friend.getFriendPhone());
        // Removes by object, not by index, so the captured friend is still found after earlier
        // rows were deleted and positions shifted.
        mDatas.remove(friend);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }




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
    public Context getActContext() {
        return null;
    }

    @Override
    public void onRelated(BaseJson json) {

    }


    @Override
    public void requestFailure(Throwable error) {

    }

    @Override
    public void responseError(int code, String msg) {

    }

}
