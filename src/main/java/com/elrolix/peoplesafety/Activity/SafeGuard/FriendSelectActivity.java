/*
 * Shows the friends passed in the data extra and filters them as the user types into the search
 * field by setting each friend's cancel flag; tapping a row opens FriendDetailActivity for that
 * friend. Every entry starts with cancel set to true, the same state an empty search restores.
 * Text made only of digits matches the remark or the phone, text containing Chinese matches the
 * remark only, and any other text sets every flag to true.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.StrUtils;
import com.elrolix.peoplesafety.View.SwipeRefresh.OnRecyclerItemClickListener;
import com.elrolix.peoplesafety.adapter.FriendSelectAdapter;
import com.elrolix.peoplesafety.javabean.FriendInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "FriendSelectActivity";
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.iv_search)
    ImageView mIvSearch;
    private FriendSelectAdapter adapter;
    private List<FriendInfo> friends;

    @Override
    public void responseError(int code, String errorInfo) {
        showShortToast(errorInfo);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_friend_select;
    }

    @Override
    protected void initView() {
        mEtSearch.addTextChangedListener(this);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        friends = new ArrayList<>();
        // The data extra must hold a List of FriendInfo. It replaces the list created on the line
        // above, and resetCancelFlags reads it straight away.
        friends = (List<FriendInfo>) getIntent().getSerializableExtra("data");
        resetCancelFlags();
        Lg.i(TAG, "initData: " + friends);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendSelectAdapter(this, R.layout.item_friend_info, friends);
        mRecyclerview.setAdapter(adapter);
        mRecyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerview) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position is used directly as an index into friends.
                FriendInfo friendInfo = friends.get(vh.getAdapterPosition());
                FriendDetailActivity.startWithInfo(FriendSelectActivity.this, friendInfo);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

    }

    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Lg.i(TAG, "afterTextChanged: SSSS");
        // Reads the field itself instead of s; both hold the same text.
        String cText = mEtSearch.getText().toString();
        if (cText.length() == 0) {
            resetCancelFlags();
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < friends.size(); i++) {
                String text = friends.get(i).getFriendRemark();
                String phone = friends.get(i).getFriendPhone();
                // todo  汉语首字母匹配 pinyin4j
                if (StrUtils.isNumeric(cText) && (text.contains(cText) || phone.contains(cText))) {
                    friends.get(i).setCancel(false);
                } else if (StrUtils.isContainChinese(cText) && text.contains(cText)) {
                    friends.get(i).setCancel(false);
                } else {
                    // A non-match gets cancel true, the same value resetCancelFlags gives every
                    // entry.
                    friends.get(i).setCancel(true);
                }
                adapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Sets cancel to true on every friend. It runs on load and whenever the search text is
     * emptied, before the adapter refresh.
     */
    public void resetCancelFlags() {
        for (int i = 0; i < friends.size(); i++) {
            friends.get(i).setCancel(true);
        }
    }
}
