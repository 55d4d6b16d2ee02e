/*
 * Shows the reward red envelope for a reported clue. bindListeners reads the clue id, the amount,
 * an account name and two flags from the intent. When openFlag is false, it only shows a dialog
 * asking the user to follow and bind the WeChat account, offers to open WeChat, and stops there.
 * Otherwise it creates a RewardPresenter and asks it to receive the reward. The presenter answers
 * through onRedEnvelopeOpened, onRedEnvelopeFailed or the error callbacks, which update the
 * envelope or show a notice.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.CountDownTextView;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.javabean.RewardADInfo;
import com.elrolix.peoplesafety.presenter.RewardPresenter;

import java.util.ArrayList;
import java.util.List;

public class ClueRewardActivity extends BaseActivity implements RewardPresenter.RewardView {
    /**
     * Intent extra keys that callers use to pass the values read in bindListeners.
     */
    public static final String EXTRA_MONEY = "money";
    public static final String EXTRA_CLUE_ID = "clueId";
    public static final String EXTRA_OPEN_FLAG = "openFlag";
    public static final String EXTRA_APP_NAME = "APP_NAME";
    public static final String EXTRA_IS_CH = "IS_CH";
    @BindView(R.id.reward_iv)
    ImageView imageView;
    @BindView(R.id.reward_vv)
    VideoView videoView;
    @BindView(R.id.reward_title)
    TextView rewardTitle;
    @BindView(R.id.reward_from)
    TextView rewardFrom;
    @BindView(R.id.reward_content)
    TextView rewardContent;
    @BindView(R.id.reward_back)
    ImageView rewardBack;
    @BindView(R.id.reward_ad_iv)
    ImageView rewardAdView;
    @BindView(R.id.reward_time_cdtv)
    CountDownTextView rewardTimeCdtv;
    @BindView(R.id.reward_type_start)
    TextView typeStart;
    @BindView(R.id.reward_title_start)
    TextView titleStart;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    private String clueId, money, appName;
    private boolean openFlag, isChinese;
    private RewardPresenter rewardPresenter;
    private String TAG = ClueRewardActivity.class.getSimpleName();
    private List<String> pendingList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_reward;
    }

    /**
     * Nothing is done here. All setup, including reading the extras, happens in bindListeners.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        clueId = getIntent().getStringExtra(EXTRA_CLUE_ID);
        openFlag = getIntent().getBooleanExtra(EXTRA_OPEN_FLAG, false);
        // An empty amount is shown as 0, so the opened title reads 现金红包0元.
        money = getIntent().getStringExtra(EXTRA_MONEY).isEmpty() ? "0" : getIntent().getStringExtra(EXTRA_MONEY);
        appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        isChinese = getIntent().getBooleanExtra(EXTRA_IS_CH, false);

        pendingList = new ArrayList<>();

        // Both start unclickable. Only imageView becomes clickable, and only once the envelope
        // opens.
        imageView.setClickable(false);
        videoView.setClickable(false);
        // Returns before the presenter is created and before the back icon gets its listener. On
        // this path rewardPresenter stays null, and this class sets no action on iv_left.
        if (!openFlag) {
            // Confirm opens WeChat and then dismisses the dialog; cancel only dismisses it.
            showDialog("请先关注微信公众号“" + appName + "”并绑定账号，再点击红包领取奖励", true, "确定", "取消", this::onConfirmFollow, ClueRewardActivity::onCancelFollow);
            return;
        }

        rewardPresenter = new RewardPresenter();
        rewardPresenter.setView(this);
        rewardPresenter.receiveReward(clueId, isChinese);
        mIvLeft.setOnClickListener(this::onBackClicked);
    }


    private void onConfirmFollow(DialogInterface dialogInterface, int id) {
        openWeChat();
        dialogInterface.dismiss();
    }

    private static void onCancelFollow(DialogInterface dialogInterface, int id) {

        dialogInterface.dismiss();
    }

    private void onBackClicked(View view) {

        onBackPressed();
    }

    /**
     * Starts WeChat's launcher activity by explicit package and class name, in a new task. If
     * WeChat is not installed, startActivity throws ActivityNotFoundException, which becomes a
     * notice instead of a crash.
     */
    private void openWeChat() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("检查到您手机没有安装微信");
        }
    }

    @Override
    public void responseError(int cmdKey, String message) {
        // Null or empty messages are skipped, so no blank notice appears.
        if (!TextUtils.isEmpty(message))
            showToast(message);
    }

    @Override
    public void requestFailure(Throwable e) {
        super.requestFailure(e);
        Lg.i(TAG, "---requestFailure===" + e.toString());
    }

    /**
     * Switches the envelope to its opened image, hides the start labels and shows the title and
     * content text. The amount comes from the intent extra, not from result: with money "5" the
     * title reads 现金红包5元. The image becomes clickable only at this point.
     */
    @Override
    public void onRedEnvelopeOpened(RewardPresenter.RewardResult result) {

        imageView.setBackgroundResource(R.mipmap.reward_open);
        titleStart.setVisibility(View.GONE);
        typeStart.setVisibility(View.GONE);
        rewardTitle.setVisibility(View.VISIBLE);
        rewardContent.setVisibility(View.VISIBLE);
        rewardContent.setText("红包已发放，请到“" + appName + "”微信公众号领取，感谢您的支持。");
        rewardTitle.setText("现金红包" + money + "元");
        imageView.setVisibility(View.VISIBLE);

        imageView.setClickable(true);
    }



    @Override
    public void showTip(String info) {

    }

    @Override
    public void onRedEnvelopeFailed() {

        // Only a notice is shown. The envelope view stays in its unopened state.
        showToast("红包领取失败请重稍后重试");
    }

    @Override
    public void onAdLoaded(RewardADInfo adInfo) {

    }


    @Override
    public void onAdDownloadFailed() {

        showToast("广告下载失败请重稍后重试");
    }

    @Override
    public void hideCountDown() {

        // The null check makes a late call harmless when the view field has already been cleared.
        if (rewardTimeCdtv != null) {
            rewardTimeCdtv.setVisibility(View.GONE);
        }
    }

    /**
     * Bound by ButterKnife to reward_back. It calls finish directly rather than going through
     * onBackPressed.
     */
    @OnClick(R.id.reward_back)
    public void onViewClicked() {

        finish();
    }

}
