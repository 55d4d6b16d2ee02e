/*
 * Shows a single message fetched by its id. A caller starts the screen through start, which puts
 * the id in the intent, and initViews reads it back and sets a fixed placeholder title. initData
 * creates a presenter, registers this screen as its view and asks for the detail only when the id
 * is non-empty. The presenter's showMessageDetail callback then replaces the placeholder with the
 * message's own title and fills in the body. The list and error callbacks of the shared view
 * interface do nothing here.
 */
package com.elrolix.peoplesafety.Activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.model.MessageModel;
import com.elrolix.peoplesafety.presenter.MessagePresenter;

import java.util.List;

/*
展示消息详情
 */

public class MessageDetailActivity extends BaseActivity implements MessagePresenter.MessageView {
    private static final String TAG = "MessageDetailActivity";

    private MessagePresenter presenter;
    private String messageId;
    /**
     * Intent extra key shared by start and initViews; if the two disagree, messageId comes back
     * null.
     */
    public static final String EXTRA_MESSAGE_ID = "MESSAGE_ID";

    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.message_detail_content_tv)
    TextView messageDetailContentTv;

    public static void start(Activity activity, String messageId) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    protected void initViews() {
        // A missing extra gives null, which the isEmpty check in initData treats like an empty id,
        // so no request is made.
        messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
        myTxtTitle1.setText("消息详情");
        // Limits the title's width to 12 ems, which also applies to the longer message title set
        // later.
        myTxtTitle1.setMaxEms(12);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A new presenter is made on each call, and this screen is its only registered view.
        presenter = new MessagePresenter();
        presenter.setView(this);
        if (!TextUtils.isEmpty(messageId)) {
            presenter.getMessageDetail(messageId);
        }
    }

    @Override
    public void onMessageListLoaded(int totalPage, List<MessageModel.MessageInListEntity> messageList) {

    }

    @Override
    public void responseError(int responseCode, String errorMsg) {

    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showMessageDetail(MessageModel.MessageContentEntity messageContentEntity) {
        // Overwrites the placeholder title set in initViews with the message's own title.
        myTxtTitle1.setText(messageContentEntity.getTitle());
        messageDetailContentTv.setText(messageContentEntity.getContent());
    }
}
