/*
 * Lists friend guardian invitations page by page and lets the user pull to refresh, load more,
 * swipe rows, or open the add-friend screen. A FriendPresenter does the loading and hands each
 * page to onInvitesLoaded, which appends it to the list the adapter shows. The first load, a
 * pull-down refresh and a new intent all request the first page, the last two after emptying the
 * list. Leaving through back posts an event asking listeners to update the friend list.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeItemLayout;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.adapter.FriendInviteAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendInviteActivity extends BaseActivity implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, FriendPresenter.InviteListView {

    private static final String TAG = "FriendInviteActivity";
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
    @BindView(R.id.recy_friend)
    RecyclerView mRecyFriend;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initData and used by every loading path.
     */
    private FriendPresenter presenter;
    private FriendInviteAdapter adapter;
    /**
     * Shared by the adapter and every loading path; pages are appended to it.
     */
    private List<FriendInfo> friendList;

    @Override
    public void responseError(int error, String msg) {
        // Only shows the message; rows already loaded stay on screen.
        showShortToast(msg);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_friend_invite;
    }

    @Override
    protected void initView() {
        mTvCenter.setText("亲友守护人邀请");
        // The right-hand image becomes the add-friend button handled in onViewClicked.
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.add_frpend);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new FriendPresenter();
        presenter.setInviteListView(this);

        presenter.refreshInvites();

        friendList = new ArrayList<>();
        mRecyFriend.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendInviteAdapter(this, R.layout.item_friend_invite, friendList);
        mRecyFriend.setAdapter(adapter);
        mSwipeRefreshLayout.setOnLoadListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Hooks the swipe handler for SwipeItemLayout rows into the list's touch handling.
        mRecyFriend.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this screen receives a new intent, it reloads the invites from the first page.
        friendList.clear();
        adapter.notifyDataSetChanged();
        presenter.refreshInvites();
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                onBackPressed();
                break;
            case R.id.iv_right:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
        }
    }

    @Override
    public void onInviteSent(String message) {

    }

    @Override
    public void onInvitesLoaded(List<FriendInfo> friendInfos) {
        Lg.i(TAG, "getFriendListSuccess: " + friendInfos);
        // Each delivered page is appended; a refresh clears the list before it asks for page 1.
        friendList.addAll(friendInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoad() {
        // Asks for the next page, which onInvitesLoaded appends. Both indicators are cleared right
        // after the request is issued, not when the page arrives.
        presenter.loadMoreInvites();
        stopRefreshing();
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the screen at once, so old rows never sit beside
        // the fresh first page.
        friendList.clear();
        adapter.notifyDataSetChanged();
        presenter.refreshInvites();
        stopRefreshing();
    }

    /**
     * Clears both the pull-down and the load-more indicator, whichever one started the request.
     */
    private void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoading(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so listeners are told to update the friend list as
        // this screen closes.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.UPDATA_FRENDSAFING_LIST));
    }
}
