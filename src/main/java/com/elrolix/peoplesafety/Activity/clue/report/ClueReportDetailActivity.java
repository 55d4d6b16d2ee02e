/*
 * Shows the detail of one reported clue. Intent extras carry a clue id and a flag, and initView
 * reads them and creates the file lists and the presenter. initData attaches the image and video
 * adapters to those lists. Every onResume empties the lists and asks the presenter to load the
 * clue again. The showDetail callback sorts the clue's files by type into image, video and audio
 * lists, fills in the texts and feedback, and sets the reward icon and the status label. A tap on
 * a video or audio item plays the local copy, or downloads it first, while a tap on the reward
 * icon leads to a message, a WeChat follow prompt or the reward screen.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.adapter.ClueDetailAudioAdapter;
import com.elrolix.peoplesafety.adapter.ClueDetailFeedbackAdapter;
import com.elrolix.peoplesafety.adapter.ClueDetailVideoAdapter;
import com.elrolix.peoplesafety.adapter.ClueImgAdapter;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.clue.ClueBackType;
import com.elrolix.peoplesafety.javabean.clue.CluesReportInfo;
import com.elrolix.peoplesafety.presenter.clue.ClueReportDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索上报的详情
 */
public class ClueReportDetailActivity extends BaseActivity implements ClueReportDetailPresenter.ClueReportDetailView {
    /**
     * Log tag used by requestFailure and the audio click handler.
     */
    private static String TAG = "ClueReportDetailActicvity";

    /**
     * 奖励图标
     */
    @BindView(R.id.iv_award)
    ImageView mIvWard;
    @BindView(R.id.clue_detail_reward)
    ImageView clue_detail_reward;
    @BindView(R.id.clue_detail_reward_tv)
    TextView clue_detail_reward_tv;
    @BindView(R.id.ll_info_video)
    LinearLayout mLlInfoVideo;
    @BindView(R.id.ll_info_img)
    LinearLayout mLlInfoImg;
    @BindView(R.id.rcl_img)
    RecyclerView mRclImg;
    @BindView(R.id.rcl_video)
    RecyclerView mRclVideo;
    @BindView(R.id.ll_info_feedBack)
    LinearLayout mLlInfoFeedBack;
    @BindView(R.id.clue_detail_audio)
    GridView clue_detail_audio;
    @BindView(R.id.clue_detail_feedback)
    RecyclerView clue_detail_feedback;
    @BindView(R.id.ll_info_audio)
    LinearLayout mLlInfoAudio;

    /**
     * 中上的文字
     */
    @BindView(R.id.tv_center)
    TextView mTvCenter;
    /**
     * 返回
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;


    /**
     * 时间
     */
    @BindView(R.id.tv_clue_time)
    TextView mTvClueTime;
    /**
     * 类型
     */
    @BindView(R.id.tv_clue_type)
    TextView mTvClueType;
    /**
     * 线索内容
     */
    @BindView(R.id.tv_clue_info)
    TextView getmTvClueInfo;
    /**
     * 线索地址内容
     */
    @BindView(R.id.tv_clue_site)
    TextView getmTvClueSite;
    @BindView(R.id.tv_rewarded)
    TextView mTvRewarded;

    /**
     * Read from the "clueId" extra, sent to the presenter on every resume and passed on to the
     * reward screen.
     */
    private String clueId;

    /**
     * Copied from the loaded detail; it stays false until showDetail runs, so a reward tap before
     * loading shows the follow prompt.
     */
    private boolean openFlag;

    private ClueReportDetailPresenter presenter;

    private List<ClueBackType> feedbackList;

    private ClueDetailFeedbackAdapter feedbackAdapter;
    private ClueDetailAudioAdapter audioAdapter;

    /**
     * Created once in initView and given to the adapters; showDetail clears and refills these same
     * list objects rather than replacing them.
     */
    private List<ClueFiles> imageFiles,videoFiles,audioFiles;
    private ClueDetailVideoAdapter videoAdapter;

    /**
     * Starts as an empty object so that the reward prompt can call getAppName even before the
     * first load completes.
     */
    private CluesReportInfo reportInfo;
    /**
     * Read from the "isCH" extra; it selects the download URL builder and is also passed to the
     * presenter, the image adapter and the reward screen.
     */
    private boolean isCh;

    /**
     * The extra keys must match those read in initView, including the upper-case "isCH".
     */
    public static void start(Context context, String clueId,boolean isCh) {
        Intent starter = new Intent(context, ClueReportDetailActivity.class);
        starter.putExtra("clueId",clueId);
        starter.putExtra("isCH",isCh);
        context.startActivity(starter);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_clue_report_detail;
    }

    @Override
    protected void initData(@Nullable Bundle icic) {
        // Requires initView to have run first, because the adapters are built around imageFiles
        // and videoFiles, which would otherwise still be null.
        mRclImg.setLayoutManager(new GridLayoutManager(this, 4));
        ClueImgAdapter mImgAdapter = new ClueImgAdapter(this, R.layout.item_clue_detail_img, imageFiles, isCh);
        mRclImg.setAdapter(mImgAdapter);

        videoAdapter = new ClueDetailVideoAdapter(videoFiles);
        mRclVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRclVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> playVideo(adapter,view,position));
    }

    /**
     * Videos are cached as <video dir>/<fileId>.mp4, so file id "abc" maps to ".../abc.mp4"; the
     * same name is used for the download target.
     */
    private void playVideo(BaseQuickAdapter adapter, View view, int position) {
        String id = videoFiles.get(position).getFileId();
        final String path = SdCard.getVideo()+ "/" +id + ".mp4";

        // A cached file opens at once, and only a missing file triggers a download behind a
        // loading dialog.
        if (FileUtils.isFileExists(path)) {
            PublicUtils.openVideo(this,path);
        } else {
            showLoadingDialog("下载中，请稍后...");
            DownloadHelper.download(getFileUrl(id),SdCard.getVideo() , id + ".mp4", new DownloadHelper.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String filePath) {
                    // runOnUiThread keeps the dialog and view work on the main thread, whichever
                    // thread the listener is called on.
                    runOnUiThread(() -> showDownloadedVideo(filePath));
                }

                private void showDownloadedVideo(String path) {
                    dismissLoadingDialog();
                    // Draws a frame of the downloaded video into the thumbnail inside the item
                    // view that was tapped.
                    Tools.loadVideoScreenshot(ClueReportDetailActivity.this, path, view.findViewById(R.id.iv_shot_img));
                    PublicUtils.openVideo(ClueReportDetailActivity.this,path);
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed() {
                    // The target path is cleared before the failure is reported, so the existence
                    // check on the next tap does not open a partial file.
                    FileUtils.deleteDir(path);
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        showDownloadFailed();
                    });
                }

                private void showDownloadFailed() {
                    showShortToast("下载失败");
                }
            });
        }
    }

    @Override
    protected void initView() {
        // The lists must exist before initData hands them to the adapters and before onResume
        // clears them.
        imageFiles=new ArrayList<>();
        videoFiles=new ArrayList<>();
        audioFiles=new ArrayList<>();
        feedbackList = new ArrayList<>();
        clueId = getIntent().getStringExtra("clueId");
        // Without the extra, the flag defaults to false.
        isCh = getIntent().getBooleanExtra("isCH",false);
        presenter = new ClueReportDetailPresenter();
        presenter.setView(this);
        reportInfo = new CluesReportInfo();
        mTvCenter.setText("线索详情");
        mIvLeft.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lists are emptied and the adapters notified so old content is not shown while the
        // presenter reloads; the audio and feedback adapters are null until a loaded detail first
        // needs them.
        imageFiles.clear();
        videoFiles.clear();
        audioFiles.clear();
        feedbackList.clear();
        mRclImg.getAdapter().notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
        if (feedbackAdapter != null) {
            feedbackAdapter.notifyDataSetChanged();
        }
        // Runs on every resume, including when returning from the reward screen, so the detail is
        // fetched again each time.
        presenter.loadDetail(clueId,isCh);
    }

    @Override
    public void responseError(int code, String msg) {
        // Errors with code 105 are not shown; every other code shows its message as a toast.
        if (code != 105) {
            this.showShortToast(msg);
        }
    }

    @Override
    public void requestFailure(Throwable error) {
        // Network failures are only logged, and the user sees nothing.
        Lg.i(TAG, "---requestFailure===" + error.toString() );
    }

    @Override
    public void showDetail(CluesReportInfo cluesReportInfo) {
        this.reportInfo = cluesReportInfo;
        this.openFlag = cluesReportInfo.isOpenFlag();

        mTvClueTime.setText(cluesReportInfo.getCreateTime());
        mTvClueType.setText(cluesReportInfo.getTypeName());
        getmTvClueInfo.setText(cluesReportInfo.getContent());
        getmTvClueSite.setText(cluesReportInfo.getCreateAddress());
        // Cleared again because this callback can follow a load whose lists were already filled.
        imageFiles.clear();
        videoFiles.clear();
        audioFiles.clear();
        // A null or empty file list hides the image, video and audio sections.
        if(cluesReportInfo.getFiles()!=null&&cluesReportInfo.getFiles().size()>0){
            for(ClueFiles clueFiles:cluesReportInfo.getFiles()){
                if(clueFiles.getType()==Constant.UPLOAD_FILE_TYPE_PHOTO){//图片
                    imageFiles.add(clueFiles);
                }else if(clueFiles.getType()==Constant.UPLOAD_FILE_TYPE_VIDEO){//视频
                    videoFiles.add(clueFiles);
                }else if(clueFiles.getType()==Constant.UPLOAD_FILE_TYPE_VOICE){//音频
                    // Each audio file starts in status 1 (stopped); onAudioItemClick treats 2 as
                    // playing.
                    clueFiles.setStatus(1);
                    audioFiles.add(clueFiles);
                }
            }
            if(imageFiles.size()>0){
                mRclImg.getAdapter().notifyDataSetChanged();
                mLlInfoImg.setVisibility(View.VISIBLE);
            }else {
                mLlInfoImg.setVisibility(View.GONE);
            }

            if(videoFiles.size()>0){
                videoAdapter.notifyDataSetChanged();
                mLlInfoVideo.setVisibility(View.VISIBLE);
            }else {
                mLlInfoVideo.setVisibility(View.GONE);
            }

            if(audioFiles.size()>0){
                // The adapter is created on the first load that has audio, and later loads only
                // notify it.
                initAudioAdapter();
                mLlInfoAudio.setVisibility(View.VISIBLE);
            }else {
                mLlInfoAudio.setVisibility(View.GONE);
            }

        }else {
            mLlInfoImg.setVisibility(View.GONE);
            mLlInfoVideo.setVisibility(View.GONE);
            mLlInfoAudio.setVisibility(View.GONE);
        }

        // The list is replaced by the server's list and a new adapter is built on every load that
        // has feedback.
        if(cluesReportInfo.getClueBack()!=null&&cluesReportInfo.getClueBack().size()>0){
            feedbackList = cluesReportInfo.getClueBack();
            if (feedbackList.size() <= 0) {
                mLlInfoFeedBack.setVisibility(View.GONE);
            }
            initFeedbackList();
            mLlInfoFeedBack.setVisibility(View.VISIBLE);
        }else {
            mLlInfoFeedBack.setVisibility(View.GONE);
        }

        // Stored for onViewClicked: 1 shows the claim icon, 2 shows the claimed icon, and any
        // other value hides the icon.
        rewardFlag = cluesReportInfo.getRewardFlag();
        if (rewardFlag == 1) {
            mIvWard.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.clue_btn_receive_award).into(mIvWard);
        } else if (rewardFlag == 2) {
            mIvWard.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.clue_btn_received_awarded).into(mIvWard);
        } else {
            mIvWard.setVisibility(View.GONE);
        }
        // Status "0" shows "received", "9" "completed", "10" "rewarded", and anything else
        // "processing"; a null or non-numeric status makes parseInt throw NumberFormatException.
        int statusStr = Integer.parseInt(cluesReportInfo.getStatus());
        if (statusStr == 0) {
            mTvRewarded.setText("已接收");
        } else if (statusStr == 9) {
            mTvRewarded.setText("已完成");
        } else if (statusStr == 10) {
            mTvRewarded.setText("已奖励");
        } else {
            mTvRewarded.setText("处理中");
        }

    }

    /**
     * Builds the audio grid adapter only once and later just refreshes it, so the click listener
     * is registered a single time.
     */
    private void initAudioAdapter() {
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
            return;
        }
        this.audioAdapter = new ClueDetailAudioAdapter(this, 0);
        audioAdapter.setClueFiles(audioFiles);
        clue_detail_audio.setAdapter(audioAdapter);
        //点击语音，播放语音
        audioAdapter.setOnItemClickListener(this::onAudioItemClick);
    }

    /**
     * Audio is cached as <audio dir>/<fileId>.mp3. A tap on an item in state 2 stops playback and
     * sets it to 1. Otherwise a cached file plays at once, and a missing one is downloaded first
     * and then played.
     */
    private void onAudioItemClick(View view, int position) {

        final String path = SdCard.getAudio()  + "/" + audioFiles.get(position).getFileId()+ ".mp3";
        int state = audioAdapter.getStatuses().get(position);
        // 2：正在播放，1：停止
        if(state== 2){
            MediaManager.playstop();
            audioAdapter.updateStatus(position,1);
            return;
        }
        if(FileUtils.isFileExists(path)){
            Lg.i(TAG,"---FileUtils.isFileExists(path))===");
            playAudio(position);
            // The file model is marked as playing, and the list is handed back to the adapter.
            audioFiles.get(position).setStatus(2);
            audioAdapter.setClueFiles(audioFiles);
        }else {
            showLoadingDialog("下载中，请稍后...");
            // On success the same position is played on the main thread; on failure the partial
            // path is cleared, as in playVideo.
            DownloadHelper.download(getFileUrl(audioFiles.get(position).getFileId()), SdCard.getAudio(), audioFiles.get(position).getFileId() + ".mp3", new DownloadHelper.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String filePath) {
                    runOnUiThread(() -> onAudioDownloaded( position));
                }

                private void onAudioDownloaded( int position) {
                    dismissLoadingDialog();
                    playAudio(position);
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed() {
                    FileUtils.deleteDir(path);
                    runOnUiThread(() -> {
                        dismissLoadingDialog();
                        showDownloadFailed();
                    });
                }

                private void showDownloadFailed() {
                    showShortToast("下载失败");
                }
            });
        }
    }

    /**
     * The same file id yields a different download URL depending on isCh.
     */
    public String getFileUrl(String fileId){
        if(isCh){
            return  ApiConstants.getClueChFileDownloadUrl(fileId);
        }else {
            return  ApiConstants.getClueFileDownloadUrl(fileId);
        }
    }

    /**
     * Called on each load that has feedback, so the RecyclerView always gets a fresh adapter over
     * the current feedbackList.
     */
    private void initFeedbackList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        feedbackAdapter = new ClueDetailFeedbackAdapter(feedbackList);
        clue_detail_feedback.setLayoutManager(layoutManager);
        clue_detail_feedback.setAdapter(feedbackAdapter);

        List<Integer> pauseList = new ArrayList<>();
        for (int i = 0; i < feedbackList.size(); i++) {
            pauseList.add(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through the generated binding class.
        ButterKnife.bind(this);
    }


    /**
     * Stays -1 until a detail is loaded; a tap only changes it from 1 to 2.
     */
    private int rewardFlag=-1;
    @OnClick({R.id.iv_award})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //奖励图标
            case R.id.iv_award:
                // Checks run in order: 0 or 2 gives a toast, a missing follow (openFlag false)
                // shows the prompt, and only 1 with openFlag true claims. In that case the flag
                // becomes 2, the icon changes and the reward screen opens, and a second tap then
                // shows "already claimed".
                if(rewardFlag==0){
                    showShortToast("没有奖励可领取");
                    return;
                }else if (rewardFlag == 2) {
                    showShortToast("已领取奖励");
                    return;
                }
                if(!openFlag){
                    showInteractionDialog("请先关注微信公众号“" + reportInfo.getAppName() + "”并绑定账号，再点击红包领取奖励",
                            true, "确定", "取消",
                            this::onConfirmWeChat, (dialog, which) -> onCancelWeChat(dialog, which));
                    return;
                }

                if (rewardFlag == 1) {
                    rewardFlag = 2;
                    Glide.with(this).load(R.mipmap.clue_btn_received_awarded).into(mIvWard);
                    Intent intent = new Intent(ClueReportDetailActivity.this.getActContext(), ClueRewardActivity.class);
                    intent.putExtra("openFlag", openFlag);
                    intent.putExtra("clueId", clueId);
                    intent.putExtra("money", "" + reportInfo.getClueMoney());
                    intent.putExtra("APP_NAME",reportInfo.getAppName());
                    intent.putExtra("IS_CH",isCh);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    private void onConfirmWeChat(DialogInterface dialog, int which) {
        openWeChat();
        dialog.dismiss();
    }

    private static void onCancelWeChat(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Launches the app's launcher activity as a new task; if it is not installed,
     * ActivityNotFoundException leads to a toast instead.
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
            showShortToast("检查到您手机没有安装微信");
        }
    }

    /**
     * Resets every item's playing state before marking this one 2, so at most one item shows as
     * playing.
     */
    private void playAudio(int position) {
        audioAdapter.resetPlayingStatus();
        audioAdapter.updateStatus(position,2);
        MediaManager.playSound(this, SdCard.getAudio() + "/" + audioFiles.get(position).getFileId()+".mp3", (player) -> onAudioPlayCompleted( position, player));
    }

    /**
     * When playback ends, the item returns to the stopped state (1).
     */
    private void onAudioPlayCompleted( int position, MediaPlayer mp) {
        audioAdapter.updateStatus(position,1);
    }

    @Override
    public void finish() {
        super.finish();
        // Any audio that is still playing is stopped when the screen closes.
        MediaManager.playstop();
    }
}
