/*
 * Lists the user's friends, loaded through FriendPresenter, alphabetically next to a letter index,
 * with entry points to friend selection and invitations. initData attaches adapters that receive
 * the same friendList object, registers this fragment as the presenter's friend and invite views,
 * and requests the list. onFriendsLoaded refills friendList in place, sorts it with FriendCom,
 * marks the first entry of each letter group as a header via setCancel, and redraws both lists.
 * Tapping a letter highlights it and scrolls to its header, while scrolling the friend list only
 * moves the highlight. Pull-to-refresh and two EventBus codes reload the list.
 */
package com.elrolix.peoplesafety.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSelectActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.View.common.FriendCom;
import com.elrolix.peoplesafety.View.common.SlideRecyclerView;
import com.elrolix.peoplesafety.View.recylerviewUtils.AdvertiseLinearLayoutManager;
import com.elrolix.peoplesafety.adapter.FriendLetterListAdapter;
import com.elrolix.peoplesafety.adapter.IndexArraysAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendFragment extends BaseFragment implements View.OnClickListener, FriendPresenter.InviteListView, FriendPresenter.FriendListView {
    private static final String TAG = "FriendFragment";
    /**
     * Tag marking the single highlighted letter TextView; selectIndex locates the previous
     * highlight by this value and resets its tag to an empty string.
     */
    private static final String TAG_INDEX = "INDEX_NUM";
    /**
     * Letters A to Z, read by position: a letterRecycler adapter position is used directly as the
     * index, so 0 is A and 25 is Z.
     */
    public static String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    SlideRecyclerView friendRecycler;
    RecyclerView letterRecycler;
    LinearLayout selectLayout;
    TextView newsCountText;
    TextView emptyText;
    SwipeRefreshLayout refreshLayout;
    RelativeLayout inviteLayout;
    private IndexArraysAdapter letterAdapter;
    private FriendLetterListAdapter friendAdapter;
    private ArrayList<FriendInfo> friendList;
    /**
     * List sent to FriendSelectActivity as the "data" extra. It starts empty and is replaced by
     * the list object that each onFriendsLoaded call receives.
     */
    private List<FriendInfo> selectedFriends;
    private AdvertiseLinearLayoutManager layoutManager;
    private FriendPresenter presenter;
    private boolean pendingScroll = false;

    @Override
    public void responseError(int errorType, String error) {
        showShortToast(error);
    }

    @Override
    protected void initView(View view) {
        friendRecycler = view.findViewById(R.id.recy_friend);
        letterRecycler = view.findViewById(R.id.recy_letter);
        selectLayout = view.findViewById(R.id.ll_select);
        newsCountText = view.findViewById(R.id.tv_num_news);
        //记录none
        emptyText = view.findViewById(R.id.none_tv_one);
        inviteLayout = view.findViewById(R.id.rl_invite);
        refreshLayout = view.findViewById(R.id.refresh_friend);
        inviteLayout.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        // Created here so that a tap on the select layout before the first load sends an empty
        // list rather than null.
        selectedFriends = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // Created before the adapters because both are constructed with this same object;
        // onFriendsLoaded later changes its contents in place.
        friendList = new ArrayList<>();
        letterAdapter = new IndexArraysAdapter(getActivity(),
                R.layout.item_index_array, friendList);
        letterRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        letterRecycler.setAdapter(letterAdapter);
        setupTouchListeners();

        friendAdapter = new FriendLetterListAdapter(getActivity(), R.layout.item_friend_info, friendList);
        layoutManager =  new AdvertiseLinearLayoutManager(getActivity());
        friendRecycler.setLayoutManager(layoutManager);
        friendRecycler.setAdapter(friendAdapter);
        // setOnScrollListener replaces any earlier scroll listener instead of adding another.
        friendRecycler.setOnScrollListener(new FriendScrollListener());


        presenter = new FriendPresenter();
        // Both views are registered before loadFriends is called, so the presenter's callbacks
        // have this fragment as their target.
        presenter.setFriendListView(this);
        presenter.setInviteListView(this);
        presenter.loadFriends("");
        setupRefresh();
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(() -> refreshFriends());
    }

    private void refreshFriends() {
        // The spinner is hidden immediately, before loadFriends has delivered anything;
        // onFriendsLoaded redraws the list whenever the result arrives.
        refreshLayout.setRefreshing(false);
        presenter.loadFriends("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select:
                Intent intent = new Intent();
                intent.setClass(context, FriendSelectActivity.class);
                // The cast needs the list object to be Serializable, or it throws
                // ClassCastException. The initial ArrayList is Serializable; after a load, the
                // list is whatever onFriendsLoaded received.
                intent.putExtra("data", (Serializable) selectedFriends);
                startActivity(intent);
                break;
            case R.id.rl_invite:
                Intent inviteIntent = new Intent();
                inviteIntent.setClass(context, FriendInviteActivity.class);
                startActivity(inviteIntent);
                break;
            default:
                break;
        }
    }

    private void setupTouchListeners() {
        letterRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(letterRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap highlights and scrolls; a letter without a header passes the tap on to the
                // following letters.
                selectIndex(true, vh.getAdapterPosition());
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    //选中
    private void selectIndex(boolean scroll, int position) {
        // The row is looked up by adapter position; it is null when that row is not attached.
        View letterRow = letterRecycler.getLayoutManager().findViewByPosition(position);
        TextView tvLetter = letterRow == null ? null : (TextView) letterRow.findViewById(R.id.tv_letter);
        // When scrolling and this letter has no header, the else branch tries the next position.
        // For example, tapping X when no header starts with X, Y or Z recurses to Z and stops
        // there without highlighting anything. With scroll false, a letter without a header
        // changes nothing.
        if (isLetterHeader(FriendFragment.LETTERS[position])) {

            // Clears the previous highlight found via TAG_INDEX among the attached rows.
            for (int i = 0; i < letterRecycler.getChildCount(); i++) {
                View view = letterRecycler.getChildAt(i);
                // Returning here skips both the rest of the clearing loop and the new highlight.
                if (view == null){
                    return;
                }
                TextView tv = view.findViewById(R.id.tv_letter);
                if (tv.getTag() != null && tv.getTag().equals(TAG_INDEX)) {
                    //取消字母
                    Lg.i(TAG, "tvSetOnClick: ");
                    tv.setTextColor(getResources().getColor(R.color.black_333333));
                    tv.setTag("");
                }
            }
            //选中字母
            if (tvLetter != null) {
                // The target row can only be highlighted while attached; otherwise the old
                // highlight is cleared and no letter stays marked.
                tvLetter.setTextColor(getResources().getColor(R.color.red_text));
                tvLetter.setTag(TAG_INDEX);
            }
            String key = FriendFragment.LETTERS[position];
            // The scroll listener passes false, so a highlight caused by scrolling never starts a
            // second scroll.
            if (scroll) {
                scrollToLetter(key);
            }
        }
        else if (scroll && position != FriendFragment.LETTERS.length - 1) {
            selectIndex(true, position + 1);
        }
    }

    //判断首字母
    private boolean isLetterHeader(String letter) {
        // True only when a header entry starts with this letter. Only headers' remarks are read,
        // and markSectionHeaders never flags an empty remark.
        for (int i = 0; i < friendList.size(); i++) {
            FriendInfo item = friendList.get(i);
            // Case is ignored, so a lowercase first letter still matches an uppercase entry of
            // LETTERS.
            if (item.getCancel() && letter.equalsIgnoreCase("" + StrUtils.getFirstLetter(item.getFriendRemark().charAt(0)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFriendsLoaded(List<FriendInfo> friends) {
        Lg.i(TAG, "mFriendList: " + friends);
        // Refilled in place so friendList stays the object given to the adapters. Sorting and
        // header marking finish before the notify calls, so both lists draw the final order.
        friendList.clear();
        friendList.addAll(friends);
        // selectedFriends keeps the callback's own list object, so its order is the presenter's
        // and not the sorted order of friendList.
        selectedFriends = friends;
        FriendCom friendCom = new FriendCom();
        Collections.sort(friendList, friendCom);
        Lg.i(TAG, "mFriendList:SAS " + friendList);
        markSectionHeaders(friendList);
        friendAdapter.notifyDataSetChanged();
        letterAdapter.notifyDataSetChanged();
    }

    @Override
    public void onInviteSent(String s) {

    }

    @Override
    public void onInvitesLoaded(List<FriendInfo> invites) {

    }

    @Override
    public void onInviteCountLoaded(String count){
        // Shows the count followed by a fixed suffix meaning new messages; for example, "3" is
        // shown as 3条新消息.
        newsCountText.setText(count+"条新消息");
    }

    /**
     * Marks each entry as a letter-group header (true) or not (false) by comparing its remark's
     * first letter with the previous entry's. Because only neighbours are compared, entries
     * sharing a first letter must be adjacent after sorting, or a letter gets several headers. For
     * example, first letters L, L, W, W give true, false, true, false.
     */
    private void markSectionHeaders(ArrayList<FriendInfo> friendList) {
        // Never reassigned, so each non-header branch stores false.
        Boolean cancel = false;
        for (int i = 0; i < friendList.size(); i++) {
            FriendInfo curFriend = friendList.get(i);
            Lg.i(TAG, "initFriendSelection: " + curFriend.getFriendRemark());
            // Entries for which StrUtils.isContainChinese returns false, and empty remarks, are
            // never headers and cannot be reached from the index.
            if (StrUtils.isContainChinese(curFriend.getFriendRemark()) && !"".equalsIgnoreCase(curFriend.getFriendRemark())) {
                if (i - 1 >= 0) {
                    FriendInfo lastFriend = friendList.get(i - 1);
                    String curName = StrUtils.getFirstLetter(curFriend.getFriendRemark().charAt(0)) + "";
                    // An empty previous remark becomes an empty lastName rather than a charAt call
                    // on an empty string, and it counts as a change of letter.
                    String lastName = lastFriend.getFriendRemark().isEmpty() ? "" : StrUtils.getFirstLetter(lastFriend.getFriendRemark().charAt(0)) + "";
                    if ("".equalsIgnoreCase(lastName)) {
                        curFriend.setCancel(true);
                    } else {
                        if (lastName.equalsIgnoreCase(curName)) {
                            curFriend.setCancel(cancel);
                        } else {
                            curFriend.setCancel(true);
                        }
                    }
                } else {
                    curFriend.setCancel(true);
                }
            } else {
                curFriend.setCancel(cancel);
            }
        }
    }

    /**
     * Scrolls to the header whose first letter equals letter, ignoring case; the loop continues
     * after a match, so each matching header calls scrollToPosition.
     */
    public void scrollToLetter(String letter) {
        for (int i = 0; i < friendList.size(); i++) {
            if (friendList.get(i).getCancel()) {
                if (String.valueOf(StrUtils.getFirstLetter(friendList.get(i).getFriendRemark().charAt(0))).toUpperCase().equalsIgnoreCase(letter)) {
                    scrollToPosition(i);
                }
            }
        }
    }

    private void scrollToPosition(int n) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        Lg.i(TAG, "moveToPosition: " + first +"                 "+last);
        // Target at or above the first visible row: smoothScrollToPosition scrolls up until it
        // shows; for example, first = 8 and n = 2 scrolls to row 2.
        if (n <= first) {
            friendRecycler.smoothScrollToPosition(n);
        } else if (n <= last) {
            View childAt = friendRecycler.getChildAt(n-first);
            int top = childAt.getTop(); // 计算要滚动的距离
            friendRecycler.smoothScrollBy(0, top);
        } else {
            // Target below the last visible row: the layout manager smooth scrolls to n, given a
            // fresh RecyclerView.State.
            layoutManager.smoothScrollToPosition(friendRecycler, new RecyclerView.State(), n);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Moves the index highlight to the letter of the first visible friend on every scroll, calling
     * selectIndex with scroll false so no new scroll starts.
     */
    class FriendScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Lg.i(TAG, "onScrolled: 滑动监听");
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = manager.findFirstVisibleItemPosition();
            // -1 is RecyclerView.NO_POSITION, returned when nothing is visible, for example with
            // an empty list.
            if (firstPosition == -1){
                return;
            }
            //姓
            String remark = friendList.get(firstPosition).getFriendRemark();
            String s = remark.isEmpty() ? "" : StrUtils.getFirstLetter(remark.charAt(0)) + "";
            Lg.i(TAG, "onScrolled:     s=====" + s);
            // s is not checked here. An empty value, or text that is not a letter such as "null"
            // from a null getFirstLetter result, makes indexOfLetter return 0. The highlight then
            // moves to A if some header starts with A, and otherwise stays where it was.
            selectIndex(false, indexOfLetter(s));

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_friend;
    }

    /**
     * Finds s in LETTERS, ignoring case, and falls back to 0 (A) for anything else.
     */
    private int indexOfLetter(String s) {
        for (int i = 0; i < FriendFragment.LETTERS.length; i++) {
            if (s.equalsIgnoreCase(FriendFragment.LETTERS[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        super.onEventMainThread(event);
        // super.onEventMainThread runs first for every code; the two listed codes then reload the
        // list the same way.
        switch (event.getCode()) {
            case EventBusMessage.BACK_FRIEND_DETAIL:
            case EventBusMessage.UPDATA_FRENDSAFING_LIST:
                Lg.i(TAG, "onEventMainThread:========================== 一刷新好友列表页面");
                presenter.loadFriends("");
                break;
            default:
                break;
        }
    }

    @Override
    public void requestFailure(Throwable e) {

    }
}
