/*
 * Runs a clue-report form where the user writes a description, picks the handling officer,
 * attaches up to five photos or videos and up to five voice recordings, then sends all of it
 * through ClueReportPresenter. Media from the camera page, the gallery or the recorder arrive in
 * onActivityResult or the recorder callbacks and become ClueMediaItem entries in two grid
 * adapters. Tapping a record plays it through MediaManager and tapping a photo previews it or
 * opens a video viewer. The presenter reads the form back through the ClueReportView getters. One
 * isPlaying flag is shared by recording and playback, so starting either one first stops the
 * other.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Tools.imui.util.MediaManager;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.common.RecyclerViewClickSharpListener;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.ClueReportPresenter;

import java.util.ArrayList;
import java.util.List;

public class InformerAddNewActivity extends BaseActivity
        implements MediaPlayer.OnCompletionListener, AudioRecoderUtils.OnAudioStatusUpdateListener, ClueReportPresenter.ClueReportView {

    private static final String TAG = "InformerAddNewActivity";
    /**
     * Upper bound of the progress bar; onUpdate stops recording once the elapsed time reaches
     * 60000 ms, which matches this value in seconds.
     */
    private static final int MAX_RECORD_SECONDS = 60;
    /**
     * submitReport rejects a police name equal to this text, so if the selector still shows it no
     * officer counts as chosen.
     */
    private static final String POLICE_PLACEHOLDER = "请选择受理民警";
    /**
     * Only one entry is offered, so the chooser dialog only ever reports index 0, which opens the
     * camera page.
     */
    private static final String[] MEDIA_OPTIONS = {"拍摄照片/视频"};

    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;

    @BindView(R.id.informer_add_new_et)
    EditText informerAddNewEt;

    @BindView(R.id.informer_add_new_img_rv)
    RecyclerView informerAddNewImgRv;
    private ImageAdapter imageAdapter;

    @BindView(R.id.informer_add_new_pb)
    ProgressBar informerAddNewPb;

    @BindView(R.id.informer_add_new_record_length_tv)
    TextView informerAddNewRecordLengthTv;

    @BindView(R.id.informer_add_new_record_rv)
    RecyclerView informerAddNewRecordRv;
    private RecordAdapter recordAdapter;

    @BindView(R.id.informer_add_new_record_max_length_tv)
    TextView informerAddNewRecordMaxLengthTv;

    @BindView(R.id.tv_select)
    TextView mTvSelect;

    @BindView(R.id.ll_infomer_person)
    LinearLayout mLlInfomerPerson;

    @BindView(R.id.iv_report_video)
    ImageView mIvReportVideo;

    @BindView(R.id.iv_report_begin_audio)
    ImageView mIvReportBeginAudio;

    // Set both while recording and while playing back a record
    private boolean isPlaying;
    /**
     * Read from SpHelper in initData and cleared in finish; getLocationInfo falls back to empty
     * strings while it is null.
     */
    private PeoPlesafefLocation location;
    /**
     * Filled only by submitReport from the trimmed description, so it is null until the first
     * submit attempt.
     */
    private String content;
    private String publishId;
    private String policeId = "";
    private String policeName = "";
    /**
     * Appended to by addPoliceNames and indexed by the picker's first wheel in onPoliceSelected.
     */
    private List<String> policeNames = new ArrayList<>();
    /**
     * Adapter position of the record being played, or -1 before any playback; it is kept after
     * playback stops so its icon can be reset.
     */
    private int playingPosition = -1;

    private AudioRecoderUtils audioRecorder;
    private List<ClueReportPresenter.ClueMediaItem> reportItems;
    private ClueReportPresenter presenter;
    /**
     * Holds the frame animation started on the playing record's icon.
     */
    private AnimationDrawable frameAnimation = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Extras are optional; when a police_id is passed the officer is fixed and the chooser row
        // is hidden.
        myTxtTitle1.setText("线索上报");

        if (getIntent().getExtras() != null) {
            publishId = getIntent().getExtras().getString("publish_id", null);
            policeId = getIntent().getExtras().getString("police_id", "");
            policeName = getIntent().getExtras().getString("police_name", "");
        }

        informerAddNewImgRv.setHasFixedSize(true);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4);
        informerAddNewImgRv.setLayoutManager(layoutManager1);

        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 4);
        informerAddNewRecordRv.setLayoutManager(layoutManager2);

        informerAddNewPb.setMax(MAX_RECORD_SECONDS);
        informerAddNewRecordMaxLengthTv.setText(" / 60秒");

        // Without a preset officer, policeName starts as the selector's current text, which
        // submitReport refuses until onPoliceSelected replaces it.
        if (!TextUtils.isEmpty(policeId)) {
            mLlInfomerPerson.setVisibility(View.GONE);
        } else {
            policeName = mTvSelect.getText().toString();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The presenter is created before the adapters so its callbacks such as addPoliceNames
        // have a view to call.
        initPresenter();
        location = SpHelper.getInstance().getLocation();

        imageAdapter = new ImageAdapter(this);
        informerAddNewImgRv.setAdapter(imageAdapter);
        recordAdapter = new RecordAdapter(this);
        informerAddNewRecordRv.setAdapter(recordAdapter);

        imageAdapter.setOnItemClickListener(this::previewImage);
        imageAdapter.setOnItemLongClickListener(this::onImageItemLongClick);

        // Records use a touch listener on the RecyclerView rather than adapter click listeners: a
        // single tap plays or stops the record, a long press asks to delete it.
        informerAddNewRecordRv.addOnItemTouchListener(new RecyclerViewClickSharpListener(this, informerAddNewRecordRv, new RecyclerViewClickSharpListener.OnItemClickListener() {
            @Override
            public void onItemSingleClick(View childView, int position) {
                playAudio(recordAdapter.getItem(position).getUrl(), position);
            }

            @Override
            public void onItemLongClick(View childView, int position) {
                confirmDeleteRecord(position);
            }

            @Override
            public void onItemPressDown(View childView, int position) {
            }

            @Override
            public void onItemPressUp(View childView, int position) {
            }
        }));

        mTvSelect.setOnClickListener(this::onSelectPoliceClick);
        mIvReportVideo.setOnClickListener(this::onPickMediaClick);
        mIvReportBeginAudio.setOnClickListener(this::onAudioButtonClick);
    }

    /**
     * Type 14 marks a video and is handed to an external viewer; any other type is previewed from
     * the tapped cell's view, which must be on screen for findViewHolderForAdapterPosition to
     * return it.
     */
    private void previewImage(int position) {
        if (imageAdapter.getItem(position).getType() == 14) {
            playVideo(position);
        } else {
            MediaPreviewHelper.showPreview(InformerAddNewActivity.this,
                    informerAddNewImgRv.findViewHolderForAdapterPosition(position).itemView,
                    imageAdapter.getItem(position).getUrl());
        }
    }

    /**
     * Returns true so the long press is consumed after the delete prompt opens.
     */
    private boolean onImageItemLongClick(int position) {
        confirmDeleteImage(position);
        return true;
    }

    private void onSelectPoliceClick(View view) {
        showPoliceSelector();
    }

    private void onPickMediaClick(View view) {
        showMediaChooser(MEDIA_OPTIONS);
    }

    /**
     * isPlaying is the toggle, and it is also true during playback; stopRecording acts only when
     * the recorder reports it is recording.
     */
    private void onAudioButtonClick(View view) {
        if (isPlaying) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    /**
     * Lets another app play the attachment by parsing its stored path as a Uri with a generic
     * video MIME type.
     */
    private void playVideo(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(imageAdapter.getItem(position).getUrl());
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    private void initPresenter() {
        presenter = new ClueReportPresenter();
        presenter.attachView(this);
        presenter.start();
    }

    @Override
    public void onEventMainThread(EventBusMessage message) {
        // Only bus messages with code 667 are forwarded, passing their time and text to the
        // presenter.
        if (message.getCode() == 667) {
            presenter.onUploadMessage(message.getTime(), message.getMessage());
        }
    }

    @Override
    public void responseError(int errCode, String errMsg) {
        showToast(errMsg);
    }

    @OnClick({R.id.my_index_menu_1, R.id.informer_add_new_submit_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.informer_add_new_submit_btn:
                submitReport();
                break;
            default:
                break;
        }
    }

    /**
     * Cancelled or failed results go to the superclass; request codes 111, 222 and 333 match the
     * gallery image, gallery video and camera page launches in this class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        switch (requestCode) {
            case 111:
                addImage(15, UploadHelper.getImageAbsolutePath(this, data.getData()));
                break;
            case 222:
                addImage(14, UploadHelper.getImageAbsolutePath(this, data.getData()));
                break;
            case 333:
                // The camera page reports a url, a type of 1 or 2 and a time; any other type
                // becomes 0, which is neither the photo nor the video code.
                if (data != null && data.getExtras().getString("url") != null) {
                    String url = data.getExtras().getString("url");
                    int type = data.getExtras().getInt("type", 0);
                    // 1 is a photo (15), 2 a video (14)
                    switch (type) {
                        case 1:
                            type = 15;
                            break;
                        case 2:
                            type = 14;
                            break;
                        default:
                            type = 0;
                            break;
                    }
                    data.getExtras().getLong("time", 0L);
                    addImage(type, url);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases playback and recording before closing. Because isPlaying is also true while
     * recording, the first branch runs then too, and the recorder check still stops the recording
     * afterwards.
     */
    @Override
    public void finish() {
        location = null;
        if (isPlaying) {
            stopPlayback();
        }
        if (audioRecorder != null && audioRecorder.isRecording()) {
            stopRecording();
        }
        super.finish();
    }

    /**
     * Tapping the record that is already playing stops it; tapping another one resets the old icon
     * and starts the new one. Example: record 2 playing and record 2 tapped gives stopPlayback and
     * return; record 0 tapped instead resets icon 2 and plays record 0.
     */
    private void playAudio(String audioPath, int position) {
        // audioRecorder is created only in startRecording, so this call expects a recording to
        // have happened first, which is the only way records reach the list.
        if (audioRecorder.isRecording()) {
            stopRecording();
        }
        if (isPlaying && playingPosition > -1) {
            updateRecordIcon(false, playingPosition);
        }
        if (isPlaying && playingPosition == position) {
            stopPlayback();
            return;
        }
        isPlaying = true;
        MediaManager.playSound(this, audioPath, this);
        playingPosition = position;
        updateRecordIcon(true, playingPosition);
    }

    /**
     * Sets the flag first so updateRecordIcon, which checks the field, draws the static icon.
     */
    private void stopPlayback() {
        isPlaying = false;
        MediaManager.pause();
        updateRecordIcon(false, playingPosition);
    }

    /**
     * The parameter chooses animated or static only while the isPlaying field is true; when the
     * field is false the static icon is always shown.
     */
    private void updateRecordIcon(boolean isPlaying, int position) {
        // Off-screen rows have no view holder, so nothing is drawn and the row's icon comes from
        // bindRecord when it is shown again.
        if (informerAddNewRecordRv.findViewHolderForAdapterPosition(position) == null) {
            return;
        }
        // Relies on the record item layout having the play icon as its first child.
        ImageView playIcon = (ImageView) ((ViewGroup) informerAddNewRecordRv
                .findViewHolderForAdapterPosition(position).itemView).getChildAt(0);
        if (!this.isPlaying) {
            playIcon.setImageResource(R.mipmap.icon_voice);
            return;
        }
        if (isPlaying) {
            playIcon.setImageResource(R.drawable.anim_play_records_small);
            frameAnimation = (AnimationDrawable) playIcon.getDrawable();
            frameAnimation.start();
        } else {
            playIcon.setImageResource(R.mipmap.icon_voice);
        }
    }

    /**
     * Checks run in order: non-blank description, then a chosen officer. Images come before
     * records in the submitted list, and the list is kept in a field.
     */
    private void submitReport() {
        content = informerAddNewEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showTip("请先输入相关事件描述");
            return;
        }

        if (TextUtils.isEmpty(policeName) || POLICE_PLACEHOLDER.equals(policeName)) {
            showTip("请先选择受理本次线索的民警");
            return;
        }

        reportItems = new ArrayList<>();
        reportItems.addAll(imageAdapter.getAllData());
        reportItems.addAll(recordAdapter.getAllData());
        presenter.submit(reportItems);
    }

    /**
     * The which index maps to camera page (0), gallery image (1) or gallery video (2) in
     * onMediaChooserClick.
     */
    public void showMediaChooser(CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, this::onMediaChooserClick);
        builder.create().show();
    }

    private void onMediaChooserClick(DialogInterface dialog, int which) {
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
            default:
                break;
        }
    }

    private void openPhotoPage() {
        ShowPhotoActivity.startForResult(this, 333);
    }

    private void confirmDeleteImage(int position) {
        showConfirmDialog("是否删除选中资料", (dialogInterface, i) -> deleteImage(position, dialogInterface, i));
    }

    /**
     * Removal uses the position captured when the dialog opened, then the whole grid is refreshed.
     */
    private void deleteImage(int position, DialogInterface dialog, int which) {
        dialog.dismiss();
        imageAdapter.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    private void confirmDeleteRecord(int position) {
        showConfirmDialog("是否删除选中资料", (dialogInterface, i) -> deleteRecord(position, dialogInterface, i));
    }

    private void deleteRecord(int position, DialogInterface dialog, int which) {
        // Playback is stopped only when not recording, since stopPlayback clears isPlaying, which
        // a running recording also uses.
        if (audioRecorder == null || !audioRecorder.isRecording()) {
            stopPlayback();
        }
        dialog.dismiss();
        recordAdapter.remove(position);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses a single recorder and re-registers this activity as its listener on each start; a
     * start while the recorder is already running changes nothing.
     */
    private void startRecording() {
        if (isPlaying) {
            stopPlayback();
        }
        if (audioRecorder == null) {
            audioRecorder = new AudioRecoderUtils();
        }
        audioRecorder.setOnAudioStatusUpdateListener(this);
        if (!audioRecorder.isRecording()) {
            audioRecorder.startRecord();
            isPlaying = true;
            mIvReportBeginAudio.setImageResource(R.mipmap.btn_vioce_stop);
        }
    }

    private void stopRecording() {
        if (audioRecorder != null && audioRecorder.isRecording()) {
            audioRecorder.stopRecord();
            isPlaying = false;
            informerAddNewPb.setProgress(0);
            informerAddNewRecordLengthTv.setText("0");
            mIvReportBeginAudio.setImageResource(R.mipmap.btn_vioce_start);
        }
    }

    /**
     * The item is built before the limit check, so a sixth attachment is dropped with a toast; new
     * items go to index 0, so the newest shows first.
     */
    private void addImage(int type, String imgUrl) {
        ClueReportPresenter.ClueMediaItem item = new ClueReportPresenter.ClueMediaItem();
        item.setUrl(imgUrl);
        item.setType(type);
        item.setRecording(false);
        item.setTime(System.currentTimeMillis());
        if (imageAdapter.getAllData().size() >= 5) {
            showToast("最多添加5次图片以及视频");
            return;
        }
        imageAdapter.insert(item, 0);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Type 28 marks a voice record; duration is whole seconds and the same five-item limit and
     * newest-first order as images apply.
     */
    private void addRecord(int duration, String audioPath) {
        ClueReportPresenter.ClueMediaItem item = new ClueReportPresenter.ClueMediaItem();
        item.setUrl(audioPath);
        item.setType(28);
        item.setRecording(false);
        item.setTime(System.currentTimeMillis());
        item.setDuration(duration);
        if (recordAdapter.getAllData().size() >= 5) {
            showToast("最多添加5次图片以及视频");
            return;
        }
        recordAdapter.insert(item, 0);
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * time is in milliseconds; 12500 shows 12 seconds on the bar and label, and any value from
     * 60000 up stops the recording instead.
     */
    @Override
    public void onUpdate(double db, long time) {
        if (time >= 60000) {
            stopRecording();
            return;
        }
        int seconds = (int) (time / 1000);
        informerAddNewPb.setProgress(seconds);
        informerAddNewRecordLengthTv.setText(seconds + "");
    }

    /**
     * Only the url is kept; totalTime is cut to whole seconds, so 45900 ms becomes a 45 second
     * record.
     */
    @Override
    public void onStop(String path, String url, long totalTime) {
        addRecord((int) (totalTime / 1000), url);
        showToast("录音完成");
    }

    @Override
    public void onCancle() {
        Lg.i(TAG, "---onCancle===");
    }

    /**
     * Called by the recorder when a recording is too short; no record is added.
     */
    @Override
    public void onShort() {
        showToast("录音失败，录制时间须大于2秒");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_informer_add_new;
    }

    /**
     * Order is city, address, latitude, longitude, as strings; without a location all four are
     * empty.
     */
    @Override
    public String[] getLocationInfo() {
        if (location != null) {
            return new String[]{MediaPreviewHelper.getCity(), location.getAddress(), location.getLat() + "", location.getLng() + ""};
        }
        return new String[]{"", "", "", ""};
    }

    @Override
    public String getPoliceName() {
        return policeName;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getPublishId() {
        return publishId;
    }

    @Override
    public String getPoliceId() {
        return policeId;
    }

    @Override
    public void onReportSuccess() {
        showToast("线索上报成功");
        finish();
    }

    /**
     * Names are appended, so repeated calls keep earlier entries and any duplicates.
     */
    @Override
    public void addPoliceNames(List<String> names) {
        policeNames.addAll(names);
    }

    /**
     * MediaManager calls this when a sound ends, returning the row icon to its static state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        updateRecordIcon(false, playingPosition);
    }

    public void showPoliceSelector() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, this::onPoliceSelected).build();
        pvOptions.setPicker(policeNames);
        pvOptions.show();
    }

    /**
     * Only the first wheel is used; its index selects from policeNames and updates the label that
     * submitReport checks.
     */
    private void onPoliceSelected(int options1, int option2, int options3, View v) {
        policeName = policeNames.get(options1);
        mTvSelect.setText(policeName);
    }

    private class RecordAdapter extends RecyclerArrayAdapter<ClueReportPresenter.ClueMediaItem> {

        public RecordAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecordViewHolder(parent);
        }

        @Override
        public void OnBindViewHolder(BaseViewHolder holder, int position) {
            super.OnBindViewHolder(holder, position);
        }

        private class RecordViewHolder extends BaseViewHolder {

            private ImageView iconView;
            private TextView durationView;

            @Override
            public void setData(Object data) {
                bindRecord((ClueReportPresenter.ClueMediaItem) data);
            }

            public RecordViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_inform_add_new_rec);
                iconView = (ImageView) itemView.findViewById(R.id.item_inform_add_new_rec_iv);
                durationView = (TextView) itemView.findViewById(R.id.item_inform_add_new_rec_tv);
            }

            /**
             * The add placeholder shows the start icon, a recording item the stop icon, and a
             * finished record its seconds with a quote mark, e.g. 45 shows as 45".
             */
            public void bindRecord(ClueReportPresenter.ClueMediaItem data) {
                if (data.isAddItem()) {
                    iconView.setImageResource(R.mipmap.btn_vioce_start);
                } else if (data.isRecording()) {
                    iconView.setImageResource(R.mipmap.btn_vioce_stop);
                } else {
                    iconView.setImageResource(R.mipmap.icon_voice);
                    durationView.setText(data.getDuration() + "\"");
                }
            }
        }
    }

    private class ImageAdapter extends RecyclerArrayAdapter<ClueReportPresenter.ClueMediaItem> {

        public ImageAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(parent);
        }

        private class ImageViewHolder extends BaseViewHolder {

            private ImageView imageView;
            private ImageView videoTagView;

            @Override
            public void setData(Object data) {
                bindImage((ClueReportPresenter.ClueMediaItem) data);
            }

            public ImageViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_inform_add_new_img);
                imageView = (ImageView) itemView.findViewById(R.id.item_inform_add_new_iv);
                videoTagView = (ImageView) itemView.findViewById(R.id.item_inform_add_new_video_tag_iv);
            }

            /**
             * Real items load their url with Glide; the video tag shows only for type 14.
             */
            public void bindImage(ClueReportPresenter.ClueMediaItem data) {
                if (data.isAddItem()) {
                    imageView.setImageResource(R.mipmap.btn_photo);
                } else {
                    Glide.with(InformerAddNewActivity.this.getActContext()).load(data.getUrl()).into(imageView);
                }
                videoTagView.setVisibility(data.getType() == 14 ? View.VISIBLE : View.GONE);
            }
        }
    }
}
