/*
 * Shows one submitted clue: its text fields, image grid, video rows, audio grid, feedback list, an
 * award image and a status label. start() passes the clue id and the isCH flag as extras, and
 * initData reads them and attaches the presenter. Every onResume clears the lists and asks the
 * presenter for the clue again, and the presenter answers through onReportInfoLoaded,
 * responseError or requestFailure. onReportInfoLoaded sorts the files by type into shared lists
 * that the adapters and click handlers index by position. Media that is not yet cached on storage
 * is downloaded from the URL that isCh selects and then played, and a tap on the award image can
 * open ClueRewardActivity.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.adapter.ClueDetailFeedbackAdapter;
import com.elrolix.peoplesafety.adapter.ClueImgAdapter;
import com.elrolix.peoplesafety.adapter.ClueAudioAdapter2;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.ClueBackType;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.CluesReportInfo;
import com.elrolix.peoplesafety.presenter.ClueReportDetailPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:线索上传详情
 */
public class ClueReportDetailActivity extends BaseActivity implements ClueReportDetailPresenter.ClueReportDetailView {

    @BindView(R.id.tv_center)
    TextView mTvCenter;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_clue_time)
    TextView mTvClueTime;
    @BindView(R.id.tv_clue_type)
    TextView mTvClueType;
    @BindView(R.id.tv_clue_info)
    TextView getmTvClueInfo;
    @BindView(R.id.tv_clue_site)
    TextView getmTvClueSite;
    @BindView(R.id.clue_detail_audio)
    GridView clue_detail_audio;
    @BindView(R.id.clue_detail_video_ll)
    LinearLayout clue_detail_video_ll;
    @BindView(R.id.clue_detail_feedback)
    RecyclerView clue_detail_feedback;
    @BindView(R.id.rcl_img)
    RecyclerView mRclImg;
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
    @BindView(R.id.ll_info_audio)
    LinearLayout mLlInfoAudio;
    @BindView(R.id.ll_info_feedback)
    LinearLayout mLlInfoFeedBack;
    @BindView(R.id.tv_rewarded)
    TextView mTvRewarded;
    /**
     * Read from the "clueId" extra, sent to the presenter on every resume and passed on to the
     * reward screen.
     */
    private String clueId;//线索id
    /**
     * The loaded clue's files, split by type and refilled on every load; the adapters and click
     * handlers use positions in these lists.
     */
    private List<ClueFiles> imageFiles;
    private List<ClueFiles> videoFiles;
    private List<ClueFiles> audioFiles;  //语音列表
    private static String TAG = "ClueReportDetailActicvity";

    /**
     * Created by the first showAudioList call and only notified on later loads, so it stays null
     * until a clue with audio has loaded.
     */
    private ClueAudioAdapter2 audioAdapter;

    private ClueReportDetailPresenter presenter;
    private CluesReportInfo reportInfo;//线索

    private ClueDetailFeedbackAdapter feedbackAdapter;//反馈列表adapter

    /**
     * Replaced by the clue's own feedback list on each load rather than filled in place.
     */
    private List<ClueBackType> feedbackList; //反馈列表

    /**
     * Copied from each loaded clue; while false, a tap on the award image shows a binding prompt
     * instead of opening the reward screen.
     */
    private boolean openFlag; //判断当前用户是否关注

    /**
     * Stays -1 until the first load and is then copied from the clue: 1 and 2 each show the award
     * image with a different picture, and any other value hides it. A tap that opens the reward
     * screen sets it to 2 locally.
     */
    private int rewardFlag = -1;
    /**
     * From the "isCH" extra; it picks the download URL builder and is also passed to the image
     * adapter and the reward screen.
     */
    private boolean isCh;

    /**
     * The extra keys "clueId" and "isCH" must match the keys that initData reads.
     */
    public static void start(Context context, String clueId, boolean isCH) {

        Intent intent = new Intent(context, ClueReportDetailActivity.class);
        intent.putExtra("clueId", clueId);
        intent.putExtra("isCH", isCH);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clue_report_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * A four-column grid. The adapter is given imageFiles, and onReportInfoLoaded refills that
     * same list and calls notifyDataSetChanged instead of setting a new adapter.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mRclImg.setLayoutManager(new GridLayoutManager(this, 4));
        mRclImg.setAdapter(new ClueImgAdapter(this, R.layout.item_clue_detail_img, imageFiles, isCh));
    }

    /**
     * Creates the empty lists that onResume will clear, reads the launch extras (a missing "isCH"
     * defaults to false) and attaches this view so that the presenter's callbacks reach the
     * methods below.
     */
    @Override
    protected void initData() {
        imageFiles = new ArrayList<>();
        videoFiles = new ArrayList<>();
        audioFiles = new ArrayList<>();
        feedbackList = new ArrayList<>();
        clueId = getIntent().getStringExtra("clueId");
        isCh = getIntent().getBooleanExtra("isCH", false);
        presenter = new ClueReportDetailPresenter();
        presenter.attachView(this);
        reportInfo = new CluesReportInfo();

        mTvCenter.setText("\u7ebf\u7d22\u8be6\u60c5");
        mIvLeft.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Runs on the first show and again on every return, for example back from the reward screen:
     * the lists are emptied and the clue is requested again, so the reward and status shown are
     * refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        imageFiles.clear();
        videoFiles.clear();
        audioFiles.clear();
        feedbackList.clear();
        presenter.getClueDetail(clueId, isCh);
    }


    /**
     * Code 105 is dropped without any message; any other code shows the given message as a toast.
     */
    @Override
    public void responseError(int code, String message) {
        if (code == 105) {

        } else {
            showToast(message);
        }
    }

    /**
     * Failures are only logged, and the screen keeps whatever it showed before.
     */
    @Override
    public void requestFailure(Throwable error) {
        Lg.i(TAG, "---requestFailure===" + error.toString());
    }

    /**
     * Fills the whole screen from one clue. Files of any type other than 15, 14 or 28 are ignored,
     * and each media section is shown only if its list is non-empty; for example, files of types
     * 15, 15 and 28 give two images, no video row and one audio item.
     */
    @Override
    public void onReportInfoLoaded(CluesReportInfo reportInfo) {
        this.reportInfo = reportInfo;
        openFlag = reportInfo.isOpenFlag();
        mTvClueTime.setText(reportInfo.getCreateTime());
        mTvClueType.setText(reportInfo.getTypeName());
        getmTvClueInfo.setText(reportInfo.getContent());
        getmTvClueSite.setText(reportInfo.getCreateAddress());
        imageFiles.clear();
        videoFiles.clear();
        audioFiles.clear();
        if (reportInfo.getFiles() != null && reportInfo.getFiles().size() > 0) {
            for (ClueFiles file : reportInfo.getFiles()) {
                if (file.getType() == 15) { //type=15代表图片类型
                    imageFiles.add(file);
                } else if (file.getType() == 14) { //type=14代表视屏类型
                    videoFiles.add(file);
                } else if (file.getType() == 28) {  //type=28代表音频类型
                    // Status 1 is the idle state; playAudio switches an item to 2 while it plays.
                    file.setStatus(1);
                    audioFiles.add(file);
                }
            }
            if (imageFiles.size() > 0) {
                // The image adapter was built over imageFiles in initView, so a notify is enough
                // here.
                mRclImg.getAdapter().notifyDataSetChanged();
                mLlInfoImg.setVisibility(View.VISIBLE);
            } else {
                mLlInfoImg.setVisibility(View.GONE);
            }
            if (videoFiles.size() > 0) {
                showVideoList();
                mLlInfoVideo.setVisibility(View.VISIBLE);
            } else {
                mLlInfoVideo.setVisibility(View.GONE);
            }
            if (audioFiles.size() > 0) {
                showAudioList();
                mLlInfoAudio.setVisibility(View.VISIBLE);
            } else {
                mLlInfoAudio.setVisibility(View.GONE);
            }
        } else {
            mLlInfoImg.setVisibility(View.GONE);
            mLlInfoVideo.setVisibility(View.GONE);
            mLlInfoAudio.setVisibility(View.GONE);
        }

        if (reportInfo.getClueBack() != null && reportInfo.getClueBack().size() > 0) {
            // initFeedback builds a new adapter over this list each time a clue with feedback
            // loads.
            feedbackList = reportInfo.getClueBack();
            mLlInfoFeedBack.setVisibility(View.VISIBLE);
            if (feedbackList.size() <= 0) {
                mLlInfoFeedBack.setVisibility(View.GONE);
            }
            initFeedback();
        } else {
            mLlInfoFeedBack.setVisibility(View.GONE);
        }
        rewardFlag = reportInfo.getRewardFlag();

        if (rewardFlag == 1) {
            mIvWard.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.clue_btn_receive_award).into(mIvWard);
        } else if (rewardFlag == 2) {
            mIvWard.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.clue_btn_received_awarded).into(mIvWard);
        } else {
            mIvWard.setVisibility(View.GONE);
        }
        // getStatus must hold a decimal integer, because Integer.parseInt throws
        // NumberFormatException otherwise, null included. Every value other than 0, 9 and 10 gets
        // the last label.
        int statusFlag = Integer.parseInt(reportInfo.getStatus());
        if (statusFlag == 0) { //已接收
            mTvRewarded.setText("\u5df2\u63a5\u6536");
        } else if (statusFlag == 9) {//已完成
            mTvRewarded.setText("\u5df2\u5b8c\u6210");
        } else if (statusFlag == 10) {//已奖励
            mTvRewarded.setText("\u5df2\u5956\u52b1");
        } else {
            mTvRewarded.setText("\u5904\u7406\u4e2d");
        }
    }


    /*
     *	@功能描述 音频列表
     */
    private void showAudioList() {
        // The adapter is reused once it exists; later loads only notify it of changes to
        // audioFiles.
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        } else {
            audioAdapter = new ClueAudioAdapter2(this, 0);
            audioAdapter.setData(audioFiles);
            clue_detail_audio.setAdapter(audioAdapter);

            audioAdapter.setOnItemClickListener(this::onAudioClick);
        }
    }


    /**
     * Toggles playback of one audio item. Status 2 at that position means it is playing, so the
     * tap stops it. Otherwise the cached file SdCard.getAudio()/<fileId>.mp3 is played, or, if it
     * is absent, it is downloaded under that name first and played on success.
     */
    private void onAudioClick(View view, int position) {
        final String path = SdCard.getAudio() + "/" + audioFiles.get(position).getFileId() + ".mp3";
        if ((int) audioAdapter.getStatusList().get(position) == 2) {
            MediaManager.playstop();
            audioAdapter.setStatus(position, 1);
        } else if (FileUtils.isFileExists(path)) {
            Lg.i(TAG, "---FileUtils.isFileExists(path))===");
            playAudio(position);
            // Only in the cached branch is the file model also marked 2 and handed back to the
            // adapter.
            audioFiles.get(position).setStatus(2);
            audioAdapter.setData(audioFiles);
        } else {
            //播放网络语音
            showLoadingDialog("\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
            // Saves to the same directory and name that path points at, so the next tap finds the
            // file cached.
            DownloadHelper.download(getFileUrl(audioFiles.get(position).getFileId()), SdCard.getAudio(),
                    audioFiles.get(position).getFileId() + ".mp3", new DownloadHelper.OnDownloadListener() {
                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadSuccess(String msg) {
                            // Playback updates the adapter, so it is posted to the UI thread.
                            runOnUiThread(() -> showDownloadedAudio(position));
                        }

                        private void showDownloadedAudio(int position) {
                            dismissLoadingDialog();
                            playAudio(position);
                        }

                        @Override
                        public void onDownloadFailed() {
                            // Deletes anything left at path so that the file-exists check later
                            // does not treat it as a cached file.
                            FileUtils.deleteDir(path);
                            dismissLoadingDialog();
                            runOnUiThread(this::showAudioDownloadFailed);
                        }

                        private void showAudioDownloadFailed() {
                            showToast("\u4e0b\u8f7d\u5931\u8d25");
                        }
                    });
        }
    }

    /**
     * 根据isCh选择文件下载地址
     */
    public String getFileUrl(String fileId) {
        if (isCh)
            return ApiConstants.getChFileDownloadUrl(fileId);
        else
            return ApiConstants.getFileDownloadUrl(fileId);
    }

    /**
     * 功能:视屏列表显示功能
     */
    private void showVideoList() {
        // Rebuilds one inflated row per video on each load; clearing first stops rows from piling
        // up across resumes.
        clue_detail_video_ll.removeAllViews();
        for (int i = 0; i < videoFiles.size(); i++) {
            final String fileId = videoFiles.get(i).getFileId();
            // Cache location of this video; the download in playVideo writes to the same name.
            final String path = SdCard.getVideo() + "/" + fileId + ".mp4";
            View view = LayoutInflater.from(getActContext()).inflate(R.layout.item_clue_detail_video, clue_detail_video_ll, false);
            ImageView thumb = view.findViewById(R.id.enterpriseCultureImg2);
            ImageView btnVideo = view.findViewById(R.id.btn_play2);
            btnVideo.setImageResource(R.mipmap.information_btn_plays);

            clue_detail_video_ll.addView(view);
            // A cached file supplies its own thumbnail through Glide. Otherwise the thumbnail
            // stays empty, and the play button is shown in both cases.
            if (FileUtils.isFileExists(path)) {
                Glide.with(getActContext()).load(Uri.fromFile(new File(path))).into(thumb);
                btnVideo.setImageResource(R.mipmap.information_btn_plays);
                btnVideo.setVisibility(View.VISIBLE);
            } else {
                btnVideo.setVisibility(View.VISIBLE);
            }
            // Each row's listener captures its own path, fileId and views, so a tap acts on that
            // row's video.
            view.setOnClickListener((view1) -> playVideo(path, fileId, thumb, btnVideo, view1));

        }
    }


    /**
     * Opens a cached video in an external viewer, or first downloads it to
     * SdCard.getVideo()/<fileId>.mp4.
     */
    private void playVideo(String path, String fileId, ImageView thumb, ImageView btnVideo, View view) {
        if (FileUtils.isFileExists(path)) {
            // The file is shared as a FileProvider content URI whose authority is the package name
            // plus ".FileProvider". getUriForFile throws if no provider with that authority covers
            // the path, and the read-grant flag lets the viewer open the file.
            Uri playUri = FileProvider.getUriForFile(getActContext(), getApplicationContext().getPackageName() + ".FileProvider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(playUri, "video/mp4");
            startActivity(intent);
        } else {

            showLoadingDialog("\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");

            DownloadHelper.download(getFileUrl(fileId), SdCard.getVideo(), fileId + ".mp4", new DownloadHelper.OnDownloadListener() {
                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadSuccess(String msg) {
                    // The listener's msg is used as the downloaded file's path for both the
                    // thumbnail and the viewer.
                    runOnUiThread(() -> showDownloadedVideo(msg, thumb, btnVideo));
                }

                private void showDownloadedVideo(String msg, ImageView thumb, ImageView btnVideo) {
                    dismissLoadingDialog();
                    Glide.with(getActContext()).load(Uri.fromFile(new File(msg))).into(thumb);
                    btnVideo.setVisibility(View.VISIBLE);

                    Uri playUri = FileProvider.getUriForFile(getActContext(), getApplicationContext().getPackageName() + ".FileProvider", new File(msg));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(playUri, "video/mp4");
                    startActivity(intent);
                }

                @Override
                public void onDownloadFailed() {
                    // Deletes anything left at path, so a later tap downloads again rather than
                    // opening a broken file.
                    FileUtils.deleteDir(path);
                    dismissLoadingDialog();
                    runOnUiThread(this::showVideoDownloadFailed);
                }

                private void showVideoDownloadFailed() {
                    showToast("\u4e0b\u8f7d\u5931\u8d25");
                }
            });
        }
    }


    /**
     * Builds a new vertical adapter over feedbackList each time a clue with feedback loads.
     */
    private void initFeedback() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        feedbackAdapter = new ClueDetailFeedbackAdapter(feedbackList);
        clue_detail_feedback.setLayoutManager(layoutManager);
        clue_detail_feedback.setAdapter(feedbackAdapter);
        List<Integer> imgList = new ArrayList<>();
        for (int i = 0; i < feedbackList.size(); i++) {
            imgList.add(i);
        }
    }

    /**
     * Checks run in order: a flag of 0 or 2 only shows a toast; a false openFlag shows a prompt
     * whose confirm button runs openWeChat; only a flag of 1 with openFlag true opens
     * ClueRewardActivity. Other values, such as the -1 before loading, do nothing once openFlag is
     * true.
     */
    @OnClick({R.id.iv_award})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_award: //领取奖励
                if (rewardFlag == 0) {
                    showToast("\u6ca1\u6709\u5956\u52b1\u53ef\u9886\u53d6");
                    return;
                } else if (rewardFlag == 2) {
                    showToast("\u5df2\u9886\u53d6\u5956\u52b1");
                    return;
                }
                //判断是否绑定
                if (!openFlag) {
                    showTip("\u8bf7\u5148\u5173\u6ce8\u5fae\u4fe1\u516c\u4f17\u53f7\u201c" + reportInfo.getAppName()
                                    + "\u201d\u5e76\u7ed1\u5b9a\u8d26\u53f7\uff0c\u518d\u70b9\u51fb\u7ea2\u5305\u9886\u53d6\u5956\u52b1",
                            true, "\u786e\u5b9a", "\u53d6\u6d88", this::onConfirmOpenWeChat,
                            ClueReportDetailActivity::onCancelDialog);
                    return;
                }
                if (rewardFlag == 1) { //领取奖励
                    // Set to 2 here so that a second tap before the next reload shows the toast
                    // instead of opening the reward screen twice; the reload in onResume then
                    // replaces it with the loaded value.
                    rewardFlag = 2;
                    Glide.with(this).load(R.mipmap.clue_btn_received_awarded).into(mIvWard);
                    Intent intent = new Intent(getActContext(), ClueRewardActivity.class);
                    intent.putExtra("openFlag", openFlag);
                    intent.putExtra("clueId", clueId);
                    // The amount is turned into a String by concatenation before it is put in the
                    // extra.
                    intent.putExtra("money", reportInfo.getClueMoney() + "");
                    intent.putExtra("APP_NAME", reportInfo.getAppName());
                    intent.putExtra("IS_CH", isCh);
                    startActivity(intent);
                }
            default:
                break;
        }
    }

    /**
     * Confirm launches the external app and then closes the dialog; cancel only closes it.
     */
    private void onConfirmOpenWeChat(DialogInterface dialogInterface, int i) {
        openWeChat();
        dialogInterface.dismiss();
    }

    private static void onCancelDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    /**
     * 打开微信
     */
    private void openWeChat() {
        // Launches the explicitly named launcher activity in a new task. If that package is not
        // installed, startActivity throws ActivityNotFoundException and a toast is shown instead.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("\u68c0\u67e5\u5230\u60a8\u624b\u673a\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
        }
    }


    /**
     * Resets every item's status first so that only one item shows as playing, marks this one 2
     * and plays its cached file; the completion callback sets it back to 1.
     */
    private void playAudio(final int position) {
        audioAdapter.resetStatus();
        audioAdapter.setStatus(position, 2);//开始播放
        MediaManager.playSound(this, SdCard.getAudio() +
                "/" + audioFiles.get(position).getFileId() + ".mp3", player -> onAudioPlayFinished(position, player));
    }

    private void onAudioPlayFinished(int position, MediaPlayer mediaPlayer) {
        audioAdapter.setStatus(position, 1);
    }


    /**
     * Stops any MediaManager audio when the screen finishes, so playback does not outlive it.
     */
    @Override
    public void finish() {
        super.finish();
        MediaManager.playstop();
    }
}
