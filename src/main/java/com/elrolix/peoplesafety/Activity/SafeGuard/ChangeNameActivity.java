/*
 * Edits the remark of one friend. start() packs the name, phone and friendId as extras, and
 * initView fills an editable name field and a disabled phone field from them. Saving sends
 * friendId and the trimmed name to FriendPresenter.changeFriendRemark. On success, two event-bus
 * messages go out and the screen closes; errors only show a toast. ButterKnife binds the views and
 * the click handler.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.presenter.FriendPresenter;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 修改备注: renames a friend (the remark shown for them); the phone is shown, not changed.
 * Opened from the friend's detail screen, which shows the new name on event 18692.
 */
public class ChangeNameActivity extends BaseActivity implements FriendPresenter.ChangeNameView {

    /**
     * Extras absent from the intent come back as null. initView copies them as they are, so a null
     * friendId would reach the rename request unchanged.
     */
    public static void start(Context context, String name, String phone, String friendId) {
        Intent intent = new Intent(context, ChangeNameActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("friendId", friendId);
        context.startActivity(intent);
    }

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
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_photo)
    EditText mEtPhoto;

    /**
     * Created together with the activity, so it exists before any click. Its view is attached in
     * initData.
     */
    private final FriendPresenter presenter = new FriendPresenter();
    private String friendId;

    @Override
    protected int setViewId() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void initView() {
        mTvCenter.setText("修改备注");
        mTvRight.setText("保存");
        mTvRight.setVisibility(View.VISIBLE);
        friendId = getIntent().getStringExtra("friendId");
        mEtName.setText(getIntent().getStringExtra("name"));
        mEtPhoto.setText(getIntent().getStringExtra("phone"));
        // The phone field only displays the number. Disabling it limits the save to the remark.
        mEtPhoto.setEnabled(false);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter.setChangeNameView(this);
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                // The name is trimmed for this check and again for the request. An all-space name
                // is refused, and "  a b  " is saved as "a b".
                if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                    showShortToast("请输入备注名");
                    return;
                }
                presenter.changeFriendRemark(friendId, mEtName.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onFriendRenamed(BaseJson baseJson) {
        showShortToast("修改成功");
        // The event carries the trimmed name, read again from the field. This is the same value
        // that was sent in the request.
        EventBusMessage message = new EventBusMessage(EventBusMessage.UPDATE_FRIEND_NEWS_NAME);
        message.setMessage(mEtName.getText().toString().trim());
        EventBus.getDefault().post(message);
        // the friend list reloads too
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.BACK_FRIEND_DETAIL));
        // Both events are posted before finishing, so the listening screens have them when this
        // one closes.
        finish();
    }

    @Override
    public void responseError(int code, String msg) {
        // Only the presenter's message is shown; the screen stays open so the name can be edited
        // again.
        showShortToast(msg);
    }
}
