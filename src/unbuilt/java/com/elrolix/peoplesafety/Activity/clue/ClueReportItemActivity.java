/*
 * Screen for composing one clue report: an event description, where it happened, a disposal area,
 * a chain of push units, up to 5 voice clips and up to 10 photos or videos. It starts from
 * launcher extras or from a saved draft, then asks ReportPresenter for the accepting unit, whose
 * answer can fix the disposal area or let the user change it. Every attachment goes into files and
 * also into audioFiles or videoFiles, which back the two grids, and buildReport turns the current
 * fields into a ClueReportUpload. Submitting checks the description and push units and asks for
 * confirmation. With no files it submits directly; otherwise it uploads them through the
 * presenter, and onFilesUploaded submits the report built from the returned list, while canSubmit
 * blocks repeats until an error resets it. Drafts are a list kept under one ACache key: saving
 * appends to it, and a restored draft is removed from it after a successful submit.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.elrolix.peoplesafety.Activity.common.area.AreaCodeConverter;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.MyGridView;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.ACache;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.Lg;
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
import com.elrolix.peoplesafety.javabean.ClueReportUpload;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.javabean.clue.ClueAcceptBean;
import com.elrolix.peoplesafety.presenter.ReportPresenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the click listener of the push-unit grid and as the ReportView the presenter
 * calls back; initView attaches it to the presenter.
 */
public class ClueReportItemActivity extends BaseActivity implements BaseRecyAdapter.OnItemClickListener, ReportPresenter.ReportView {
    private static String TAG = "ClueReportItemActivity";
    /**
     * Shows the occurrence address followed by a six-character edit hint. buildReport cuts the
     * last six characters to get the address back, so any text set here must keep a suffix of that
     * length.
     */
    @BindView(R.id.tv_clue_detail)
    TextView tv_clue_deladd;// 选择地址

    @BindView(R.id.ll_site)
    LinearLayout mLlSite; // 举报场所
    @BindView(R.id.et_full_address)
    EditText mEtFullAddress; // 具体地址
    @BindView(R.id.ll_dispose_location)
    LinearLayout mLlDisposeLocation; // 选择处置地
    @BindView(R.id.clue_report_item_right_iv)
    ImageView mClueUnitRightIv; // 选择处置地图标
    @BindView(R.id.tv_create_site_province)
    TextView mTvCreateProvince; // 选择地址(省、市、区)
    @BindView(R.id.ll_unites)
    LinearLayout mLlUnites; // 推送单位
    @BindView(R.id.recy_select_site)
    RecyclerView mRecySelectSite;// 选择单位列表

    @BindView(R.id.et_even)
    EditText et_even;// 事件描述
    private ClueAudioAdapter audioAdapter;// 音频适配器
    private ClueVideoAdapter videoAdapter;//视频适配器
    @BindView(R.id.report_audio)
    MyGridView report_audio;//音频列表
    @BindView(R.id.report_video)
    MyGridView report_video;//视频列表

    @BindView(R.id.bt_confirm)
    Button bt_confirm;
    @BindView(R.id.bt_exit)
    Button bt_exit;
    @BindView(R.id.dialog_exit)
    View dialog_exit;
    @BindView(R.id.textView2)
    TextView textView2;

    /**
     * Adapter for the grid of candidate push units; which units are highlighted and chosen is
     * decided in selectSite, not in the adapter.
     */
    private ClueSelectSiteAdapter siteAdapter;
    @BindView(R.id.rl_clue_progress)
    RelativeLayout rl_clue_progress;

    @BindView(R.id.tv_second)
    TextView tv_second; // 录音时间
    @BindView(R.id.pb_video)
    ProgressBar pb_video;

    /**
     * Request code for ShowPhotoActivity; it must differ from 111 and 222, which onActivityResult
     * uses for the store pickers.
     */
    public static final int REQUEST_SHOW_PHOTO = 333;
    @BindView(R.id.bt_save)
    Button mBtnSave;

    //事发地址
    private String occurLat;
    /**
     * Start at the device location and are replaced by a draft or by the place-picker event; they
     * are kept as strings and joined as "lat,lng" in reports and in tags on files shot on the
     * spot.
     */
    private String occurLng;
    /**
     * Holds every attachment in the order it was added. audioFiles and videoFiles hold the same
     * objects for the grids (videoFiles holds images and videos together), so removing an item
     * must take it out of both lists.
     */
    private List<ClueFiles> files;
    private List<ClueFiles> imageFiles;
    private List<ClueFiles> videoFiles;
    private List<ClueFiles> audioFiles;
    //视频
    @BindView(R.id.report_video_iv)
    ImageView report_video_iv;//添加视频按钮
    /**
     * Type code stamped on the next file addFile creates: 28 is set when recording starts, and 15
     * or 14 by image or video results. addFile reads this field instead of a parameter, so it must
     * be set before addFile is called.
     */
    private int mediaType;
    //音频
    private long recordStartTime;
    @BindView(R.id.report_begin_audio)
    ImageView mReportBeginAudio;
    /**
     * Length in whole seconds for the next audio or shot video, set by the recorder's onStop or by
     * the photo page's time extra.
     */
    private int audioDuration;
    //标题数据
    private String typeName;
    private String areaCode;
    /**
     * pushUnit holds the units actually pushed; pushUnitList, read later, is the full candidate
     * list. When isChange is 0 pushUnit is a full copy, otherwise it is the prefix up to
     * selectPosition.
     */
    private ArrayList<Integer> pushUnit;
    private List<Integer> pushUnitList;
    private String baseTypeId, createUnitId, unitType;
    private boolean recording;//录音中
    private AudioRecoderUtils audioRecorder;
    //处理推送单位
    private int selectPosition = -1;
    /**
     * 0 means every unit in pushUnitList is pushed without asking; any other value shows the unit
     * row so the user picks a prefix.
     */
    private int isChange;

    /**
     * When true, the add button offers store pickers besides the camera page; a draft restores it
     * from isClueLocalImage.
     */
    private boolean hasLocalImage;//是否有选择本地图片选项
    /**
     * When true, the save button is hidden, initLocation is skipped, the no-network prompt is not
     * shown, back leaves at once and picker results are highlighted in full.
     */
    private boolean isCH;
    /**
     * 1 or 2 decides which part of the disposal text is highlighted and which parts a picker event
     * replaces; -1 is the default when the extra is missing.
     */
    private int createUnitLevel; // 创建城市等级
    private String disposeCity;
    private String area;

    private ReportPresenter reportPresenter;
    /**
     * Cleared once a submit starts and set again only by responseError or requestFailure, so a
     * second tap on confirm sends nothing.
     */
    private boolean canSubmit;

    @BindView(R.id.my_txt_title_1)
    TextView my_txt_title_1;

    private ACache cache;
    /**
     * uploadList is the draft list and uploadPosition the index of the restored draft in it;
     * onSubmitSuccess removes that index when a restored draft is sent.
     */
    private List<ClueReportUpload> uploadList;
    private ClueReportUpload reportUpload;
    private int uploadPosition;
    private PeoPlesafefLocation location;

    /**
     * Order matters: onMediaChosen maps index 0 to the camera page, 1 to the image picker and 2 to
     * the video picker.
     */
    private CharSequence mediaOptions[] = new CharSequence[]{"拍摄", "图片", "视频"};


    /**
     * Launches a fresh report; initView reads these extras only when no clueReportUpload extra is
     * present, and the draft path uses the extras clueReportUpload, clueReportUploadList and
     * position instead.
     */
    public static void start(Context context, int unitType, String baseTypeId, String typeName, ArrayList<Integer> pushUnit, int isChange,String createUnitId,int createUnitLevel,boolean hasLocalImage,boolean isCH) {
        Intent intent = new Intent(context, ClueReportItemActivity.class);
        intent.putExtra("unitType", unitType);
        intent.putExtra("baseTypeId", baseTypeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("pushUnit", pushUnit);
        intent.putExtra("isChange", isChange);
        intent.putExtra("createUnitId",createUnitId);
        intent.putExtra("createUnitLevel",createUnitLevel);
        intent.putExtra("hasLocalImage",hasLocalImage);
        intent.putExtra("isCH",isCH);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cule_report_item;
    }

    @Override
    protected void initData() {
        pushUnit = new ArrayList<>();
        files = new ArrayList<>();
        imageFiles = new ArrayList<>();
        audioFiles = new ArrayList<>();
        videoFiles = new ArrayList<>();
        audioRecorder = new AudioRecoderUtils();
        pb_video.setMax(30);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        reportPresenter = new ReportPresenter();
        reportPresenter.attachView(this);
        canSubmit = true;
        //定位
        location = SpHelper.getInstance().getLocation();

        occurLat = location.getLat();
        occurLng = location.getLng();
        cache = ACache.get(this);
        //默认位置
        areaCode = SpHelper.getInstance().getLocation().getAreacode();
        // Default area code from the current location; a draft, a fixed accepting unit or a picker
        // event can replace it later.
        areaCode = AreaCodeConverter.convert(areaCode);
        //恢复
        if (getIntent().getSerializableExtra("clueReportUpload") != null) {
            reportUpload = (ClueReportUpload) getIntent().getSerializableExtra("clueReportUpload");
            uploadList = (List<ClueReportUpload>) getIntent().getSerializableExtra("clueReportUploadList");
            uploadPosition = getIntent().getIntExtra("position", -1);
            hasLocalImage = reportUpload.isClueLocalImage();
            fillFromUpload();
        } else {
            isChange = getIntent().getIntExtra("isChange", 0);
            pushUnitList = getIntent().getIntegerArrayListExtra("pushUnit");
            typeName = getIntent().getStringExtra("typeName");
            unitType = "" + getIntent().getIntExtra("unitType", 0);
            baseTypeId = getIntent().getStringExtra("baseTypeId");
            createUnitId = getIntent().getStringExtra("createUnitId");
            createUnitLevel = getIntent().getIntExtra("createUnitLevel", -1);
            hasLocalImage = getIntent().getBooleanExtra("hasLocalImage", false);
            isCH = getIntent().getBooleanExtra("isCH", false);

            String addr = location.getAddress();
            tv_clue_deladd.setText(addr + "（点击修改）");
            // Highlights only the suffix: for an address of 3 characters, the span runs from 3 to
            // 9, covering the six hint characters.
            PublicUtils.setSpanForEndRecord(tv_clue_deladd, addr.length(), (addr + "（点击修改）").length(), R.color.text_blue);

        }
        my_txt_title_1.setText("线索举报-" + typeName);
        mRecySelectSite.setLayoutManager(new GridLayoutManager(this,3));
        // Gets the restored selectPosition or -1, along with pushUnitList from whichever branch
        // ran above.
        siteAdapter = new ClueSelectSiteAdapter(this,R.layout.item_clue_selectsite,pushUnitList,selectPosition);
        mRecySelectSite.setAdapter(siteAdapter);
        siteAdapter.setOnItemClickListener(this);


        //需要选择推送单位时,显示推送界面
        if (isChange == 0) {
            pushUnit.clear();
            pushUnit.addAll(pushUnitList);
        } else {
            mLlUnites.setVisibility(View.VISIBLE);
        }
        initVideoList();
        initAudioRecorder();
        initAudioList();
        // The presenter's answer arrives in onAcceptUnitLoaded or onAcceptUnitEmpty and may
        // overwrite disposeCity, area, areaCode and the disposal text set below.
        reportPresenter.requestAcceptUnit(isCH);
        if (isCH){ // 不能保存草稿
            mBtnSave.setVisibility(View.GONE);
        } else {                // 可保存到草稿箱
            initLocation();
        }
    }

    /**
     * For a new report the disposal city and county default to the located ones; a draft keeps the
     * values fillFromUpload set. With province P, city C and county A the text is "P-C-A": level 1
     * highlights "C-A" (from index 2) and level 2 highlights "-A" (from index 3).
     */
    private void initLocation() {
        PeoPlesafefLocation location = SpHelper.getInstance().getLocation();
        //定位具体地址
        if (reportUpload == null) {
            disposeCity = location.getCity(); // 默认定位所在城市
            area = location.getArea();
        }
        mTvCreateProvince.setText(location.getProvince() + "-" + disposeCity + "-" + area);
        setCreateCityColor(mTvCreateProvince, false);
        if (createUnitLevel == 1) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince, (location.getProvince() + "-").length(), mTvCreateProvince.getText().length(), R.color.text_blue);
        } else if (createUnitLevel == 2) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince, (location.getProvince() + "-" + disposeCity).length(), mTvCreateProvince.getText().length(), R.color.text_blue);
        }
    }

    /**
     * false gives gray text; spans added afterwards recolor the changeable part blue.
     */
    private void setCreateCityColor(TextView textView, boolean flag) {
        int colorId = R.color.gray_text;
        if (flag) {
            colorId = R.color.text_blue;
        }
        textView.setTextColor(ContextCompat.getColor(this, colorId));
    }

    @Override
    protected void onPostResume() {
        // Applies a pending selection once the screen is shown. Resetting to -1 first makes
        // selectSite treat p as larger and select it rather than deselect; later resumes reapply
        // the same p.
        super.onPostResume();
        if (selectPosition != -1) {
            int p = selectPosition;
            selectPosition = -1;
            selectSite(p);
        }
    }

    //恢复上传
    private void fillFromUpload() {
        // Uses the location field, so initView must set it before calling this; imageFiles is not
        // refilled here.
        baseTypeId = reportUpload.getBaseTypeId();
        isChange = reportUpload.getIsChange();
        selectPosition = reportUpload.getSelectPosition();
        // pushUnit first gets every restored unit; onPostResume then cuts it to the chosen prefix
        // when selectPosition is not -1.
        pushUnit.addAll(reportUpload.getPushUnit());
        pushUnitList = reportUpload.getPushUnit();
        unitType = reportUpload.getUnitType();
        typeName = reportUpload.getTypeName();
        areaCode = reportUpload.getCode();
        // The field now refers to the draft's own list, so later adds and removals change that
        // list object.
        files.clear();
        files = reportUpload.getFiles();
        mEtFullAddress.setText(reportUpload.getFullAddress());

        // Code 28 files go to the voice grid and every other type to the media grid, matching
        // where addFile puts them.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getType() == 28)
                audioFiles.add(files.get(i));
            else
                videoFiles.add(files.get(i));
        }
        et_even.setText(reportUpload.getContent());
        tv_clue_deladd.setText(reportUpload.getOccurAddress() + "（点击修改）");
        PublicUtils.setSpanForEndRecord(tv_clue_deladd, reportUpload.getOccurAddress().length(), (reportUpload.getOccurAddress() + "（点击修改）").length(), R.color.text_blue);
        occurLat = reportUpload.getOccurLat();
        occurLng = reportUpload.getOccurLng();
        createUnitId = reportUpload.getCreateUnitId();
        createUnitLevel = reportUpload.getCreateUnitLevel();
        disposeCity = reportUpload.getDisposeCity();
        area = reportUpload.getDisposeArea();
        // The province comes from the current location, not the draft; the spans below use the
        // same lengths as initLocation.
        mTvCreateProvince.setText(location.getProvince() + "-" + disposeCity + "-" + area);

        if (createUnitLevel == 1) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince, (location.getProvince() + "-").length(), (location.getProvince() + "-" + disposeCity +"-"+area).length(), R.color.text_blue);
        } else if (createUnitLevel == 2) {
            PublicUtils.setSpanForEndRecord(mTvCreateProvince, (location.getProvince() + "-" + disposeCity ).length(), (location.getProvince() + "-" + disposeCity +"-"+area).length(), R.color.text_blue);
        }
    }


    /**
     * One handler for every clickable view on the screen; the save-draft button and the draft
     * panel's confirm button share one branch.
     */
    @OnClick({R.id.bt_exit, R.id.bt_save, R.id.bt_submit, R.id.dialog_exit, R.id.ll_site, R.id.my_index_menu_1, R.id.iv_go_site, R.id.report_begin_audio, R.id.ll_dispose_location,R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_exit: // 直接离开
                dialog_exit.startAnimation(hideAnimation);
                dialog_exit.setVisibility(View.GONE);
                finish();
                break;
            case R.id.bt_save: // 保存草稿
            case R.id.bt_confirm:
                // The draft is built from the current files list and then given the fields
                // buildReport does not set, so that fillFromUpload can restore them.
                ClueReportUpload reportUpload = buildReport(files);
                reportUpload.setIsChange(isChange);//记录是否选中推送单位
                reportUpload.setCreateUnitId(createUnitId);
                reportUpload.setCreateUnitLevel(createUnitLevel);
                reportUpload.setDisposeCity(disposeCity);
                reportUpload.setDisposeArea(area);
                reportUpload.setClueLocalImage(hasLocalImage);
                uploadList = new ArrayList<ClueReportUpload>();
                // Reads the stored list if there is one, appends, and writes the whole list back
                // under the same key; saving a restored draft appends a new entry and leaves the
                // old one at its index.
                if (cache.getAsObject("ClueReportUploadList") != null) {
                    uploadList = (List<ClueReportUpload>) cache.getAsObject("ClueReportUploadList");
                }
                uploadList.add(reportUpload);
                cache.put("ClueReportUploadList", (Serializable) uploadList);
                dialog_exit.startAnimation(hideAnimation);
                dialog_exit.setVisibility(View.GONE);
                showToast("保存成功,可在我的线索中查看");
                finish();
                break;
            // 举报场所
            case R.id.ll_site:
            case R.id.iv_go_site:
                MapTrancationActivity.Companion.start(this, occurLat, occurLng);
                break;
            case R.id.dialog_exit: // 消失框
                dialog_exit.startAnimation(hideAnimation);
                dialog_exit.setVisibility(View.GONE);
                break;
            case R.id.bt_submit: // 提交
                //检测事件描述
                if ("".equals(et_even.getText().toString())) {
                    showToast("请填写相关事件描述");
                    return;
                }
                if (pushUnit.size() == 0) {
                    showToast("请选择推送单位");
                    return;
                }
                showSubmitDialog();
                break;
            case R.id.report_begin_audio: // 开始录音
                // The button toggles: the stop image is shown while recording. Stopping under two
                // seconds cancels the clip instead of keeping it.
                if (recording) {
                    mReportBeginAudio.setImageResource(R.mipmap.btn_vioce_start);
                    stopAudioRecord();
                    recording = false;
                } else {
                    // The limit counts clips already in the voice grid, so at 5 no new recording
                    // starts.
                    if (audioFiles.size() < 5) {
                        mReportBeginAudio.setImageResource(R.mipmap.btn_vioce_stop);
                        startAudioRecord();
                        recording = true;
                    } else {
                        showToast("语音不能超过5条");
                    }
                }
                break;
            case R.id.ll_dispose_location:
                startActivity(new Intent(this, SelectAreaClueActivity.class).putExtra("topUnitId", createUnitId).putExtra("isCH", isCH));
                break;
            case R.id.my_index_menu_1: // 上一页
                onBackPressed();
                break;
        }
    }

    /**
     * Builds the confirmation text from the disposal county and city. For example, with county A
     * and city C, the text says A handles the clue and C receives a copy. Without a county, only
     * the city is named.
     */
    private void showSubmitDialog() {
        String str;
        if (area != null && !area.isEmpty()) {
            if (disposeCity != null && !disposeCity.isEmpty()) {
                str = "您举报的线索将交" + area +"公安局处理,"+ disposeCity + "公安局将同步收到该举报。";
            } else {
                str = "您举报的线索将交" + area + "公安局处理";
            }
        } else { // 没有区县
            // Replaced with "" so the concatenation below does not print the word null.
            if (disposeCity == null) {
                disposeCity = "";
            }
            str = "您举报的线索将交" + disposeCity + "公安局处理";
        }
        // The confirm button of this dialog is what starts submitReport.
        NormalFragmentDialog.getInstance().getTvContent(str).setStrOk("确定提交").setokListener(this::submitReport)
                .show(getFragmentManager(), "");
    }

    public void submitReport() {
        // With no network the draft panel is offered, relabelled for saving; the submit below
        // still runs in the same call.
        if (!isCH && Tools.getNetworkType(getActContext()) == 0) {
            dialog_exit.startAnimation(showAnimation);
            dialog_exit.setVisibility(View.VISIBLE);
            textView2.setText("当前无网，是否保存到草稿箱");
            bt_confirm.setText("保存草稿");
            bt_exit.setText("取消保存");
        }
        // Guards against double submits; canSubmit stays false until an error callback resets it.
        if (canSubmit) {
            //进入上传dialog
            showLoadingDialog();
            if (files.size() == 0) {
                ClueReportUpload upload = buildReport(files);
                if (isChange != 0) {
                    // Only the chosen prefix is pushed: with candidates [a, b, c] and
                    // selectPosition 1 the report carries [a, b].
                    upload.setPushUnit(upload.getPushUnit().subList(0,upload.getSelectPosition()+1));
                }
                reportPresenter.submitClue(upload, loadingDialog, isCH);
            } else {
                reportPresenter.uploadFiles(files,isCH);
            }
            canSubmit = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Override
    public void responseError(int code, String content) {
        // Shows the server message if there is one, closes the loading dialog and re-enables
        // submit.
        if (!TextUtils.isEmpty(content)) {
            showToast(content);
        }
        dismissLoadingDialog();
        canSubmit = true;
    }

    @Override
    public void requestFailure(Throwable t) {
        // Re-enables submit so the user can try again after a failed request.
        canSubmit = true;
    }


    private void initAudioList() {
        audioAdapter = new ClueAudioAdapter(getActContext(), 0);
        audioAdapter.setOnStopClickListener(new ClueAudioAdapter.OnStopClickListener() {
            @Override
            public void onStopListener(int position) {
                removeAudio(position);
            }
        });
        audioAdapter.setData(audioFiles);
        report_audio.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener((position, v) -> onAudioItemClick(position, v));
    }

    /**
     * Stops any playing clip first, then removes the clip from audioFiles and the same object from
     * files.
     */
    private void removeAudio(int position) {
        MediaManager.playstop();
        files.remove(audioFiles.remove(position));
        audioAdapter.setData(audioFiles);
        audioAdapter.notifyDataSetChanged();
    }

    private void onAudioItemClick(int position, View v) {
        // Status 1 means idle and 2 playing: tapping an idle clip stops and resets the others and
        // plays it, while tapping a playing clip stops it.
        if (audioFiles.get(position).getStatus() == 1) {
            MediaManager.playstop();
            audioAdapter.resetPlayStatus();
            playAudio(position, audioFiles.get(position).getName());
            audioFiles.get(position).setStatus(2);
        } else if (audioFiles.get(position).getStatus() == 2) {
            MediaManager.playstop();
            audioFiles.get(position).setStatus(1);
        }
        audioAdapter.notifyDataSetChanged();
    }

    /**
     * Hides nothing here: the progress panel is shown, any playback is stopped and mediaType is
     * set to 28 before the recorder starts, so the file from onStop is typed as audio.
     */
    private void startAudioRecord() {
        Lg.i(TAG, "ACTION_DOWN");
        recordStartTime = System.currentTimeMillis();
        rl_clue_progress.setVisibility(View.VISIBLE);
        MediaManager.playstop();
        if (audioFiles.size() > 0)
            audioAdapter.resetPlayStatus();
        if (!recording) {
            mediaType = 28;
            audioRecorder.startRecord();
            recording = true;
            pb_video.setProgress(0);
        }
    }

    private void stopAudioRecord() {
        Lg.i(TAG, "---ACTION_UP===" + recording);
        if (recording) {
            // Clips of 2000 ms or less are cancelled; longer ones are stopped and reach onStop.
            long time = System.currentTimeMillis() - recordStartTime;
            if (time > 2000) {
                audioRecorder.stopRecord();
            } else {
                audioRecorder.cancelRecord();
            }
            recording = false;
        }
    }

    /**
     * The completion listener resets this position to idle once playback ends.
     */
    private void playAudio(int position, String str) {
        audioFiles.get(position).setStatus(2);// 播放中
        MediaManager.playSound(getActContext(), str, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onAudioPlayed(position, mp);
            }
        });
    }

    private void onAudioPlayed(int position, MediaPlayer mp) {
        audioAdapter.setStatus(position, 1);// 播放完成
    }

    private void initVideoList() {
        // The add button only opens pickers; files come back through onActivityResult.
        report_video_iv.setOnClickListener(this::onAddMediaClick);
        ClueVideoAdapter.OnAddVideoClickListener onAddVideoClickListener = new ClueVideoAdapter.OnAddVideoClickListener() {
            @Override
            public void onAddVideoListener(int action, int position) {
                removeVideo(action, position);
            }
        };
        videoAdapter = new ClueVideoAdapter(this, 0, onAddVideoClickListener);
        report_video.setAdapter(videoAdapter);
        videoAdapter.setData(videoFiles);

        videoAdapter.setOnItemClickListener((position, v) -> onVideoItemClick(position, v));
    }

    private void onAddMediaClick(View view) {
        // The limit of 10 counts images and videos together, since both are in videoFiles.
        if (videoFiles.size() < 10) {
            if (hasLocalImage) {
                showMediaChooser(mediaOptions);
            } else {
                openPhotoPage();
            }
        } else {
            showToast("最多选10张照片或视频");
        }
    }

    private void removeVideo(int action, int position) {
        // Only action 1 removes an item; the same object is also taken out of files.
        if (action == 1) {
            files.remove(videoFiles.remove(position));
            videoAdapter.notifyDataSetChanged();
        }
    }

    private void onVideoItemClick(int position, View v) {
        int type = videoFiles.get(position).getType();
        // Types 15 and 14 open in an external viewer; other types do nothing on tap.
        if (type == 15) { //  图片
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The FileProvider authority is the package name plus ".FileProvider", and the read
            // flag lets the viewer open the private file.
            Uri contentUri = FileProvider.getUriForFile(getActContext(), this.getApplicationContext().getPackageName() + ".FileProvider", new File(videoFiles.get(position).getName()));
            intent.setDataAndType(contentUri, "image/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else if (type == 14) { // 视频
            Uri uriForFile = FileProvider.getUriForFile(getActContext(), this.getApplicationContext().getPackageName() + ".FileProvider", new File(videoFiles.get(position).getName()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "video/mp4");
            startActivity(intent);
        }
    }

    private void openPhotoPage() {
        ShowPhotoActivity.startForResult(this, REQUEST_SHOW_PHOTO);
    }

    private void initAudioRecorder() {
        audioRecorder.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // The cast applies before the division, so time in milliseconds becomes whole
                // seconds: 12500 gives 12.
                pb_video.setProgress((int) time / 1000);
                tv_second.setText("" + (int) time / 1000);
                // At 30 seconds recording stops on its own and the button is reset, so the user
                // cannot pass the bar's maximum.
                if ((int) time / 1000 == 30) {
                    rl_clue_progress.setVisibility(View.INVISIBLE);
                    if (recording) {
                        audioRecorder.stopRecord();
                        recording = false;
                    }
                    mReportBeginAudio.setImageResource(R.mipmap.btn_vioce_start);
                }
            }

            @Override
            public void onStop(String filePath, String voicePath, long time) {
                rl_clue_progress.setVisibility(View.INVISIBLE);
                tv_second.setText("");
                // Seconds are kept for addFile, which stores them on the clip; voicePath is the
                // file that gets attached.
                audioDuration = (int) time / 1000;
                addFile(voicePath, true);
            }

            @Override
            public void onCancle() {
                showToast("取消录音");
                rl_clue_progress.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShort() {
                showToast("录音时间太短（少于2秒）");
                rl_clue_progress.setVisibility(View.INVISIBLE);
            }
        });
    }


    public void showMediaChooser(CharSequence items[]) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The index of the tapped item goes to onMediaChosen.
        builder.setItems(items, this::onMediaChosen);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onMediaChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                openPhotoPage();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled here; any other result code is passed to the
        // superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 111: // 存储中选取图片
                    String p = UploadHelper.getImageAbsolutePath(this, data.getData());
                    mediaType = 15;
                    addFile(p, false);
                    break;
                case 222: // 存储中选择视频
                    mediaType = 14;
                    String p1 = UploadHelper.getImageAbsolutePath(this, data.getData());
                    addFile(p1, false);
                    break;
                case REQUEST_SHOW_PHOTO: // 当前页面选择结果
                    // The photo page returns a url extra; entries without one are ignored.
                    if (data != null) {
                        if (data.getExtras().getString("url") != null) {
                            String path = data.getExtras().getString("url");
                            // Source 1 gives an image and 2 a video; any other value leaves
                            // mediaType as it was.
                            int mediaSource = data.getExtras().getInt("type", 0);
                            if (mediaSource == 1) { // 拍照
                                mediaType = 15;
                            } else if (mediaSource == 2) { // 拍摄
                                mediaType = 14;
                            }
                            // The time extra is in milliseconds and becomes whole seconds, so 4500
                            // gives 4.
                            audioDuration = (int) data.getExtras().getLong("time", 0) / 1000;
                            addFile(path, true);
                        }
                    }
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Items taken on the spot get the occurrence position and device address; items from the store
     * get empty values. The item joins the grid list for its type and always the files list.
     */
    public void addFile(String path, boolean isCurrentPhotoOrVideo) {
        // This local shadows the files field; the field is reached through this.files at the end.
        ClueFiles files = new ClueFiles();
        files.setName(path);
        if (isCurrentPhotoOrVideo) {
            files.setLatlng(occurLat + "," + occurLng);
            files.setAddress(location.getAddress());
        } else {
            files.setAddress("");//不是当时地点则定位为空
            files.setLatlng("");
        }
        files.setTime(Tools.getNowTime());
        files.setType(mediaType);
        // Images go into both imageFiles and videoFiles, and videos only into videoFiles; other
        // type codes reach only files.
        if (mediaType == 15) { // 图片
            files.setAudioTime(0);
            imageFiles.add(files);
            videoFiles.add(files);
            videoAdapter.notifyDataSetChanged();
        } else if (mediaType == 28) { // 音频
            audioFiles.add(files);
            audioAdapter.setData(audioFiles);
            audioAdapter.notifyDataSetChanged();
            // Set after the adapter refresh; the adapter holds the same object, so the next draw
            // shows the length.
            files.setAudioTime(audioDuration);
            files.setStatus(1);
        } else if (mediaType == 14) { // 视频
            videoFiles.add(files);
            videoAdapter.notifyDataSetChanged();
            files.setAudioTime(audioDuration);
        }
        this.files.add(files);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared lists; after a draft restore, files is the draft's own list object.
        files.clear();
        imageFiles.clear();
        audioFiles.clear();
        videoFiles.clear();
    }

    @Override
    public void onSubmitSuccess() {
        showToast("上传成功");
        // Only a restored draft is removed, by its index in uploadList, and the shortened list
        // replaces the cached one.
        if (reportUpload != null) {
            uploadList.remove(uploadPosition);
            cache.remove("ClueReportUploadList");
            cache.put("ClueReportUploadList", (Serializable) uploadList);
        }
        finish();
    }

    @Override
    public void onFilesUploaded(List<ClueFiles> clueFilesList) {
        showLoadingDialog();
        // Builds the report with the uploaded file list rather than the local one, trims push
        // units as submitReport does, and submits.
        ClueReportUpload upload = buildReport(clueFilesList);
        if (isChange != 0) {
            upload.setPushUnit(upload.getPushUnit().subList(0,upload.getSelectPosition()+1));
        }
        reportPresenter.submitClue(upload, loadingDialog, isCH);
    }

    @Override
    public void onAcceptUnitLoaded(ClueAcceptBean clueAcceptBean) {
        // The accepting unit's address becomes a hint for the detail field; without one a fixed
        // hint is used.
        if (clueAcceptBean.getAddress() != null && !clueAcceptBean.getAddress().isEmpty()) {
            mEtFullAddress.setHint(clueAcceptBean.getAddress());
        } else {
            mEtFullAddress.setHint("这里是对涉事地址的补充，如门牌号、小区、楼栋号、单元室等");
        }

        disposeCity = clueAcceptBean.getCity();
        area = clueAcceptBean.getCounty();
        // When the flag is true the unit fixes the area: its code replaces areaCode and the
        // disposal row is locked.
        if (clueAcceptBean.getFlag()) {
            areaCode = clueAcceptBean.getAreaCode();
            mLlDisposeLocation.setClickable(false);
            mClueUnitRightIv.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            // Empty parts are skipped: province "", city C, county A gives "C-A", and province P,
            // city "", county A gives "P", since the county is added only after a city.
            if (clueAcceptBean.getProvince().isEmpty()) {
                if (clueAcceptBean.getCity().isEmpty()) {
                    sb.append(clueAcceptBean.getCounty());
                } else {
                    sb.append(clueAcceptBean.getCity());
                    if (!clueAcceptBean.getCounty().isEmpty())
                        sb.append("-").append(clueAcceptBean.getCounty());
                }
            } else {
                sb.append(clueAcceptBean.getProvince());
                if (!clueAcceptBean.getCity().isEmpty()) {
                    sb.append("-").append(clueAcceptBean.getCity());
                    if (!clueAcceptBean.getCounty().isEmpty()) {
                        sb.append("-").append(clueAcceptBean.getCounty());
                    }
                }
            }
            mTvCreateProvince.setText(sb.toString());
        } else {
            // With no fixed unit, only isCH screens show the unit's area and open the picker;
            // other screens keep the text from initLocation.
            if (isCH) { // 可选择处置地
                StringBuilder sb = new StringBuilder();
                if (clueAcceptBean.getProvince().isEmpty()) {
                    if (clueAcceptBean.getCity().isEmpty()) {
                        sb.append(clueAcceptBean.getCounty());
                    } else {
                        sb.append(clueAcceptBean.getCity());
                        if (!clueAcceptBean.getCounty().isEmpty())
                            sb.append("-").append(clueAcceptBean.getCounty());
                    }
                } else {
                    sb.append(clueAcceptBean.getProvince());
                    if (!clueAcceptBean.getCity().isEmpty()) {
                        sb.append("-").append(clueAcceptBean.getCity());
                        if (!clueAcceptBean.getCounty().isEmpty()) {
                            sb.append("-").append(clueAcceptBean.getCounty());
                        }
                    }
                }
                mTvCreateProvince.setText(sb.toString());
                mLlDisposeLocation.setClickable(true);
                mClueUnitRightIv.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onAcceptUnitEmpty() {
        // Without an accepting unit the disposal row opens for choosing and the generic hint is
        // shown.
        mLlDisposeLocation.setClickable(true);
        mClueUnitRightIv.setVisibility(View.VISIBLE);
        mEtFullAddress.setHint("这里是对涉事地址的补充，如门牌号、小区、楼栋号、单元室等");
    }

    /**
     * Gathers the current screen fields into a new ClueReportUpload, using the list passed in as
     * its files. The push units are always the full candidate list; callers trim them when
     * isChange is not 0.
     */
    private ClueReportUpload buildReport(List<ClueFiles> clueFiles) {
        ClueReportUpload clueReportUpload = new ClueReportUpload();
        clueReportUpload.setCode(areaCode);
        String addr = tv_clue_deladd.getText().toString();
        // Drops the six-character hint: "Road 1" followed by the hint gives "Road 1".
        clueReportUpload.setOccurAddress(addr.substring(0, addr.length() - 6));
        clueReportUpload.setOccurLatlng(occurLat + "," + occurLng);
        clueReportUpload.setOccurLat(occurLat);
        clueReportUpload.setOccurLng(occurLng);
        clueReportUpload.setOccurTime(Tools.getNowTime());
        clueReportUpload.setCreateAddress(location.getAddress());
        clueReportUpload.setCreateLatlng(location.getLat() + "," + location.getLng());
        clueReportUpload.setLat(location.getLat());
        clueReportUpload.setLng(location.getLng());
        clueReportUpload.setFullAddress(mEtFullAddress.getText().toString());
        clueReportUpload.setBaseTypeId(baseTypeId);
        clueReportUpload.setFiles(clueFiles);
        clueReportUpload.setPhone(SpHelper.getInstance().getPhone());
        clueReportUpload.setContent(et_even.getText().toString());
        clueReportUpload.setPushUnit(pushUnitList);
        clueReportUpload.setTypeName(typeName);
        clueReportUpload.setUnitType(unitType);
        //推送单位序号
        clueReportUpload.setSelectPosition(selectPosition);
        Lg.i(TAG, "--getClueReportUpload==" + selectPosition);
        return clueReportUpload;
    }

    @Override
    public void onBackPressed() {
        // Non-CH screens with any content show the save panel for a new report and leave directly
        // for a restored one; the address text carries its hint once set, so this check passes
        // whenever the address was filled.
        if (!isCH) {
            if (et_even.getText().toString().length() > 0 || files.size() > 0 || tv_clue_deladd.getText().toString().length() > 0) {
                if (reportUpload == null) {
                    dialog_exit.startAnimation(showAnimation);
                    dialog_exit.setVisibility(View.VISIBLE);
                    textView2.setText("是否保存草稿");
                    bt_confirm.setText("保存草稿");
                    bt_exit.setText("取消保存");
                } else {
                    super.onBackPressed();
                }
            }
        } else {

            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        selectSite(position);
    }

    /**
     * Tapping a unit after the current selection extends it to that unit; tapping the selected or
     * an earlier unit ends the selection just before it. With 2 selected, tapping 1 gives 0;
     * tapping 0 then gives -1 and an empty pushUnit, which submit refuses.
     */
    public void selectSite(int p) {

        int childCount = mRecySelectSite.getChildCount();
        if (selectPosition < p) {
            selectPosition = p;
        } else {
            selectPosition = p - 1;
        }
        // Colors every laid-out child: indexes up to selectPosition turn blue, the rest gray.
        for (int i = 0; i < childCount; i++) {
            View childAt = mRecySelectSite.getLayoutManager().findViewByPosition(i);
            TextView textView = (TextView) ((RelativeLayout) childAt).findViewById(R.id.text);
            if (selectPosition >= i) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
                textView.setBackgroundResource(R.drawable.back_blue_btn_stroke);
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                textView.setBackgroundResource(R.drawable.back_gray_btn_stroke);
            }
        }
        pushUnit.clear();
        // pushUnit becomes the prefix 0 to selectPosition of the candidates; for -1 it is empty.
        pushUnit.addAll(pushUnitList.subList(0, selectPosition + 1));
    }

    /**
     * 选择地址信息的反馈
     */
    @Override
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        super.onEventMainThread(eventBusMessage);
        switch (eventBusMessage.getCode()) {
            // Carries a chosen place: message is the address, str2 the latitude and str3 the
            // longitude.
            case 18699:
                occurLat = eventBusMessage.getStr2();
                occurLng = eventBusMessage.getStr3();
                tv_clue_deladd.setText(eventBusMessage.getMessage() + "(点击修改)");
                // This hint uses plain parentheses but is also six characters, so buildReport's
                // cut still works.
                PublicUtils.setSpanForEndRecord(tv_clue_deladd, eventBusMessage.getMessage().length(), (eventBusMessage.getMessage() + "(点击修改)").length(), R.color.text_blue);
                break;
            case 18721:
                // This local shadows the field area and holds the text shown. The county the
                // submit dialog reads is set on the field below.
                String area = "";
                // With province P, str3 C and str4 A, a non-CH screen shows "P-C-A" and highlights
                // from index 2; an empty str3 leaves text and city unchanged.
                if (createUnitLevel == 1) {
                    if (!isCH) {
                        area = location.getProvince() + "-";
                    }
                    if (!TextUtils.isEmpty(eventBusMessage.getStr3())) {
                        disposeCity = eventBusMessage.getStr3();
                        this.area = eventBusMessage.getStr4();
                        area += disposeCity;
                        if (!TextUtils.isEmpty(eventBusMessage.getStr4())) {
                            area += "-" + eventBusMessage.getStr4();
                        }
                        mTvCreateProvince.setText(area);
                        if (!isCH) {
                            PublicUtils.setSpanForEndRecord(mTvCreateProvince, (location.getProvince() + "-").length(), mTvCreateProvince.getText().length(), R.color.text_blue);
                        } else {
                            PublicUtils.setSpanForEndRecord(mTvCreateProvince, 0, mTvCreateProvince.getText().length(), R.color.text_blue);
                        }
                    }
                }
                // Non-CH screens keep the located city and change only the county: "P-C" plus "-A"
                // gives "P-C-A", highlighted from index 4; CH screens show only the county.
                if (createUnitLevel == 2) {
                    if (!isCH) {
                        disposeCity = location.getCity();
                        area = location.getProvince() + "-" + disposeCity;
                    }
                    this.area = eventBusMessage.getStr4();
                    if (!TextUtils.isEmpty(eventBusMessage.getStr4())) {
                        if (area.isEmpty()) {
                            area = eventBusMessage.getStr4();
                        } else {
                            area += "-" + eventBusMessage.getStr4();
                        }
                    }
                    mTvCreateProvince.setText(area);
                    if (!isCH) {
                        PublicUtils.setSpanForEndRecord(mTvCreateProvince, (location.getProvince() + "-" + disposeCity + "-").length(), mTvCreateProvince.getText().length(), R.color.text_blue);
                    } else {
                        PublicUtils.setSpanForEndRecord(mTvCreateProvince, 0, mTvCreateProvince.getText().length(), R.color.text_blue);
                    }
                }
                // A non-empty str2 replaces the area code whatever the level.
                if (!TextUtils.isEmpty(eventBusMessage.getStr2())) {
                    areaCode = eventBusMessage.getStr2();
                }
                break;
        }
    }
}
