/*
 * Lets a user file a clue report: a description, the place it happened, a supplementary address,
 * push units, up to 5 voice recordings and up to 10 photos or videos. Every attachment goes into
 * allFiles, and the audio and photo/video subsets feed the two grids. Submitting asks the user to
 * confirm, then the presenter uploads the files first and calls back showFiles, which sends the
 * report. A successful upload ends in showUploadSuccess. Drafts are stored as a list in ACache
 * under "ClueReportUploadList", and a draft is reopened through the "clueReportUpload" intent
 * extras. The needLoad flag stops a second upload from starting while one is running.
 */
package com.elrolix.peoplesafety.Activity.clue.report;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Activity.common.MapTrancationActivity;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Activity.common.share.ShareMessageHelper;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SdCard;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.View.common.NormalFragmentDialog;
import com.elrolix.peoplesafety.adapter.ClueAudioAdapter;
import com.elrolix.peoplesafety.adapter.ClueSelectSiteAdapter;
import com.elrolix.peoplesafety.adapter.ClueVideoAdapter;
import com.elrolix.peoplesafety.javabean.ClueFiles;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.clue.ClueAcceptBean;
import com.elrolix.peoplesafety.javabean.clue.ClueReportUpload;
import com.elrolix.peoplesafety.presenter.clue.ClueReportItemPresenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 线索举报
 */

public class ClueReportItemActivity extends BaseActivity implements BaseRecyAdapter.OnItemClickListener, ClueReportItemPresenter.ClueReportItemView {
    private static String TAG = "ClueReportItemActivity";
    /**
     * Request code for the camera screen; onActivityResult also handles 111 (image picker) and 222
     * (video picker).
     */
    public static final int REQUEST_CODE = 333;

    @BindView(R.id.my_txt_title_1)
    TextView my_txt_title_1;//标题

    /**
     * Always holds the occurrence address plus a 6-character "(点击修改)" suffix, because
     * buildReportUpload drops the last 6 characters; every setText on this view must keep that
     * suffix.
     */
    @BindView(R.id.tv_clue_detail)
    TextView tv_clue_deladd;//事发地点

    /**
     * Supplementary address; its hint is set by showAccept or showError once the presenter
     * answers.
     */
    @BindView(R.id.et_full_address)
    EditText mEtFullAddress;

    @BindView(R.id.et_even)
    EditText et_even;

    @BindView(R.id.report_audio)
    MyGridView report_audio;

    @BindView(R.id.report_video)
    MyGridView report_video;

    @BindView(R.id.ll_dispose_location)
    LinearLayout mLlDisposeLocation;
    @BindView(R.id.clue_report_item_right_iv)
    ImageView mClueUnitRightIv;

    @BindView(R.id.tv_create_site_province)
    TextView mTvCreateProvince;

    @BindView(R.id.recy_select_site)
    RecyclerView mRecySelectSite;

    /**
     * Shows the seconds of the current voice recording, not video; its max of 30 is set in
     * initView.
     */
    @BindView(R.id.pb_video)
    ProgressBar pb_video;

    @BindView(R.id.tv_second)
    TextView tv_second;

    @BindView(R.id.report_begin_audio)
    ImageView mReportBeginAudio;

    @BindView(R.id.report_video_iv)
    ImageView report_video_iv;

    /**
     * Overlay reused for two prompts: the save-draft question from onBackPressed and the
     * no-network prompt from submitClue.
     */
    @BindView(R.id.dialog_exit)
    View dialog_exit;

    @BindView(R.id.bt_exit)
    Button bt_exit;

    @BindView(R.id.bt_confirm)
    Button bt_confirm;

    @BindView(R.id.ll_unites)
    LinearLayout mLlUnites;

    @BindView(R.id.textView2)
    TextView textView2;

    @BindView(R.id.rl_clue_progress)
    RelativeLayout rl_clue_progress;

    @BindView(R.id.bt_save)
    Button mBtnSave;
    @BindView(R.id.ll_site)
    LinearLayout mLlSite;

    @BindView(R.id.ll_site_add)
    LinearLayout mLlSiteAdd;

    private ClueVideoAdapter videoAdapter;
    private ClueAudioAdapter audioAdapter;

    private PeoPlesafefLocation location;
    private String lat, lng;
    /**
     * Master list of every attachment in the order it was added; this is what gets uploaded, saved
     * to a draft or deleted from disk.
     */
    private List<ClueFiles> allFiles;
    private List<ClueFiles> imageFiles;

    /**
     * Voice entries only, backing the audio grid; the size limit of 5 is checked against this
     * list.
     */
    private List<ClueFiles> audioFiles;
    /**
     * Photo and video entries together, backing the media grid; the limit of 10 counts both kinds.
     */
    private List<ClueFiles> photoVideoFiles;
    /**
     * Non-null only when the screen was opened on a saved draft; saving or uploading then replaces
     * or removes the entry at draftPosition.
     */
    private ClueReportUpload draft;
    private List<ClueReportUpload> draftList;
    private int draftPosition;
    private ACache cache;
    private String typeName;
    private String unitType;
    /**
     * areaCode becomes the report code; it comes from the stored location, a draft, showAccept
     * when its flag is set, or the area-selection event. city and area are the dispose location
     * used in the confirm text and the saved draft.
     */
    private String areaCode, city, area, baseTypeId, createUnitId;
    /**
     * Level 1, 2 or 3 decides how much of the dispose-location text is highlighted and whether the
     * user may change it (level 3 locks it).
     */
    private int createUnitLevel;
    private ClueSelectSiteAdapter siteAdapter;
    /**
     * Index of the last selected push unit, or -1 when none is selected; pickedUnits keeps units 0
     * through this index.
     */
    private int selectPosition = -1;
    private List<Integer> pushUnits;
    /**
     * When non-zero, the push-unit panel is shown and pickedUnits trims the unit list before
     * upload.
     */
    private int isChange;
    private boolean isRecording = false;
    /**
     * True while no upload is running: submitClue clears it when starting and both error callbacks
     * set it back.
     */
    private boolean needLoad;
    private AudioRecoderUtils audioRecorder;
    /**
     * Duration in whole seconds of the last recording or captured video, read by addFile for voice
     * and video entries.
     */
    private int audioSeconds;


    private long recordStartTime;
    /**
     * Kind of the next attachment; it must be set before addFile, which routes the entry by this
     * value.
     */
    private int fileType;
    /**
     * In this mode the save button is hidden, back leaves without a draft prompt, the no-network
     * check is skipped and the presenter gets the flag.
     */
    private boolean isCH;
    private boolean hasLocalImage;  // 是否有本地照片权限


    /**
     * Order must match onMediaChosen: 0 camera, 1 image picker, 2 video picker.
     */
    private CharSequence[] mediaOptions = {"拍摄", "图片", "视频"};

    @Override
    protected int setViewId() {
        return R.layout.activity_cule_report_item;
    }

    /**
     * Writes the extras that initData reads in its non-draft branch; a draft is opened with other
     * extras ("clueReportUpload", "clueReportUploadList", "position").
     */
    public static void start(Context context, int unitType, String baseTypeId, String typeName,
                             ArrayList<Integer> pushUnit, int isChange, String createUnitId,
                             int createUnitLevel, boolean hasLocalImage, boolean
                                     isCH) {
        Intent intent = new Intent(context, ClueReportItemActivity.class);
        intent.putExtra("unitType", unitType);
        intent.putExtra("baseTypeId", baseTypeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("pushUnit", pushUnit);
        intent.putExtra("isChange", isChange);
        intent.putExtra("createUnitId", createUnitId);
        intent.putExtra("createUnitLevel", createUnitLevel);
        intent.putExtra("hasLocalImage", hasLocalImage);
        intent.putExtra("isCH", isCH);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        allFiles = new ArrayList<>();
        imageFiles = new ArrayList<>();
        audioFiles = new ArrayList<>();
        photoVideoFiles = new ArrayList<>();
        // Recordings are written into the clue folder on external storage.
        audioRecorder = new AudioRecoderUtils(SdCard.getClue() + "/");
        // One progress step per second, matching the 30-second auto-stop in initAudioRecorder.
        pb_video.setMax(30);

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        presenter = new ClueReportItemPresenter();
        presenter.setView(this);
        needLoad = true;
        // The stored location supplies the starting occurrence point, the create-address fields of
        // every report and the address stamped on captured files.
        location = SpHelper.getInstance().getLocation();
        lat = location.getLat();
        lng = location.getLng();
        cache = ACache.get(this);
        areaCode = SpHelper.getInstance().getLocation().getAreacode();
        areaCode = ShareMessageHelper.resolveAreaCode(areaCode);
        // Draft branch: most fields come from the saved report, not the start extras.
        if (getIntent().getSerializableExtra("clueReportUpload") != null) {
            //草稿数据读取填充部分UI
            draft = (ClueReportUpload) getIntent().getSerializableExtra("clueReportUpload");
            // The intent's copy of the draft list; showUploadSuccess edits this copy, while a new
            // save reloads the list from the cache.
            draftList = (List<ClueReportUpload>) getIntent().getSerializableExtra("clueReportUploadList");
            draftPosition = getIntent().getIntExtra("position", -1);
            hasLocalImage = draft.isClueLocalImage();
            loadReportFromDraft();
        } else {
            isChange = getIntent().getIntExtra("isChange", 0);
            pushUnits = getIntent().getIntegerArrayListExtra("pushUnit");
            typeName = getIntent().getStringExtra("typeName");
            // The int extra is kept as a string, e.g. 4 becomes "4", because the report stores
            // unitType as a string.
            unitType = "" + getIntent().getIntExtra("unitType", 0);
            baseTypeId = getIntent().getStringExtra("baseTypeId");
            createUnitId = getIntent().getStringExtra("createUnitId");
            createUnitLevel = getIntent().getIntExtra("createUnitLevel", -1);

            hasLocalImage = getIntent().getBooleanExtra("hasLocalImage", false);
            isCH = getIntent().getBooleanExtra("isCH", false);

            String addressText = location.getAddress();
            // The span starts at the end of the address, so only the suffix is shown in blue.
            tv_clue_deladd.setText(addressText + "（点击修改）");
            PublicUtils.setSpanForEndRecord(tv_clue_deladd,
                    addressText.length(), (addressText + "（点击修改）").length(), R.color.text_blue);
        }
        // Overrides both the extra and the draft value, so from here on the add button opens the
        // three-option chooser.
        hasLocalImage = true;
        my_txt_title_1.setText("线索举报-" + typeName);

        // 流转单位
        mRecySelectSite.setLayoutManager(new GridLayoutManager(this, 3));
        siteAdapter = new ClueSelectSiteAdapter(this, R.layout.item_clue_selectsite, pushUnits,
                selectPosition);
        mRecySelectSite.setAdapter(siteAdapter);
        siteAdapter.setOnItemClickListener(this);


        //是否显示 流转单位 最终处理单位
        if (isChange != 0) mLlUnites.setVisibility(View.VISIBLE);

        initVideoAdapter();


        initAudioRecorder();


        initAudioAdapter();


        // 处理地区显示
        presenter.fetchAccept(isCH);

        if (isCH) {
            mBtnSave.setVisibility(View.GONE);

        } else if (draft == null) {
            // a reopened draft keeps the unit loadReportFromDraft showed, the one its areaCode names
            initLocationDisplay();
        }
    }

    /**
     * Fills city and area from the stored location and shows "province-city-area". For province P,
     * city C, area A the text is "P-C-A". Level 1 highlights from index 2 ("C-A") and level 2 from
     * index 3 ("-A"); other levels stay gray.
     */
    private void initLocationDisplay() {
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        this.city = location.getCity();
        this.area = location.getArea();
        mTvCreateProvince.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getArea());
        setTextColorByState(mTvCreateProvince, false);
        if (createUnitLevel == 1) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                    (location.getProvince() + "-").length(),
                    mTvCreateProvince.getText().length(), R.color.text_blue);
        } else if (createUnitLevel == 2) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                    (location.getProvince() + "-" + city).length(),
                    mTvCreateProvince.getText().length(), R.color.text_blue);
        }
    }

    /**
     * Only called with false here, giving the gray text color.
     */
    private void setTextColorByState(TextView textView, boolean active) {
        int resId = active ? R.color.text_blue : R.color.gray_text;
        textView.setTextColor(ContextCompat.getColor(this, resId));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    /**
     * 读取草稿内容，UI填充数据
     */
    private void loadReportFromDraft() {
        baseTypeId = draft.getBaseTypeId();
        isChange = draft.getIsChange();
        selectPosition = draft.getSelectPosition();
        pushUnits = draft.getPushUnit();
        unitType = draft.getUnitType();
        typeName = draft.getTypeName();
        areaCode = draft.getCode();

        // allFiles takes every draft entry, but only entries whose file still exists on disk reach
        // the audio and photo/video lists the grids show.
        allFiles.clear();
        allFiles.addAll(draft.getFiles());
        mEtFullAddress.setText(draft.getFullAddress());
        //草稿存储的file不一定存在，所以每次读取都判断一下是否存在
        for (int i = 0; i < allFiles.size(); i++) {
            if (FileUtils.isFileExists(allFiles.get(i).getName())) {
                if (allFiles.get(i).getType() == Constant.UPLOAD_FILE_TYPE_VOICE) {
                    audioFiles.add(allFiles.get(i));
                } else {
                    photoVideoFiles.add(allFiles.get(i));
                }
            }
        }
        //描述
        et_even.setText(draft.getContent());
        //地点
        tv_clue_deladd.setText(draft.getOccurAddress() + "(点击修改)");
        // The draft text ends with the 6-character suffix, so the last 6 characters are
        // highlighted.
        PublicUtils.setSpanForEndRecord(tv_clue_deladd,
                tv_clue_deladd.getText().length() - 6, tv_clue_deladd.getText().length(),
                R.color.text_blue);
        lat = draft.getOccurLat();
        lng = draft.getOccurLng();

        createUnitId = draft.getCreateUnitId();
        createUnitLevel = draft.getCreateUnitLevel();
        city = draft.getDisposeCity();
        area = draft.getDisposeArea();
        // The province comes from the current stored location, while city and area come from the
        // draft; the highlight rules match initLocationDisplay.
        mTvCreateProvince.setText(location.getProvince() + "-" + city + "-" + area);
        if (createUnitLevel == 1) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                    (location.getProvince() + "-").length(),
                    (location.getProvince() + "-" + city + "-" + area).length(),
                    R.color.text_blue);
        } else if (createUnitLevel == 2) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                    (location.getProvince() + "-" + city).length(),
                    (location.getProvince() + "-" + city + "-" + area).length(),
                    R.color.text_blue);
        }


    }


    /*按钮*/
    @OnClick({R.id.bt_confirm, R.id.bt_exit, R.id.bt_submit, R.id.bt_save, R.id.dialog_exit, R
            .id.report_begin_audio, R.id.iv_go_site, R.id.ll_site, R.id.my_index_menu_1, R.id
            .ll_dispose_location})
    public void onViewClicked(View v) {

        switch (v.getId()) {
            // The overlay's confirm button and the save button both store the form as a draft and
            // close the screen.
            case R.id.bt_confirm:
            case R.id.bt_save:
                // buildReportUpload does not carry the unit-level, dispose and selection fields,
                // so they are set here for the draft.
                ClueReportUpload current = buildReportUpload(allFiles);
                current.setIsChange(isChange);
                current.setCreateUnitId(createUnitId);
                current.setCreateUnitLevel(createUnitLevel);
                current.setDisposeCity(city);
                current.setDisposeArea(area);
                current.setClueLocalImage(hasLocalImage);
                current.setSelectPosition(selectPosition);
                // The list is reloaded from the cache so that drafts saved elsewhere are kept;
                // with no cached list a new one is started.
                if (cache.getAsObject("ClueReportUploadList") != null) {
                    draftList = (List<ClueReportUpload>) cache.getAsObject("ClueReportUploadList");
                } else {
                    draftList = new ArrayList<ClueReportUpload>();
                }

                // An edited draft drops its old entry and is appended at the end. For example,
                // editing B at position 1 of [A, B, C] gives [A, C, B'].
                if (draft != null) {
                    draftList.remove(draftPosition);
                }
                draftList.add(current);
                cache.put("ClueReportUploadList", (Serializable) draftList);

                dialog_exit.startAnimation(fade_out);
                dialog_exit.setVisibility(View.GONE);
                showShortToast("保存成功,可在我的线索中查看");
                finish();
                break;
            // Discards the form. A new report deletes every attached file. A draft keeps files
            // that belong to the saved draft, matched with List.contains and so with
            // ClueFiles.equals, and deletes only the ones added in this session.
            case R.id.bt_exit:
                if (draft == null) {
                    for (ClueFiles file : allFiles) {
                        FileUtils.deleteFile(file.getName());
                    }
                } else {
                    for (ClueFiles file : allFiles) {
                        if (!draft.getFiles().contains(file)) {
                            FileUtils.deleteFile(file.getName());
                        }
                    }
                }
                dialog_exit.startAnimation(fade_out);
                dialog_exit.setVisibility(View.GONE);
                finish();


                break;
            // Submitting needs a description and a non-empty push-unit list before the confirm
            // dialog appears.
            case R.id.bt_submit:
                //描述
                if ("".equals(et_even.getText().toString())) {
                    showShortToast("请填写相关事件描述");
                    return;
                }
                if (pushUnits.size() == 0) {
                    showShortToast("请选择推送单位");
                    return;
                }

                showSubmitConfirm();


                break;
            case R.id.dialog_exit:
                dialog_exit.startAnimation(fade_out);
                dialog_exit.setVisibility(View.GONE);
                break;
            case R.id.iv_go_site:
            case R.id.ll_site:
                // The chosen point comes back as a SELECT_LOCAIION_FOR_MAP event handled in
                // onEventMainThread.
                MapTrancationActivity.Companion.to(ClueReportItemActivity.this, lat, lng);
                break;
            case R.id.ll_dispose_location:
                // The chosen area comes back as an UPDATE_CLUE_DETAIL_LOCATION event.
                startActivity(new Intent(this, SelectAreaClueActivity.class)
                        .putExtra("topUnitId", createUnitId)
                        .putExtra("isCH", isCH));
                break;
            case R.id.my_index_menu_1:
                onBackPressed();
                break;
            case R.id.report_begin_audio:
                // 重点，2s及以后才有数据
                if (!isRecording) {
                    // The limit counts saved voice files only, so a 6th recording cannot start.
                    if (audioFiles.size() < 5) {
                        mReportBeginAudio.setImageResource(R.mipmap.btn_vioce_stop);
                        startRecord();
                        isRecording = true;
                    } else {
                        showShortToast("语音不能超过5条");
                    }
                } else {
                    mReportBeginAudio.setImageResource(R.mipmap.btn_vioce_start);
                    stopRecord();
                    isRecording = false;
                }

                break;
        }
    }

    /**
     * Names the police units in the confirm text. With both area and city set both are named, with
     * area empty only the city is named, and a null city is replaced by an empty string.
     */
    private void showSubmitConfirm() {
        String message;
        if (area != null && !area.isEmpty()) {
            if (city != null && !city.isEmpty()) {
                message = "您举报的线索将交" + area + "公安局处理," + city + "公安局将同步收到该举报。";
            } else {
                message = "您举报的线索将交" + area + "公安局处理";
            }
        } else {
            if (city == null) city = "";
            message = "您举报的线索将交" + city + "公安局处理";
        }
        // Confirming calls submitClue; cancelling leaves the form as it is.
        NormalFragmentDialog.getInstance()
                .setTvContent(message)
                .setStrOk("确定提交")
                .setokListener(this::submitClue)
                .show(getFragmentManager(), "");
    }

    public void submitClue() {


        // With no network, the save-draft prompt is shown and the method returns, so the upload
        // below does not start.
        if (!isCH && Tools.getNetworkType(getActContext()) == 0) {
            dialog_exit.startAnimation(fade_in);
            dialog_exit.setVisibility(View.VISIBLE);
            textView2.setText("当前无网，是否保存到草稿箱");
            bt_confirm.setText("保存草稿");
            bt_exit.setText("取消保存");
            return;
        }
        // needLoad blocks a second upload when the user confirms again before the first has
        // finished.
        if (needLoad) {
            showLoadDialog();
            //开始上传举报资源
            if (allFiles.size() == 0) {
                presenter.uploadReport(pickedUnits(buildReportUpload(allFiles)), null, isCH);
            } else {
                presenter.uploadFiles(allFiles, isCH);
            }
            needLoad = false;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        checkGPS();
    }

    /**
     * Hides the loading dialog and clears the upload guard so the user can submit again.
     */
    @Override
    public void responseError(int errorCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            showShortToast(errorMsg);
        }
        dismissLoaddialog();
        needLoad = true;
    }

    /**
     * Same recovery as responseError, with a fixed network-error message.
     */
    @Override
    public void requestFailure(Throwable throwable) {
        showShortToast("网络异常，请稍后重试");
        dismissLoaddialog();
        needLoad = true;
    }

    private void initAudioAdapter() {
        audioAdapter = new ClueAudioAdapter(getActContext(), 0);
        // The adapter's add-audio callback is wired to delete the entry at that position.
        audioAdapter.setAddAudioClickListener((position) -> deleteAudio(position));
        audioAdapter.setClueFiles(audioFiles);

        report_audio.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener((position, view) -> onAudioItemClick(position, view));

    }

    /**
     * Playback stops first so no file being played is deleted. The entry is taken from allFiles by
     * object before it is removed from audioFiles by index, so the two lists stay in step.
     */
    private void deleteAudio(int position) {
        MediaManager.playstop();
        FileUtils.deleteFile(audioFiles.get(position).getName());
        allFiles.remove(audioFiles.get(position));
        audioFiles.remove(position);
        audioAdapter.setClueFiles(audioFiles);
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Status 1 means idle and 2 means playing. Tapping an idle entry stops any sound, resets the
     * others and plays this one; tapping a playing entry stops it.
     */
    private void onAudioItemClick(int position, View view) {
        if (audioFiles.get(position).getStatus() == 1) {
            MediaManager.playstop();
            audioAdapter.resetPlayingStatus();
            playAudio(position, audioFiles.get(position).getName());
            audioFiles.get(position).setStatus(2);
        } else if (audioFiles.get(position).getStatus() == 2) {
            MediaManager.playstop();
            audioFiles.get(position).setStatus(1);
        }
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Stops playback and shows the seconds panel; the recorder reports progress and the result
     * through the listener from initAudioRecorder.
     */
    private void startRecord() {
        Lg.i(TAG, "ACTION_DOWN");
        recordStartTime = System.currentTimeMillis();
        rl_clue_progress.setVisibility(View.VISIBLE);
        MediaManager.playstop();
        if (audioFiles.size() > 0) {
            audioAdapter.resetPlayingStatus();
        }
        if (!isRecording) {
            // fileType stays voice until another source sets it, so the file delivered by onStop
            // is routed to the audio list.
            fileType = Constant.UPLOAD_FILE_TYPE_VOICE;
            audioRecorder.startRecord();
            isRecording = true;
            pb_video.setProgress(0);
        }
    }

    /**
     * A recording of 2000 ms or less is cancelled and one longer than that is kept. For example,
     * 1.5 s ends in cancelRecord and 3 s in stopRecord, which reaches addFile through onStop.
     */
    private void stopRecord() {
        Lg.i(TAG, "---ACTION_UP===" + isRecording);
        if (isRecording) {
            if (System.currentTimeMillis() - recordStartTime > 2 * 1000) {
                audioRecorder.stopRecord();
            } else {
                audioRecorder.cancelRecord();
            }
            isRecording = false;

        }
    }

    /**
     * When playback completes, onAudioPlayComplete sets the entry back to status 1 through the
     * adapter.
     */
    private void playAudio(int position, String name) {
        audioFiles.get(position).setStatus(2);
        MediaManager.playSound(getActContext(), name, mp -> onAudioPlayComplete(position, mp));

    }

    private void onAudioPlayComplete(int position, MediaPlayer mp) {
        audioAdapter.setStatus(position, 1);
    }

    private void initVideoAdapter() {
        // The separate add icon opens the media chooser; the grid itself only views and deletes
        // items.
        report_video_iv.setOnClickListener((view) -> onVideoAddClick(view));
        ClueVideoAdapter.OnAddVideoClickListener listener = (type, position) -> deleteVideo(type,
                position);
        videoAdapter = new ClueVideoAdapter(this, 0, listener);
        report_video.setAdapter(videoAdapter);
        videoAdapter.setClueFiles(photoVideoFiles);
        videoAdapter.setOnItemClickListener((position, view) -> onVideoItemClick(position, view));
    }

    /**
     * Photos and videos share one limit of 10.
     */
    private void onVideoAddClick(View view) {
        if (photoVideoFiles.size() < 10) {
            if (hasLocalImage) {
                showMediaChooser(mediaOptions);
            } else {
                openCameraCapture();
            }
        } else {
            showShortToast("最多选10张照片或视频");
        }
    }

    /**
     * Only type 1 removes an entry, from disk, allFiles and the grid list, in that order.
     */
    private void deleteVideo(int type, int position) {
        if (type == 1) {
            FileUtils.deleteFile(photoVideoFiles.get(position).getName());
            allFiles.remove(photoVideoFiles.get(position));
            photoVideoFiles.remove(position);
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Videos open through PublicUtils; photos open in an image viewer through the app's
     * FileProvider authority, package name plus ".FileProvider", with read permission granted.
     */
    private void onVideoItemClick(int position, View view) {
        switch (photoVideoFiles.get(position).getType()) {
            case Constant.UPLOAD_FILE_TYPE_VIDEO:
                PublicUtils.openVideo(this, photoVideoFiles.get(position).getName());
                break;
            case Constant.UPLOAD_FILE_TYPE_PHOTO:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String type = "image/*";
                intent.setDataAndType(FileProvider.getUriForFile(getActContext(), getApplicationContext()
                        .getPackageName() + ".FileProvider", new File
                        (photoVideoFiles.get(position).getName())), type);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
        }
    }

    /**
     * The static paths are set before starting so the capture screen saves into the clue folder;
     * the result returns with REQUEST_CODE.
     */
    private void openCameraCapture() {
        ShowPhotoActivity.imgPath = SdCard.getClue();
        ShowPhotoActivity.videoPath = SdCard.getClue();
        ShowPhotoActivity.startCapture(this, ClueReportItemActivity.REQUEST_CODE);
    }

    /**
     * Progress times are in milliseconds and are turned into whole seconds; the listener owns the
     * auto-stop and the hand-off of finished recordings.
     */
    private void initAudioRecorder() {
        audioRecorder.setOnAudioStatusUpdateListener(new AudioRecoderUtils
                .OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                //录音中....db为声音分贝，time为录音时长
                pb_video.setProgress((int) time / 1000);
                tv_second.setText(((int) time / 1000) + "");
                // The int cast comes before the division, so 30500 ms gives 30 and the recording
                // stops at the start of the 30th second, matching the progress max.
                if ((int) time / 1000 == 30) {
                    rl_clue_progress.setVisibility(View.INVISIBLE);
                    if (isRecording) {
                        audioRecorder.stopRecord();
                        isRecording = false;
                    }
                    mReportBeginAudio.setImageResource(R.mipmap.btn_vioce_start);
                }
            }

            @Override
            public void onStop(String filePath, String time, long second) {
                rl_clue_progress.setVisibility(View.INVISIBLE);
                tv_second.setText("");
                // Second is in milliseconds; 4200 gives 4. The callback's second string argument
                // is what addFile stores as the file name.
                audioSeconds = (int) second / 1000;
                addFile(time, true);
            }

            @Override
            public void onCancle() {
                showShortToast("取消录音");
                rl_clue_progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShort() {
                //取消录音（长度小于2秒）
                showShortToast("录音时间太短（少于2秒）");
                rl_clue_progress.setVisibility(View.INVISIBLE);
            }
        });
    }



    public void showMediaChooser(CharSequence[] options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(options, (dialog, which) -> onMediaChosen(dialog, which));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Request codes 111 and 222 are matched in onActivityResult.
     */
    private void onMediaChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                openCameraCapture();
                break;
            case 1:
                UploadHelper.selectImageFromStore(this, 111);
                break;
            case 2:
                UploadHelper.selectVideoFromStore(this, 222);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only successful results are handled here; cancelled or failed ones go to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    String path = UploadHelper.getImageAbsolutePath(this, data.getData());
                    // The picked file is copied into the clue folder under its own file name. If
                    // the copy fails, the file is not added.
                    String copyPath = SdCard.getClue() + "/" + path.substring(path.lastIndexOf("/") + 1);
                    fileType = Constant.UPLOAD_FILE_TYPE_PHOTO;
                    if (FileUtils.copyFile(path, copyPath)) {
                        addFile(copyPath, false);
                    } else {
                        showShortToast("文件添加失败");
                    }
                    break;
                case 222:
                    // Same copy step as for images, but the entry is a video.
                    fileType = Constant.UPLOAD_FILE_TYPE_VIDEO;
                    String vPath = UploadHelper.getImageAbsolutePath(this, data.getData());
                    String vCopyPath = SdCard.getClue() + "/" + vPath.substring(vPath.lastIndexOf("/") + 1);
                    if (FileUtils.copyFile(vPath, vCopyPath)) {
                        addFile(vCopyPath, false);
                    } else {
                        showShortToast("文件添加失败");
                    }


                    break;
                // The camera screen returns its path in "url", its kind in "type" and its length
                // in milliseconds in "time". Any other type keeps the previous fileType. Captured
                // files get the occurrence point and address; picked files get blank ones.
                case REQUEST_CODE:
                    if (data != null && data.getExtras().getString("url") != null) {
                        String filePath = data.getExtras().getString("url");
                        int type = data.getExtras().getInt("type", 0);
                        if (type == ShowPhotoActivity.TYPE_PHOTO) {
                            fileType = Constant.UPLOAD_FILE_TYPE_PHOTO;
                        } else if (type == ShowPhotoActivity.TYPE_VIDEO) {
                            fileType = Constant.UPLOAD_FILE_TYPE_VIDEO;
                        }
                        audioSeconds = (int) data.getExtras().getLong("time", 0) / 1000;
                        addFile(filePath, true);
                    }
                    break;

            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds one attachment entry and routes it by fileType to the photo/video or audio list;
     * every entry is appended to allFiles. With addLatlng the entry gets the current occurrence
     * point, which the map event may have changed, and the stored address.
     */
    public void addFile(String name, boolean addLatlng) {
        ClueFiles clueFiles = new ClueFiles();
        clueFiles.setName(name);
        if (addLatlng) {
            clueFiles.setLatlng(lat + "," + lng);
            clueFiles.setAddress(location.getAddress());
        } else {
            clueFiles.setAddress("");
            clueFiles.setLatlng("");
        }
        clueFiles.setTime(Tools.getNowTime());
        clueFiles.setType(fileType);
        // Photos have no duration, so audioTime is 0; they are also tracked in imageFiles.
        if (fileType == Constant.UPLOAD_FILE_TYPE_PHOTO) {
            clueFiles.setAudioTime(0);
            imageFiles.add(clueFiles);
            photoVideoFiles.add(clueFiles);
            videoAdapter.notifyDataSetChanged();


        } else if (fileType == Constant.UPLOAD_FILE_TYPE_VOICE) {
            audioFiles.add(clueFiles);
            audioAdapter.setClueFiles(audioFiles);
            audioAdapter.notifyDataSetChanged();
            // New recordings start idle (status 1) so a tap plays them.
            clueFiles.setAudioTime(audioSeconds);
            clueFiles.setStatus(1);
        } else if (fileType == Constant.UPLOAD_FILE_TYPE_VIDEO) {
            photoVideoFiles.add(clueFiles);
            videoAdapter.notifyDataSetChanged();
            clueFiles.setAudioTime(audioSeconds);
        }
        allFiles.add(clueFiles);
    }

    /**
     * A recording in progress is cancelled, and the in-memory lists are cleared here. Files
     * already saved on disk are left untouched.
     */
    @Override
    public void onDestroy() {
        if (isRecording) {
            audioRecorder.cancelRecord();
            isRecording = false;
        }
        super.onDestroy();
        allFiles.clear();
        imageFiles.clear();
        audioFiles.clear();
        photoVideoFiles.clear();
    }

    @Override
    public void showUploadSuccess() {
        showShortToast("上传成功");
        //保存成功后，应该删除本地草稿
        if (draft != null) {
            draftList.remove(draftPosition);
            cache.remove("ClueReportUploadList");
            cache.put("ClueReportUploadList", (Serializable) draftList);
        }

        for (ClueFiles file : allFiles) {
            FileUtils.deleteFile(file.getName());
        }
        finish();
    }

    @Override
    public void showFiles(List<ClueFiles> files) {
        // The returned entries are the allFiles entries themselves, now holding the server's
        // names, so they are not added to allFiles a second time.

        showLoadDialog();
        // The report is rebuilt with the returned entries and its push units trimmed by
        // pickedUnits before it goes up.
        presenter.uploadReport(pickedUnits(buildReportUpload(files)), null, isCH);
    }

    /**
     * This keeps the push units up to and including the selected one, with or without
     * attachments. For example, selectPosition 1 keeps units 0 and 1, and -1 gives an empty list.
     */
    private ClueReportUpload pickedUnits(ClueReportUpload reportUpload) {
        // Trimming applies only when the unit panel is shown (isChange non-zero).
        if (isChange != 0) {
            reportUpload.setPushUnit(reportUpload.getPushUnit().subList(0, reportUpload
                    .getSelectPosition() + 1));
        }
        return reportUpload;
    }

    private ClueReportItemPresenter presenter;

    @Override
    public void showAccept(ClueAcceptBean acceptBean) {
        if (acceptBean.getAddress() != null && !acceptBean.getAddress().isEmpty()) {
            mEtFullAddress.setHint(acceptBean.getAddress());
        } else {
            mEtFullAddress.setHint("这里是对涉事地址的补充，如门牌号、小区、楼栋号、单元室等");
        }
        if (acceptBean.getFlag()) {
            areaCode = acceptBean.getAreaCode();
            mLlDisposeLocation.setClickable(false);
            mClueUnitRightIv.setVisibility(View.GONE);
            mTvCreateProvince.setText(StringUtils.join(buildAddressParts(acceptBean), "-"));
        } else {
            if (isCH) {
                mTvCreateProvince.setText(StringUtils.join(buildAddressParts(acceptBean), "-"));
                mLlDisposeLocation.setClickable(true);
                mClueUnitRightIv.setVisibility(View.VISIBLE);
            }
            if (createUnitLevel == 3) {
                mClueUnitRightIv.setVisibility(View.GONE);
                mLlDisposeLocation.setClickable(false);
            }

        }
    }

    /**
     * Also sets city and area from the response, and these later feed the confirm text and the
     * draft. Empty parts are skipped: province P, city "", county A joins to "P-A".
     */
    private Object[] buildAddressParts(ClueAcceptBean acceptBean) {
        city = acceptBean.getCity();
        area = acceptBean.getCounty();
        List<String> addressParts = new ArrayList<>();
        if (!acceptBean.getProvince().isEmpty()) {
            addressParts.add(acceptBean.getProvince());
        }
        if (!acceptBean.getCity().isEmpty()) {
            addressParts.add(acceptBean.getCity());
        }
        if (!acceptBean.getCounty().isEmpty()) {
            addressParts.add(acceptBean.getCounty());
        }
        return addressParts.toArray();
    }

    @Override
    public void showError() {
        if (createUnitLevel == 3) {
            mClueUnitRightIv.setVisibility(View.GONE);
            mLlDisposeLocation.setClickable(false);
        } else {
            mClueUnitRightIv.setVisibility(View.VISIBLE);
            mLlDisposeLocation.setClickable(true);
        }
        mEtFullAddress.setHint("这里是对涉事地址的补充，如门牌号、小区、楼栋号、单元室等");
    }

    /**
     * Occurrence fields come from the address view and lat/lng, which the map may have changed,
     * while create fields come from the stored location. The unit-level, dispose and draft fields
     * are added by callers when needed.
     */
    private ClueReportUpload buildReportUpload(List<ClueFiles> files) {
        ClueReportUpload reportUpload = new ClueReportUpload();
        reportUpload.setCode(areaCode);

        String occurAddress = tv_clue_deladd.getText().toString();
        // Drops the 6-character suffix: "Main St(点击修改)" becomes "Main St".
        reportUpload.setOccurAddress(occurAddress.substring(0, occurAddress.length() - 6));

        reportUpload.setOccurLatlng(lat + "," + lng);
        reportUpload.setOccurLat(lat);
        reportUpload.setOccurLng(lng);
        reportUpload.setOccurTime(Tools.getNowTime());
        reportUpload.setCreateAddress(location.getAddress());
        reportUpload.setCreateLatlng(location.getLat() + "," + location.getLng());
        reportUpload.setLat(location.getLat());
        reportUpload.setLng(location.getLng());
        reportUpload.setFullAddress(mEtFullAddress.getText().toString());
        reportUpload.setBaseTypeId(baseTypeId);
        reportUpload.setFiles(files);
        reportUpload.setPhone(SpHelper.getInstance().getPhone());
        reportUpload.setContent(et_even.getText().toString());
        reportUpload.setPushUnit(pushUnits);
        reportUpload.setTypeName(typeName);
        reportUpload.setUnitType(unitType);
        reportUpload.setSelectPosition(selectPosition);
        Lg.i(TAG, "--getClueReportUpload==" + selectPosition);
        return reportUpload;
    }

    /**
     * Outside isCH mode, back only shows the draft prompt, and the screen closes through that
     * prompt's buttons. The address view always carries its suffix, so the prompt appears whenever
     * isCH is false.
     */
    @Override
    public void onBackPressed() {
        if (isCH) {
            super.onBackPressed();
        } else {
            if (et_even.getText().toString().length() > 0 || allFiles.size() > 0 || tv_clue_deladd
                    .getText().toString().length() > 0) {
                dialog_exit.startAnimation(fade_in);
                dialog_exit.setVisibility(View.VISIBLE);
                textView2.setText("是否保存草稿");
                bt_confirm.setText("保存草稿");
                bt_exit.setText("取消保存");
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        updateSiteSelection(position);

    }

    /**
     * Tapping past the current selection extends it to the tapped unit; tapping at or before it
     * shrinks it to the unit just before. With selection 2, tapping 1 gives 0, tapping 2 gives 1
     * and tapping 3 gives 3; from -1, tapping 0 gives 0. Units up to the selection turn blue and
     * later ones gray.
     */
    public void updateSiteSelection(int position) {
        int childCount = mRecySelectSite.getChildCount();
        // 点颜色前面的和自己都变蓝，后面的都为灰色
        if (selectPosition < position) {
            selectPosition = position;
        } else {
            selectPosition = position - 1;
        }

        // Recolors the children the layout manager has laid out, looked up by adapter positions 0
        // up to the child count.
        for (int i = 0; i < childCount; i++) {
            RelativeLayout layout = (RelativeLayout) mRecySelectSite.getLayoutManager()
                    .findViewByPosition(i);
            TextView textView = layout.findViewById(R.id.text);

            if (selectPosition >= i) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
                textView.setBackgroundResource(R.drawable.back_blue_btn_stroke);
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                textView.setBackgroundResource(R.drawable.back_gray_btn_stroke);
            }
        }
    }

    @Override
    public void onEventMainThread(EventBusMessage message) {
        super.onEventMainThread(message);
        int messageId = message.getCode();
        switch (messageId) {
            // Str2 and Str3 carry the new lat/lng and the message carries the address, which gets
            // the 6-character suffix that buildReportUpload removes.
            case EventBusMessage.SELECT_LOCAIION_FOR_MAP:
                lat = message.getStr2();
                lng = message.getStr3();
                tv_clue_deladd.setText(message.getMessage() + "(点击修改)");
                PublicUtils.setSpanForEndRecord(tv_clue_deladd,
                        message.getMessage().length(), (message.getMessage() + "(点击修改)")
                                .length(), R.color.text_blue);
                break;
            // Level 1 takes city from Str4 and area from Str5 and updates the text only when Str4
            // is set. Level 2 keeps the stored city outside isCH mode and takes area from Str5.
            // Outside isCH mode the province is prefixed and left unhighlighted; in isCH mode the
            // whole text is blue.
            case EventBusMessage.UPDATE_CLUE_DETAIL_LOCATION:
                int createLevel = createUnitLevel;
                String newDisLocation = "";
                if (createLevel == 1) {
                    newDisLocation = isCH ? "" : location.getProvince() + "-";
                    if (!TextUtils.isEmpty(message.getStr4())) {
                        city = message.getStr4();
                        newDisLocation = newDisLocation + city;
                        if (!TextUtils.isEmpty(message.getStr5())) {
                            area = message.getStr5();
                            newDisLocation = newDisLocation + "-" + message.getStr5();
                        }
                        mTvCreateProvince.setText(newDisLocation);
                        if (!isCH) {
                            PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                                    (location.getProvince() + "-").length(),
                                    mTvCreateProvince.getText().length(), R.color.text_blue);
                        } else {
                            PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                                    0, mTvCreateProvince.getText().length(), R.color.text_blue);
                        }
                    }
                } else if (createLevel == 2) {
                    if (!isCH) {
                        city = location.getCity();
                        newDisLocation = location.getProvince() + "-" + city;
                    }
                    if (!TextUtils.isEmpty(message.getStr5())) {
                        area = message.getStr5();
                        if (newDisLocation.isEmpty()) newDisLocation = message.getStr5();
                        else newDisLocation = newDisLocation + "-" + message.getStr5();
                    }
                    mTvCreateProvince.setText(newDisLocation);

                    if (!isCH) {
                        // For "P-C-A" the span starts after "P-C-" at index 4, so only the area is
                        // blue.
                        PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                                (location.getProvince() + "-" + city + "-").length(),
                                mTvCreateProvince.getText().length(), R.color.text_blue);
                    } else {
                        PublicUtils.setSpanForEndRecord(mTvCreateProvince,
                                0, mTvCreateProvince.getText().length(), R.color.text_blue);
                    }
                }
                // A non-empty Str2 replaces the area code at any unit level.
                if (!TextUtils.isEmpty(message.getStr2())) areaCode = message.getStr2();
                break;
            default:
                break;
        }
    }
}
