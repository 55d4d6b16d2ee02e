/*
 * Shows the reward result for one clue, driven by extras in the starting intent. initView reads
 * the clue id, whether the reward may be opened, the amount, the account name and a language flag.
 * If the name is absent, it first loads the clue detail, and showDetail fills in the name.
 * openReward then either asks the user to follow and bind the named account, with an option to
 * launch the chat app, or asks the reward presenter for the reward. The reward presenter answers
 * in showReward or showNoReward.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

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
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo;
import com.elrolix.peoplesafety.presenter.clue.ClueReportDetailPresenter;
import com.elrolix.peoplesafety.presenter.clue.ClueRewardPresenter;

public class ClueRewardActivity extends BaseActivity implements ClueRewardPresenter.ClueRewardView,
        ClueReportDetailPresenter.ClueReportDetailView {

    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.reward_back)
    ImageView rewardBack;
    @BindView(R.id.reward_title)
    TextView rewardTitle;
    @BindView(R.id.reward_iv)
    ImageView imageView;
    @BindView(R.id.reward_title_start)
    TextView titleStart;
    @BindView(R.id.reward_type_start)
    TextView typeStart;
    @BindView(R.id.reward_content)
    TextView rewardContent;
    @BindView(R.id.reward_time_cdtv)
    CountDownTextView rewardTimeCdtv;
    @BindView(R.id.reward_ad_iv)
    ImageView rewardAdView;
    @BindView(R.id.reward_from)
    TextView rewardFrom;
    @BindView(R.id.reward_vv)
    VideoView videoView;

    /**
     * money stays as text and is shown as the amount in showReward.
     */
    private String clueId, money, appName;
    private boolean openFlag, isChinese;
    private ClueRewardPresenter presenter;


    /**
     * Intent extra keys that a caller must use when starting this screen.
     */
    public static final String KEY_CLUE_ID = "clueId";
    public static final String KEY_OPEN_FLAG = "openFlag";
    public static final String KEY_MONEY = "money";
    public static final String KEY_APP_NAME = "APP_NAME";
    public static final String KEY_IS_CH = "IS_CH";

    private String logTag = "ClueRewardActivity";

    @Override
    protected void initView() {

        clueId = getIntent().getStringExtra(KEY_CLUE_ID);
        openFlag = getIntent().getBooleanExtra(KEY_OPEN_FLAG, false);
        // An empty amount extra becomes "0"; any other value is used unchanged.
        money = getIntent().getStringExtra(KEY_MONEY).isEmpty() ? "0" : getIntent().getStringExtra(KEY_MONEY);
        appName = getIntent().getStringExtra(KEY_APP_NAME);
        isChinese = getIntent().getBooleanExtra(KEY_IS_CH, false);

        // Neither view is tappable yet; showReward makes the image clickable once a reward has
        // been given.
        imageView.setClickable(false);
        videoView.setClickable(false);

        mIvLeft.setOnClickListener(this::onBackClicked);
        // The CLUE_AD message names no account: the clue's detail names it, as it does for
        // ClueReportDetailActivity, and the screen goes on once it is known.
        if (appName == null) {
            ClueReportDetailPresenter detail = new ClueReportDetailPresenter();
            detail.setView(this);
            detail.loadDetail(clueId, isChinese);
        } else {
            openReward();
        }
    }

    @Override
    public void showDetail(CluesReportInfo reportInfo) {
        // The name from the detail is then used both in the dialog text and in the reward text.
        appName = reportInfo.getAppName();
        openReward();
    }

    private void openReward() {
        // On this path the presenter is never created.
        if (!openFlag) {
            // Confirm launches the chat app and closes the dialog; cancel only closes it and
            // leaves the screen unchanged.
            showInteractionDialog("请先关注微信公众号“"+appName+"”并绑定账号，再点击红包领取奖励",true,"确定","取消",this::onDialogConfirm,ClueRewardActivity::onDialogCancel);
        } else {
            presenter = new ClueRewardPresenter();
            presenter.setView(this);
            presenter.loadReward(clueId, isChinese);
        }
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        openWeChat();
        dialog.dismiss();
    }

    /**
     * Static because it only dismisses the dialog and uses nothing from the activity.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * 打开本地微信
     */
    private void openWeChat() {
        try {
            Intent intent;
            intent = new Intent(Intent.ACTION_MAIN);
            // The chat app's launcher screen is addressed by exact package and class names, so
            // startActivity goes to that component only.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK makes the chat app open in its own task rather than on top of this screen's
            // stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setComponent(cmp);

            startActivity(intent);
        }
        catch (ActivityNotFoundException e){
            // startActivity throws ActivityNotFoundException when no such component is installed,
            // and the user sees a "not installed" toast instead.
            showShortToast("检查到您手机没有安装微信");
        }
    }

    /**
     * Empty because initView does all the setup from the intent.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void responseError(int resCode, String msg) {
        // An error with an empty message shows no toast.
        if(!TextUtils.isEmpty(msg)) {
            showShortToast(msg);
        }
    }

    @Override
    public void requestFailure(Throwable t) {
        super.requestFailure(t);
        Lg.i(logTag, "---requestFailure===" + t.toString());
    }

    @Override
    public void showReward(ClueRewardPresenter.RewardInfo info) {
        // Switches the picture to the opened state and replaces the start texts with the reward
        // title and instructions.
        imageView.setBackgroundResource(R.mipmap.reward_open);

        titleStart.setVisibility(View.GONE);
        typeStart.setVisibility(View.GONE);
        rewardTitle.setVisibility(View.VISIBLE);
        rewardContent.setVisibility(View.VISIBLE);
        rewardContent.setText("红包已发放，请到“" + appName + "”微信公众号领取，感谢您的支持。");
        // Example: with money "5" the title reads "cash red envelope 5 yuan", and with an empty
        // amount extra it reads 0.
        rewardTitle.setText("现金红包" + money + "元");
        imageView.setVisibility(View.VISIBLE);
        imageView.setClickable(true);

    }

    @Override
    public void showNoReward() {
        // Only a toast is shown here, and the screen stays in its unopened state.
        showShortToast("红包领取失败请重稍后重试");
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_clue_reward;
    }


    @OnClick(2131231634)
    public void onViewClicked() {
        // Closes this screen without setting a result.
        finish();
    }
}
