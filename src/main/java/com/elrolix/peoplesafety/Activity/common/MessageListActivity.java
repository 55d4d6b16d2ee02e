/*
 * Shows the user's message list in a pull-to-refresh RecyclerView, with a broadcast notice banner
 * above it, and receives the results of several presenter requests. initData creates one
 * MessagePresenter and registers this activity as its list, read-all, broadcast and delete view.
 * It then asks for the first page, marks every message read and fetches broadcasts. Pages arriving
 * in onMessageList are appended to mList, which the inner adapter reads directly; a refresh
 * empties mList first, while load-more does not. Tapping a row opens a screen chosen by the
 * message type, and the swipe-revealed right panel deletes the message after a confirm dialog.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.elrolix.peoplesafety.Activity.SafeGuard.ChatSafeActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.FriendInviteActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.ShareMapActivity;
import com.elrolix.peoplesafety.Activity.SafeGuard.group.GroupValidityActivity;
import com.elrolix.peoplesafety.Activity.clue.informer.PoliceInfoMsgActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeItemLayout;
import com.elrolix.peoplesafety.View.SwipeRefresh.SwipeRefreshLayout;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.ExtraParam;
import com.elrolix.peoplesafety.javabean.NoticeBroadInfo;
import com.elrolix.peoplesafety.model.MessageModel;
import com.elrolix.peoplesafety.presenter.clue.ClueReportPresenter;
import com.elrolix.peoplesafety.presenter.MessagePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :消息列表，包括好友邀请，防护圈地点邀请，警务通信息等
 */
public class MessageListActivity extends BaseActivity implements MessagePresenter.MessageListView, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener, MessagePresenter.ReadMsgAllView,MessagePresenter.BroadcastView, ClueReportPresenter.AgreeInfoerView,MessagePresenter.DeleteView {

    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.message_list_lv)
    RecyclerView messageListLv;
    @BindView(R.id.message_list_swipe_refresh_layout)
    SwipeRefreshLayout messageListSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_red_num)
    TextView mtvRedNum;
    @BindView(R.id.ll_notice)
    LinearLayout mLlNotice;
    public static final String READ_STATUS = "已读";
    public static final String UNREAD_STATUS = "未读";
    /**
     * Backing list shared by the activity and MessageAdapter. The adapter keeps no copy of its
     * own, so every change here must be followed by notifyDataSetChanged.
     */
    private List<MessageModel.MessageData> mList;
    private MessageAdapter mMessageAdapter;
    private MessagePresenter mMessageListPresenter;
    private static final String TAG = "MessageListActivity";







    @Override
    protected int setViewId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The views are registered before the requests below, so each result has a callback to
        // land in.
        mMessageListPresenter = new MessagePresenter();
        mMessageListPresenter.setMessageListView(MessageListActivity.this);
        mMessageListPresenter.setReadMsgAllView(MessageListActivity.this);
        mMessageListPresenter.setBroadcastView(MessageListActivity.this);

        // mList must exist before the adapter is attached, because getItemCount reads its size.
        mList = new ArrayList<>();
        mMessageAdapter = new MessageAdapter(MessageListActivity.this, R.layout.item_message);
        messageListLv.setLayoutManager(new LinearLayoutManager(this));
        messageListLv.setAdapter(mMessageAdapter);

        mMessageListPresenter.refreshMessageList();
        //一进来就把所有的信息都改为已读
        mMessageListPresenter.readAllMsg();
        mMessageListPresenter.refreshBroadcast();
        mMessageListPresenter.setDeleteView(this);
        //监听侧滑删除
        messageListLv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText(R.string.message_list);
        messageListSwipeRefreshLayout.setOnRefreshListener(this);
        messageListSwipeRefreshLayout.setOnLoadListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current mList when the screen returns; it does not fetch
        // anything.
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void responseError(int responseCode, String msg) {
        // Both the refresh spinner and the load-more footer are stopped on any error, because this
        // method cannot tell which request failed.
        stopRefreshingAndLoading();
        showShortToast(msg);
    }

    @Override
    public void requestFailure(Throwable t) {
        stopRefreshingAndLoading();
        super.requestFailure(t);
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    private void stopRefreshingAndLoading() {
        messageListSwipeRefreshLayout.setRefreshing(false);
        messageListSwipeRefreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        // Clearing the list before the request lets the new first page replace the old rows, since
        // onMessageList only ever appends.
        mList.clear();
        mMessageAdapter.notifyDataSetChanged();
        mMessageListPresenter.refreshMessageList();

    }

    @Override
    public void onLoad() {
        // The next page comes back through the same onMessageList callback and is appended after
        // the rows already shown.
        mMessageListPresenter.loadMoreMessageList();

    }

    @Override
    public void onMessageList(List<MessageModel.MessageData> messageList, String count) {
        stopRefreshingAndLoading();
        mList.addAll(messageList);
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void readMsgAllSuccess(BaseJson baseJson) {
        Log.i(TAG, "readMsgAllSuccess: 已读全部消息");
    }

    @Override
    public void onBroadcastList(List<NoticeBroadInfo> noticeBroadInfoList) {
        // An empty list leaves the banner at its layout visibility. Otherwise the first notice
        // fills the title and summary, and the badge shows the total: three notices show "3".
        if (noticeBroadInfoList.size() > 0) {
            mLlNotice.setVisibility(View.VISIBLE);
            NoticeBroadInfo info = noticeBroadInfoList.get(0);
            mTvTitle.setText(info.getTitle());
            mTvDetail.setText(info.getSummary());
            mtvRedNum.setText(noticeBroadInfoList.size()+"");
        }
    }

    @Override
    public void agreeInfoerSuccess(BaseJson baseJson) {
        showShortToast(baseJson.getError());
    }

    @Override
    public void onDeleted(BaseJson baseJson) {
        showShortToast(baseJson.getError());
        mMessageAdapter.notifyDataSetChanged();
    }

    /**
     * Has no data of its own and reads the enclosing activity's mList, presenter and dialog helper
     * directly.
     */
    public class MessageAdapter extends BaseRecyAdapter {

        public MessageAdapter(@NonNull Context context, @LayoutRes int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        public boolean setRecyclable() {
            return false;
        }

        @Override
        public void onBindViewHolder(final MYViewholder holder, final int position) {
            // position indexes mList directly, so mList must not change without a notify between
            // getItemCount and binding.
            final MessageModel.MessageData data = mList.get(position);
            TextView title = (TextView) holder.getView(R.id.tv_title);
            TextView info = (TextView) holder.getView(R.id.tv_detail);
            TextView txtTime = (TextView) holder.getView(R.id.tv_time);
            ImageView headIv = (ImageView) holder.getView(R.id.iv_head);
            title.setText(data.getTitle());
            txtTime.setText(data.getCreateTime());
            info.setText(data.getContent());
            if (data.getType().equals("1")) {
                headIv.setImageResource(R.mipmap.safe_btn_telephone_book);
            } else if (data.getType().equals("2")) {
                headIv.setImageResource(R.mipmap.safe_btn_telephone_book);
            } else {
                headIv.setImageResource(R.mipmap.safe_btn_telephone_book);
            }
            info.setEllipsize(TextUtils.TruncateAt.END);
            //删除信息
            RelativeLayout contentLayout = (RelativeLayout) holder.getView(R.id.content);
            LinearLayout deleteLayout = (LinearLayout) holder.getView(R.id.right);
            // The delete is optimistic: the row leaves mList and the screen as soon as the user
            // confirms, without waiting for onDeleted. data is captured at bind time, so
            // remove(data) targets the bound object even if positions have shifted.
            deleteLayout.setOnClickListener(v -> {
                showInteractionDialog("确定要删除该消息吗？", (dialog, which) -> {
                    mMessageListPresenter.deleteMessage(data.getId());
                    mList.remove(data);
                    mMessageAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                });
            });
            contentLayout.setOnClickListener(v -> {
                // A message whose detail flag is false is inert, so tapping its row does nothing.
                if(data.getDetailButton()==false){
                    // 不让进入详情界面
                    return;
                }
                // Type codes route to screens: "1" FriendInviteActivity, "2" ShareMapActivity, "4"
                // GroupValidityActivity, "5" PoliceInfoMsgActivity and "7" ChatSafeActivity. Any
                // other code, such as "3" or "6", does nothing.
                switch (data.getType()) {
                    case "1"://进入添加好友界面
                        Intent friendInvited = new Intent();
                        friendInvited.setClass(mContext, FriendInviteActivity.class);
                        mContext.startActivity(friendInvited);
                        break;

                    case "2"://进入共享位置地图界面
                        // For type "2", extraParam holds a JSON string; its recordId and userId
                        // are passed on as the "id" and "user_id" extras.
                        ExtraParam param = new Gson().fromJson(data.getExtraParam(), ExtraParam.class);
                        Intent share = new Intent();
                        share.setClass(mContext, ShareMapActivity.class);
                        share.putExtra("id",param.getRecordId());
                        share.putExtra("user_id",param.getUserId());
                        mContext.startActivity(share);
                        break;
                    case "4"://进入群组过期页面
                        // Types "4" and "7" pass the raw extraParam string on without parsing it.
                        GroupValidityActivity.to.INSTANCE.to(mContext,data.getExtraParam());

                        break;

                    case "5"://进入警务通消息页面
                      PoliceInfoMsgActivity.start(mContext);
                        break;
                    case "7":
                        //跳转到对讲界面
                        ChatSafeActivity.Companion.toParams(mContext,data.getExtraParam(),data.getTitle());
                        break;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

}
