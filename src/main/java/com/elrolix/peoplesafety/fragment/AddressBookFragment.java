/*
 * Shows the device's phone contacts as an alphabetical list beside a letter index. initData
 * attaches both RecyclerViews to adapters that receive the same friendList object, then calls
 * loadContacts. loadContacts refills that list, sorts it with FriendCom, flags the first entry of
 * each letter group as a header through setCancel, and redraws both lists. Tapping a letter runs
 * selectIndex, which highlights the letter and scrolls the contact list to that letter's header.
 * Scrolling the contact list also runs selectIndex, but it only moves the highlight to the letter
 * of the first visible contact, and tapping a contact opens FriendDetailActivity.
 */
package com.elrolix.peoplesafety.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolix.peoplesafety.Activity.SafeGuard.FriendDetailActivity;
import com.elrolix.peoplesafety.Base.BaseFragment;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.View.common.FriendCom;
import com.elrolix.peoplesafety.View.recylerviewUtils.AdvertiseLinearLayoutManager;
import com.elrolix.peoplesafety.adapter.FriendLetterListAdapter;
import com.elrolix.peoplesafety.adapter.IndexArraysAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;
import com.elrolix.peoplesafety.javabean.PhoneDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AddressBookFragment extends BaseFragment {
    private static final String TAG = "FriendFragment";
    /**
     * Tag value that marks the one letter TextView currently highlighted; selectIndex finds the
     * old highlight by comparing tags with this value and resets it to an empty string.
     */
    private static final String TAG_INDEX = "INDEX_NUM";
    RecyclerView friendRecycler;
    RecyclerView letterRecycler;
    /**
     * Index letters A to Z. A letterRecycler adapter position is used directly as an index into
     * this array, so position 0 is A and position 25 is Z.
     */
    String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private IndexArraysAdapter letterAdapter;
    private FriendLetterListAdapter friendAdapter;
    private ArrayList<FriendInfo> friendList;
    private AdvertiseLinearLayoutManager layoutManager;

    @Override
    public void responseError(int errorType, String error) {
        showShortToast(error);
    }
    /**
     * Set by scrollToPosition: false when the target row was at or above the visible range, true
     * when it lay below the last visible row.
     */
    private boolean pendingScroll = false;

    @Override
    protected void initView(View view) {
        friendRecycler = view.findViewById(R.id.recy_friend);
        letterRecycler = view.findViewById(R.id.recy_letter);
    }

    @Override
    protected void initData() {
                // The list is created before either adapter because both adapters are constructed
                // with this same object; loadContacts later changes its contents with clear and
                // addAll instead of assigning a new list.
                friendList = new ArrayList<>();

                letterAdapter = new IndexArraysAdapter(getActivity(),
                        R.layout.item_index_array_address_book, friendList);
                letterRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                letterRecycler.setAdapter(letterAdapter);
                setupTouchListeners();

                friendAdapter = new FriendLetterListAdapter(getActivity(),
                        R.layout.item_friend_info_address, friendList);
                layoutManager = new AdvertiseLinearLayoutManager(getActivity());
                friendRecycler.setLayoutManager(layoutManager);
                friendRecycler.setAdapter(friendAdapter);
                // setOnScrollListener replaces any earlier scroll listener rather than adding one.
                friendRecycler.setOnScrollListener(new LetterIndexScrollListener());
        // loadContacts notifies both adapters, so it must run after they are created above.
        loadContacts();
    }

    private void setupTouchListeners() {
        //点击
        friendRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(friendRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position is used as an index into friendList, the list passed to
                // friendAdapter, so it points at the sorted entry that was tapped.
                FriendDetailActivity.startWithInfo(context, friendList.get(vh.getAdapterPosition()));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        letterRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(letterRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A tap both highlights and scrolls; if the tapped letter has no header,
                // selectIndex moves on to the following letters.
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
        // With scroll true and no header for this letter, the else branch recurses to the next
        // position until a letter with a header is found or Z is reached. For example, tapping B
        // when headers exist only for A and C highlights and scrolls to C. With scroll false, a
        // letter without a header changes nothing.
        if (isLetterHeader(letters[position])) {

            // Clears the old highlight, found by its TAG_INDEX tag among the attached rows.
            for (int i = 0; i < letterRecycler.getChildCount(); i++) {
                View view = letterRecycler.getChildAt(i);
                // A null child returns from the whole method, so neither the clearing nor the new
                // highlight is completed.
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
                // Only an attached row can be highlighted; if the target row is off screen, the
                // old highlight is still cleared but no new one is set.
                tvLetter.setTextColor(getResources().getColor(R.color.red_text));
                tvLetter.setTag(TAG_INDEX);
            }
            String key = letters[position];
            // Only taps scroll. The scroll listener passes false, so highlighting during a scroll
            // never starts another scroll.
            if (scroll) {
                scrollToLetter(key);
            }
        }
        else if (scroll && position != letters.length - 1) {
            selectIndex(true, position + 1);
        }
    }
    //判断首字母
    private boolean isLetterHeader(String letter) {
        // True only when a header entry (getCancel) starts with this letter. Only headers' remarks
        // are read, and markSectionHeaders never flags an empty remark.
        for (int i = 0; i < friendList.size(); i++) {
            FriendInfo item = friendList.get(i);
            // The comparison ignores case, so a lowercase result from StrUtils.getFirstLetter
            // still matches the uppercase entries of letters.
            if (item.getCancel() && letter.equalsIgnoreCase("" + StrUtils.getFirstLetter(item.getFriendRemark().charAt(0)))) {
                return true;
            }
        }
        return false;
    }
    public void loadContacts() {
        // Objects.requireNonNull throws NullPointerException when the fragment has no activity,
        // before friendList is touched.
        List<PhoneDto> phone = AppUtils.getPhone(Objects.requireNonNull(getActivity()));
        List<FriendInfo> list = new ArrayList<>();
        for (PhoneDto friend : phone) {
            FriendInfo friendInfo = new FriendInfo();
            //传人姓名
            friendInfo.setFriendName(friend.getName().trim());
            //传人手机号
            friendInfo.setFriendPhone(friend.getTelPhone().trim());
            //传人昵称
            friendInfo.setFriendRemark(friend.getName().trim());
            // The name is also stored as the remark because every letter lookup in this class
            // reads getFriendRemark, so contacts are indexed by name.
            list.add(friendInfo);
        }
        // Contacts are gathered in a separate list first and then copied in, so friendList stays
        // the same object the adapters were given.
        friendList.clear();
        friendList.addAll(list);
        Collections.sort(friendList, new FriendCom());
        // Header flags depend on the neighbouring entry, so they can only be set after sorting.
        markSectionHeaders(friendList);
        letterAdapter.notifyDataSetChanged();
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * Sets each entry's cancel flag to true when it starts a letter group and false otherwise, by
     * comparing the first letter of its remark with the previous entry's. Only neighbours are
     * compared, so this relies on the sort placing equal first letters next to each other. For
     * example, first letters Z, Z, L give true, false, true.
     */
    private void markSectionHeaders(ArrayList<FriendInfo> friendList) {
        // Never reassigned, so every non-header branch below sets false.
        Boolean cancel = false;
        for (int i = 0; i < friendList.size(); i++) {
            FriendInfo curFriend = friendList.get(i);
            Lg.i(TAG, "initFriendSelection: " + curFriend.getFriendRemark());
            // Entries for which StrUtils.isContainChinese returns false, and empty remarks, are
            // never headers, so isLetterHeader and scrollToLetter cannot find their letters.
            if (StrUtils.isContainChinese(curFriend.getFriendRemark()) && !"".equalsIgnoreCase(curFriend.getFriendRemark())) {
                if (i - 1 >= 0) {
                    FriendInfo lastFriend = friendList.get(i - 1);//上一个
                    String curName = StrUtils.getFirstLetter(curFriend.getFriendRemark().charAt(0)) + "";
                    // An empty previous remark yields an empty lastName instead of calling charAt
                    // on an empty string, and the next check treats that as a letter change.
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
     * Compares each header's first letter with letter, ignoring case, and scrolls to it; the loop
     * does not stop at a match, so every matching header triggers scrollToPosition.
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
        // At or above the first visible row, smoothScrollToPosition brings the row into view; for
        // example, first = 10 and n = 3 scrolls up to row 3.
        if (n <= first) {
            pendingScroll = false;
            friendRecycler.smoothScrollToPosition(n);
        } else if (n <= last) {
            pendingScroll = false;
            View childAt = friendRecycler.getChildAt(n-first);
            int top = childAt.getTop(); // 计算要滚动的距离
            friendRecycler.smoothScrollBy(0, top);
        } else {
            // Below the last visible row, the layout manager is asked directly to smooth scroll to
            // n, with a fresh RecyclerView.State.
            layoutManager.smoothScrollToPosition(friendRecycler, new RecyclerView.State(), n);
            pendingScroll = true;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps the index highlight on the letter of the first visible contact while the list scrolls,
     * calling selectIndex with scroll false.
     */
    class LetterIndexScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPosition = manager.findFirstVisibleItemPosition();
            // LinearLayoutManager reports -1 (RecyclerView.NO_POSITION) when no row is visible,
            // for example when the list is empty.
            if (firstPosition == -1){
                return;
            }
            //姓
            String remark = friendList.get(firstPosition).getFriendRemark();
            String s = remark.isEmpty() ? "" : StrUtils.getFirstLetter(remark.charAt(0)) + "";
            Lg.i(TAG, "onScrolled:     s=====" + s);
            // An empty remark gives an empty s, and a null result from StrUtils.getFirstLetter
            // becomes the text "null" through string concatenation. Both are skipped so they do
            // not fall back to index 0.
            if (!s.isEmpty() && !s.equals("null")){
                selectIndex(false, indexOfLetter(s));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_address_book;
    }

    /**
     * Returns the position of s in letters, ignoring case, or 0 when s is not A to Z, so such
     * input maps to A.
     */
    private int indexOfLetter(String s) {
        for (int i = 0; i < letters.length; i++) {
            if (s.equalsIgnoreCase(letters[i])) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void requestFailure(Throwable e) {

    }
}
