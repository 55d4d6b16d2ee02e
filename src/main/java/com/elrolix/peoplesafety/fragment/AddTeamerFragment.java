/*
 * Shows the user's friends sorted by initial letter beside an A–Z index strip and lets them be
 * tapped on or off before opening FriendSelectActivity. FriendPresenter delivers friends to
 * onFriendsLoaded, which refills the shared friendList, sorts it with FriendCom and flags the
 * first entry of each initial through setCancel(true). Those flags drive both index strip
 * directions. Tapping a letter highlights it and scrolls the list to its flagged entry. Scrolling
 * the list highlights the letter of the first visible entry. Two EventBus codes trigger a reload.
 */
package com.elrolix.peoplesafety.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendSelectActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.View.common.FriendCom;
import com.elrolix.peoplesafety.View.recylerviewUtils.AdvertiseLinearLayoutManager;
import com.elrolix.peoplesafety.adapter.FriendTeamListAdapter;
import com.elrolix.peoplesafety.adapter.IndexArraysAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddTeamerFragment extends BaseFragment implements View.OnClickListener, FriendPresenter.InviteListView, FriendPresenter.FriendListView {
    /**
     * Position i in the index strip is assumed to be LETTERS[i]; highlightLetter and letterIndex
     * both depend on that 26-entry order.
     */
    public static String[] LETTERS = new String[]{
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z"};
    private static final String TAG = "FriendFragment";
    private IndexArraysAdapter letterAdapter;
    private FriendTeamListAdapter friendAdapter;
    RecyclerView friendRecycler, letterRecycler;
    /**
     * Tag placed on the index TextView that is currently highlighted, so the next highlight can
     * find and reset it.
     */
    private static final String INDEX_TAG_KEY = "INDEX_NUM";
    private AdvertiseLinearLayoutManager layoutManager;
    /**
     * 好友数据
     */
    private ArrayList<FriendInfo> friendList;
    private boolean pendingFlag = false;
    private FriendPresenter presenter;
    LinearLayout confirmButton;
    /**
     * Starts empty and is replaced in onFriendsLoaded by the list the presenter delivered.
     */
    private List<FriendInfo> selectedFriends;

    @Override
    public void responseError(int responseType, String error) {
        showShortToast(error);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team_list_friend;
    }

    @Override
    protected void initView(View view) {
        friendRecycler = (RecyclerView) view.findViewById(R.id.recy_friend);
        letterRecycler = (RecyclerView) view.findViewById(R.id.recy_letter);
        confirmButton = (LinearLayout) view.findViewById(R.id.add_member_to_team_fm);
        confirmButton.setOnClickListener(this);
        selectedFriends = new ArrayList<>();
    }

    public ArrayList<FriendInfo> getFriendList() {
        return friendList;
    }

    @Override
    protected void initData() {
        //    子view控件数据初始化
        friendList = new ArrayList<>();
        //索引字母adapter
        letterAdapter = new IndexArraysAdapter(getActivity(), R.layout.item_index_array, friendList);
        // Both adapters share the one friendList instance, which onFriendsLoaded clears and
        // refills in place so that notifyDataSetChanged on each adapter sees the new data.
        letterRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        letterRecycler.setAdapter(letterAdapter);
        //好友列表和索引字母的点击事件
        setupItemTouchListeners();
        //好友列表adapter
        friendAdapter = new FriendTeamListAdapter(getActivity(), R.layout.item_friend_team_info, friendList);
        layoutManager = new AdvertiseLinearLayoutManager(getActivity());

        friendRecycler.setLayoutManager(layoutManager);
        friendRecycler.setAdapter(friendAdapter);
        //好友列表滚动监听，使索引字母条目与之对应变色
        friendRecycler.setOnScrollListener(new FriendIndexScrollListener());
        presenter = new FriendPresenter();
        presenter.setFriendListView(this);
        presenter.setInviteListView(this);
        presenter.loadFriends("");
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.add_member_to_team_fm){
            Intent intent = new Intent();
            intent.setClass(context, FriendSelectActivity.class);
            // selectedFriends holds the same FriendInfo objects as friendList, so each one's
            // isSelected flag reflects the taps. Before any load it is the empty list from
            // initView.
            intent.putExtra("data", (Serializable) selectedFriends);
            startActivity(intent);
        }
    }

    /**
     * 好友列表和索引字母列表的点击事件
     */
    private void setupItemTouchListeners() {
        friendRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(friendRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Flips isSelected on the tapped friend object itself; the adapter redraws from
                // that flag.
                boolean selected = friendList.get(vh.getAdapterPosition()).isSelected();
                friendList.get(vh.getAdapterPosition()).setSelected(!selected);
                friendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        //点击索引字母，使字母变色并滚动到对应的好友
        letterRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(letterRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                // key true means the friend list is scrolled too, and letters without friends are
                // skipped forward to the next one that has some.
                highlightLetter(true, position);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    /**
     * 索引字母变色；没有以该字母开头的好友时，key 为 true 则尝试下一个字母
     *
     * @param key     是否同时滚动好友列表
     * @param postion 索引字母的位置
     */
    private void highlightLetter(boolean key, int postion) {
        // The row is looked up by adapter position; it is null when that row is not attached.
        View childAt = letterRecycler.getLayoutManager().findViewByPosition(postion);
        TextView tv = childAt == null ? null : (TextView) childAt.findViewById(R.id.tv_letter);
        // When no flagged friend starts with this letter and key is true, it recurses to the next
        // letter until Z. For example, tapping B with no B friends but some C friends highlights C
        // and scrolls to it. From scrolling, key is false and nothing changes.
        if (hasLetterFriend(LETTERS[postion])) {

            // Walks attached children by child index, not adapter position, and skips nulls. It
            // clears whichever TextView carries INDEX_TAG_KEY.
            int childCount = 26;
            for (int i = 0; i < childCount; i++) {
                View child = letterRecycler.getChildAt(i);
                if (child == null) continue;
                TextView tvSetOnClick = child.findViewById(R.id.tv_letter);
                if (tvSetOnClick.getTag() != null && tvSetOnClick.getTag().equals(INDEX_TAG_KEY)) {
                    Lg.i(TAG, "tvSetOnClick: ");
                    tvSetOnClick.setTextColor(getResources().getColor(R.color.black_333333));
                    tvSetOnClick.setTag("");
                }
            }
            // If the target row is not attached, the old highlight is still cleared but no new one
            // is set.
            if (tv != null) {
                tv.setTextColor(getResources().getColor(R.color.red_text));
                tv.setTag(INDEX_TAG_KEY);
            }
            String letter = LETTERS[postion];
            if (key) {
                scrollToLetter(letter);
            }
        } else if (key && postion != LETTERS.length - 1)
            highlightLetter(true, postion + 1);
    }


    /**
     * 是否存在以当前字母开头的好友。
     */
    private boolean hasLetterFriend(String letter) {
        // Only entries flagged by markLetterHeaders are checked. Those always have a non-empty
        // remark, so charAt(0) is safe.
        for (int i = 0; i < friendList.size(); i++) {
            FriendInfo data = friendList.get(i);
            if (data.getCancel()) {
                if (letter.equalsIgnoreCase(StrUtils.getFirstLetter(data.getFriendRemark().charAt(0)) + ""))
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onFriendsLoaded(List<FriendInfo> friendInfoList) {
        Lg.i(TAG, "mFriendList: " + friendInfoList);
        friendList.clear();
        friendList.addAll(friendInfoList);
        // This keeps the presenter's own list, in its original order, not the sorted friendList.
        selectedFriends = friendInfoList;
        FriendCom friendCom = new FriendCom();
        // Sorting must precede markLetterHeaders, which compares each entry with its neighbour.
        Collections.sort(friendList, friendCom);
        Lg.i(TAG, "mFriendList:SAS " + friendList);
        //    这里要判断条目的首字母大写  是否合上一条目的首字母大写一致  给出相应的标识
        markLetterHeaders(friendList);
        friendAdapter.notifyDataSetChanged();
        letterAdapter.notifyDataSetChanged();
    }

    /**
     * Flag rules per entry: a remark that is empty or has no Chinese gets false. The first entry,
     * an entry after an empty remark, and an entry whose initial differs from the previous one all
     * get true. Anything else gets false. For example, two adjacent remarks whose first characters
     * both map to the same letter flag the first entry true and the second false.
     */
    private void markLetterHeaders(ArrayList<FriendInfo> friendInfoList) {
        Boolean label = false;
        for (int i = 0; i < friendInfoList.size(); i++) {
            FriendInfo friendInfo = friendInfoList.get(i);
            Lg.i(TAG, "initFriendSelection: " + friendInfo.getFriendRemark());
            if (!StrUtils.isContainChinese(friendInfo.getFriendRemark()) || "".equalsIgnoreCase(friendInfo.getFriendRemark())) {
                friendInfo.setCancel(label);
                continue;
            }
            int indexBefore = i - 1;
            if (indexBefore >= 0) {
                FriendInfo friendInfoBefore = friendList.get(indexBefore);
                String letterNow = StrUtils.getFirstLetter(friendInfo.getFriendRemark().charAt(0)) + "";
                // The previous remark may be empty, so it is guarded before charAt(0).
                String letter = friendInfoBefore.getFriendRemark().isEmpty() ? "" : StrUtils.getFirstLetter(friendInfoBefore.getFriendRemark().charAt(0)) + "";
                if ("".equalsIgnoreCase(letter)) {
                    friendInfo.setCancel(true);
                    continue;
                }
                if (!(letter.equalsIgnoreCase(letterNow))) {
                    friendInfo.setCancel(true);
                    continue;
                }
            } else {
                friendInfo.setCancel(true);
                continue;
            }

            friendInfo.setCancel(label);
        }

    }

    /**
     * 好友列表的区域滚动监听，与索引列表字母对应变色
     */
    class FriendIndexScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Lg.i(TAG, "onScrolled: 滑动监听");
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The first visible entry's initial is mapped to a strip position; an empty remark
            // gives "" and therefore position 0. key is false, so this only moves the highlight.
            int firstVi = layoutManager.findFirstVisibleItemPosition();
            String remark = friendList.get(firstVi).getFriendRemark();
            String s = remark.isEmpty() ? "" : StrUtils.getFirstLetter(remark.charAt(0)) + "";
            Lg.i(TAG, "onScrolled:     s=====" +s );
            highlightLetter(false, letterIndex(s));
        }


    }

    /**
     * 滚动到以该字母开头的好友
     * @param s 索引字母
     */
    public void scrollToLetter(String s){
        // Every flagged entry with the matching initial triggers a scroll. Normally one entry per
        // letter is flagged, giving a single scroll.
        for (int i = 0; i< friendList.size(); i++){
            if (friendList.get(i).getCancel()){
                if ((String.valueOf(StrUtils.getFirstLetter(friendList.get(i).getFriendRemark().charAt(0))).toUpperCase()
                ).equalsIgnoreCase(s))
                    scrollToPosition( i);
            }
        }


    }

    /**
     * 将好友列表滚动到指定位置
     * @param position 好友条目的位置
     */
    private void scrollToPosition(int position) {
        int mFrist = layoutManager.findFirstVisibleItemPosition();//第一个可见条目
        int mLast = layoutManager.findLastVisibleItemPosition();//最后一个可见条目
        Lg.i(TAG, "moveToPosition: "+mFrist+"                 "+mLast);
        // Target at or above the first visible entry: smooth scroll to it. Target already visible:
        // scroll by that row's top so it lands at the top. For example, first 10 and position 13
        // use child 3. Target further down: the layout manager scrolls to it.
        if (position <= mFrist) {
            friendRecycler.smoothScrollToPosition(position);
        } else if (position <= mLast) {
            //    也是向下滑，已知两者之差
            int top = friendRecycler.getChildAt(position - mFrist).getTop();
            friendRecycler.smoothScrollBy(0, top);
        } else {
            layoutManager.smoothScrollToPosition(friendRecycler, new RecyclerView.State(), position);

        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Case-insensitive lookup that returns 0 (A) when nothing matches, for example "" or "#".
     */
    private int letterIndex(String s) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (s.equalsIgnoreCase(LETTERS[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onInviteCountLoaded(String inviteStatus) {

    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        super.onEventMainThread(event);
        int code = event.getCode();
        // 刷新好友列表的事件
        if (code == EventBusMessage.BACK_FRIEND_DETAIL || code == EventBusMessage.UPDATA_FRENDSAFING_LIST) {
            Lg.i(TAG, "onEventMainThread:========================== 一刷新好友列表页面");
            presenter.loadFriends("");

        }
    }

    @Override
    public void requestFailure(Throwable throwable) {
    }

    @Override
    public void onInviteSent(String inviteSentStatus) {
    }

    @Override
    public void onInvitesLoaded(List<FriendInfo> inviteInfoList) {
    }
}
