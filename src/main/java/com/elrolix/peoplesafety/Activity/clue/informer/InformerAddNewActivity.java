/*
 * Runs a clue report screen where the user types a description, attaches up to five photos or
 * videos and up to five voice recordings, picks a handling officer when none was passed in, and
 * submits everything through InformerAddNewPresenter. initView reads the optional intent extras
 * and sets up the two four-column grids. initData then creates the presenter, which starts loading
 * officer names, and wires the adapters and click handlers. Recording runs through
 * AudioRecoderUtils, which reports progress to onUpdate and the finished file to onStop; playback
 * runs through MediaManager, which ends in onCompletion. The single isPlaying flag is shared by
 * recording and playback. Submitting merges both lists and hands them to presenter.submitFiles;
 * upload events with code 667 are forwarded to the presenter, and onSubmitted closes the screen.
 */
package com.elrolix.peoplesafety.Activity.clue.informer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import com.elrolix.peoplesafety.Activity.clue.ClueUtil;
import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.Constant;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.View.common.MediaManager;
import com.elrolix.peoplesafety.Utils.AudioRecoderUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.PublicUtils;
import com.elrolix.peoplesafety.View.PeopleSafeUtil.UploadHelper;
import com.elrolix.peoplesafety.View.common.RecyclerViewClickSharpListener;
import com.elrolix.peoplesafety.javabean.PeoPlesafefLocation;
import com.elrolix.peoplesafety.presenter.clue.InformerAddNewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own playback-completion listener, recorder status listener and presenter view, so
 * the presenter reads form values back through the getters near the end of the class.
 */
public class InformerAddNewActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, AudioRecoderUtils.OnAudioStatusUpdateListener
        ,InformerAddNewPresenter.InformerAddNewView{
    private static final String TAG = "InformerAddNewActivity";
    @BindView(R.id.my_txt_title_1)
    TextView myTxtTitle1;
    @BindView(R.id.informer_add_new_et)
    EditText informerAddNewEt;
    @BindView(R.id.informer_add_new_img_rv)
    RecyclerView informerAddNewImgRv;
    @BindView(R.id.informer_add_new_pb)
    ProgressBar informerAddNewPb;
    @BindView(R.id.informer_add_new_record_length_tv)
    TextView informerAddNewRecordLengthTv;
    @BindView(R.id.informer_add_new_record_max_length_tv)
    TextView informerAddNewRecordMaxLengthTv;
    @BindView(R.id.informer_add_new_record_rv)
    RecyclerView informerAddNewRecordRv;
    private InformerAddNewPresenter presenter;

    /**
     * Sets the progress bar maximum and the " / 60秒" label, and onUpdate stops recording once
     * elapsed time reaches 60 * 1000 = 60000 ms.
     */
    private static final int MAX_RECORD_SECONDS = 60;
    /**
     * submitReport refuses to send while policeName still equals this text. policeName picks up
     * the picker label in initView when no police id was passed in.
     */
    private static final String POLICE_HINT = "请选择受理民警";
    //选民警
    @BindView(R.id.tv_select)
    TextView mTvSelect;
    @BindView(R.id.ll_infomer_person)
    LinearLayout mLlInfomerPerson;

    private PeoPlesafefLocation location;
    private ImageAdapter imageAdapter;
    private RecordAdapter recordAdapter;
    private String description;
    private String publishId;


    /**
     * Rebuilt on every submit from the image list followed by the record list.
     */
    private List<InformerAddNewPresenter.UploadItem> selectedItems;

    private String policeName = "";
    private String policeId = "";
    /**
     * Filled by showPoliceNames and shown by the picker; the picker index maps straight into this
     * list.
     */
    private List<String> policeNames = new ArrayList<>();

    /**
     * -1 until the first clip plays, then keeps the last played index even after playback stops.
     */
    private int playingPosition = -1;
    private AnimationDrawable playAnimation = null;
    private int recordIndex = -1;
    /**
     * Shared by recording and playback. startRecording and playRecord set it, and stopRecording
     * and stopPlayback clear it.
     */
    private boolean isPlaying;
    private AudioRecoderUtils audioRecorder;
    /**
     * -1 until the user picks from the picker, and returned to the presenter by getPoliceIndex.
     */
    private int selectedPoliceIndex = -1;

    @BindView(R.id.report_begin_audio)
    ImageView mIvReportBeginAudio;
    @BindView(R.id.report_video_iv)
    ImageView mIvReportVideo;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        myTxtTitle1.setText("线索上报");
        // Without extras, publishId stays null and policeId and policeName stay "".
        if (getIntent().getExtras() != null) {
            publishId = getIntent().getExtras().getString("publish_id", null);
            policeId = getIntent().getExtras().getString("police_id", "");
            policeName = getIntent().getExtras().getString("police_name", "");
        }
        informerAddNewImgRv.setHasFixedSize(true);
        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 4);
        informerAddNewImgRv.setLayoutManager(imageLayoutManager);

        GridLayoutManager recordLayoutManager = new GridLayoutManager(this, 4);
        informerAddNewRecordRv.setLayoutManager(recordLayoutManager);
        //设置最大的录音时间
        informerAddNewPb.setMax( MAX_RECORD_SECONDS);
        informerAddNewRecordMaxLengthTv.setText( " / " +MAX_RECORD_SECONDS+ "秒");
        // A police id from the caller hides the officer row. Otherwise policeName starts as the
        // picker label, so the POLICE_HINT check in submitReport applies until a selection is
        // made.
        if (!TextUtils.isEmpty(policeId)){
            mLlInfomerPerson.setVisibility(View.GONE);
        }else {
            policeName = mTvSelect.getText().toString();
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initPresenter();
        location = SpHelper.getInstance().getLocation();
        imageAdapter = new ImageAdapter(this);
        informerAddNewImgRv.setAdapter(imageAdapter);

        recordAdapter = new RecordAdapter(this);
        informerAddNewRecordRv.setAdapter(recordAdapter);

        imageAdapter.setOnItemClickListener(this::onImageItemClick);
        imageAdapter.setOnItemLongClickListener(this::onImageItemLongClick);


        // A single tap toggles playback of that recording and a long press asks to delete it;
        // press-down and press-up do nothing.
        informerAddNewRecordRv.addOnItemTouchListener(
                new RecyclerViewClickSharpListener(this, informerAddNewRecordRv, new RecyclerViewClickSharpListener.OnItemClickListener() {
                    @Override
                    public void onItemSingleClick(View view, int position) {
                        playRecord(recordAdapter.getItem(position).getName(), position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        confirmDeleteRecord(position);
                    }

                    @Override
                    public void onItemPressDown(View view, int position) {

                    }

                    @Override
                    public void onItemPressUp(View view, int position) {

                    }

                })
        );

        mTvSelect.setOnClickListener(this :: onPoliceSelectClick);
        mIvReportVideo.setOnClickListener(this :: onVideoButtonClick);
        mIvReportBeginAudio.setOnClickListener(this :: onAudioButtonClick);

    }

    private void onImageItemClick(int position) {
        // Video items open in an external player; every other type opens full screen using the
        // tapped cell's view and the stored file path.
        if (imageAdapter.getItem(position).getType() ==Constant.UPLOAD_FILE_TYPE_VIDEO){
            playVideo(position);
        } else{
            ClueUtil.openFullImage(InformerAddNewActivity.this, informerAddNewImgRv.findViewHolderForAdapterPosition(position).itemView,imageAdapter.getItem(position).getName());
        }

    }

    private boolean onImageItemLongClick(int position) {
        confirmDeleteImage(position);
        return true;
    }

    private void onPoliceSelectClick(View v){
        showPoliceOptions();
    }

    private void onVideoButtonClick(View v) {
        showOptionsDialog(PICK_MEDIA_OPTIONS);
    }
    private void onAudioButtonClick(View v) {
        // The same button starts a recording or, if one is running, stops it.
        if (audioRecorder != null && audioRecorder.isRecording()) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    /**
     * With one entry, the options dialog opened by the video button can only report index 0, which
     * opens the capture screen.
     */
    private static final String[] PICK_MEDIA_OPTIONS = { "拍摄照片/视频"};

    //播放视频
    private void playVideo(int position) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(PublicUtils.getUri(this, imageAdapter.getItem(position).getName()), "video/*");
        // The read-permission flag lets the external player open the URI built from the stored
        // path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }


    private void initPresenter() {
        presenter = new InformerAddNewPresenter();
        // The view is attached before loadPolice starts, so the presenter has a view from the
        // first load call.
        presenter.setView(this);
        presenter.loadPolice();
    }

    @Override
    public void onEventMainThread(EventBusMessage event) {
        // Only code 667 is handled; its time and message are passed to presenter.onFileUploaded,
        // and every other code is ignored.
        if(event.getCode() == 667){
            presenter.onFileUploaded(event.getTime(),event.getMessage());
        }
    }

    @Override
    public void responseError(int responseCode, String message) {
        showShortToast(message);
    }

    @Override
    protected int setViewId() {
        return R.layout.activity_informer_add_new;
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
    //类型 15 为图片，14 为视频
    private  void addImage(int type,String url){

        InformerAddNewPresenter.UploadItem uploadItem = new InformerAddNewPresenter.UploadItem();
        uploadItem.setName(url);
        uploadItem.setType(type);
        uploadItem.setAddButton(false);
        uploadItem.setId( System.currentTimeMillis());
        // The item is built first but dropped with a toast when five items are already listed;
        // otherwise it is inserted at index 0, so the newest appears first.
        if(imageAdapter.getAllData().size()>=5){
            showShortToast("最多添加5次图片以及视频");
            return;
        }
        imageAdapter.insert(uploadItem,0);
        imageAdapter.notifyDataSetChanged();

    }

    /**
     * Builds a voice item whose audioTime is the length in whole seconds and adds it under the
     * same five-item cap, newest first.
     */
    private  void addRecord(int reclength,String url){

        InformerAddNewPresenter.UploadItem uploadItem = new InformerAddNewPresenter.UploadItem();
        uploadItem.setName(url);
        //类型 28 为录音
        uploadItem.setType(Constant.UPLOAD_FILE_TYPE_VOICE);
        uploadItem.setAddButton(false);
        uploadItem.setId( System.currentTimeMillis());
        uploadItem.setAudioTime(reclength);
        if(recordAdapter.getAllData().size()>=5){
            showShortToast("最多添加5次图片以及视频");
            return;
        }
        recordAdapter.insert(uploadItem,0);
        recordAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // OK results are dispatched by the request codes used in onOptionSelected and
        // openPhotoPicker, and every other result goes to the superclass.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 111://选择图片
                    // The returned content URI is resolved to a path by
                    // UploadHelper.getImageAbsolutePath for both pictures and videos.
                    addImage(Constant.UPLOAD_FILE_TYPE_PHOTO,UploadHelper.getImageAbsolutePath(this, data.getData()));
                    break;
                case 222://选择视频
                    addImage(Constant.UPLOAD_FILE_TYPE_VIDEO,UploadHelper.getImageAbsolutePath(this, data.getData()));
                    break;
                case 333://拍摄照片/视频

                    if(data!=null){
                        if(data.getExtras().getString("url")!=null){
                            String url = data.getExtras().getString("url");
                            int type = data.getExtras().getInt("type",0);
                            // Maps the capture screen's photo and video types onto the upload type
                            // constants; any other value becomes 0.
                            if(type==ShowPhotoActivity.TYPE_PHOTO){
                                type = Constant.UPLOAD_FILE_TYPE_PHOTO;
                            }else if(type==ShowPhotoActivity.TYPE_VIDEO){
                                type = Constant.UPLOAD_FILE_TYPE_VIDEO;
                            }else{
                                type = 0;
                            }
                            long time = data.getExtras().getLong("time",0);
                            addImage(type,url);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // Playback and any running recording are stopped before the screen closes, and the cached
        // location is dropped.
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
     * Tapping the clip that is playing stops it; tapping another resets the old icon and starts
     * the new one. For example, while position 1 plays, tapping 1 resets its icon and returns, and
     * tapping 2 resets 1, plays 2 and sets playingPosition to 2.
     */
    private void playRecord(String filePath,int pos) {
        if (audioRecorder.isRecording()) {
            stopRecording();
        }
        if (isPlaying && playingPosition > -1) {
            updateRecordIcon(false, playingPosition);
        }
        if (isPlaying && playingPosition == pos) {
            stopPlayback();
            return;
        }
        // Set before updateRecordIcon, because that method shows the animation only while
        // isPlaying is true.
        isPlaying = true;
        MediaManager.playSound(this, filePath, this);
        playingPosition = pos;
        updateRecordIcon(true, playingPosition);
    }

    private void stopPlayback()
    {
        // Cleared before the icon update, so updateRecordIcon falls into its static-icon branch.
        isPlaying = false;
        MediaManager.pause();
        updateRecordIcon(false, playingPosition);
    }
    /**
     * Only cells currently bound on screen are touched. The icon is the first child of the cell,
     * and while isPlaying is false the static icon is shown whatever playing says.
     */
    private void updateRecordIcon(boolean playing, int index) {
        if (informerAddNewRecordRv.findViewHolderForAdapterPosition(index)==null)
        {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) informerAddNewRecordRv.findViewHolderForAdapterPosition(index).itemView;
        ImageView icon = (ImageView) viewGroup.getChildAt(0);

        if (!isPlaying) {
            icon.setImageResource(R.mipmap.icon_voice);
            return;
        }
        if (playing) {
            icon.setImageResource(R.drawable.anim_play_records_small);
            // Setting the animation resource makes the ImageView's drawable an AnimationDrawable,
            // which is cast, kept in playAnimation and started.
            playAnimation = (AnimationDrawable) icon.getDrawable();
            playAnimation.start();
        } else {
            icon.setImageResource(R.mipmap.icon_voice);
        }
    }


    /**
     * Checks the description first, then the officer choice, and only then gathers the
     * attachments; an empty attachment list is still submitted.
     */
    private void submitReport() {
        description = informerAddNewEt.getText().toString().trim();
        if (TextUtils.isEmpty(description)) {
            showLongToast("请先输入相关事件描述");
            return;
        }

        if (POLICE_HINT.equals(policeName)){
            showLongToast("请先选择受理本次线索的民警");
            return;
        }
        selectedItems = new ArrayList<>();
        selectedItems.addAll(imageAdapter.getAllData());
        selectedItems.addAll(recordAdapter.getAllData());
        presenter.submitFiles(selectedItems);
    }

    /**
     * Each entry is handled by onOptionSelected: 0 opens capture, 1 picks an image, 2 picks a
     * video.
     */
    public void showOptionsDialog(CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, this :: onOptionSelected);

        builder.create().show();
    }

    private void onOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0://拍摄照片/视频
                openPhotoPicker();
                break;
            case 1://选择图片
                // Request codes 111, 222 and 333 must match the cases in onActivityResult.
                UploadHelper.selectImageFromStore(InformerAddNewActivity.this, 111);
                break;
            case 2://选择视频
                UploadHelper.selectVideoFromStore(InformerAddNewActivity.this, 222);
                break;
        }
    }

    private void openPhotoPicker(){
        ShowPhotoActivity.startCapture(this, 333);
    }

    private void confirmDeleteImage(int position) {
        showInteractionDialog("是否删除选中资料", (dialog, which) -> deleteImage(position, dialog, which));
    }

    private void deleteImage(int position, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Removal shifts later items down one position.
        imageAdapter.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    private void confirmDeleteRecord(int position) {
        showInteractionDialog("是否删除选中资料", (dialog, which) -> deleteRecord(position, dialog, which));
    }

    private void deleteRecord(int position, DialogInterface dialog, int which) {
        // Playback is stopped first so the playing cell's icon is reset before the list positions
        // shift.
        stopPlayback();
        dialog.dismiss();
        recordAdapter.remove(position);
        recordAdapter.notifyDataSetChanged();
    }
    /**
     * Stops playback, creates the recorder on first use and registers this activity as its
     * listener. isPlaying stays true for the whole recording, and the button switches to its stop
     * icon.
     */
    private void startRecording(){
        if (isPlaying) {
            stopPlayback();
        }
        if(audioRecorder == null)
        {
            audioRecorder = new AudioRecoderUtils();
        }
        audioRecorder.setOnAudioStatusUpdateListener(this);
        if (!audioRecorder.isRecording()){
            audioRecorder.startRecord();
            isPlaying = true;
            mIvReportBeginAudio.setImageResource(R.mipmap.btn_vioce_stop);
        }
    }
    //结束录音
    private void stopRecording(){

        // Does nothing if no recording is running. The progress display is reset here, and the
        // finished file arrives separately through onStop.
        if (audioRecorder != null && audioRecorder.isRecording()){
            audioRecorder.stopRecord();
            isPlaying = false;
            //显示时间清空
            informerAddNewPb.setProgress(0);
            informerAddNewRecordLengthTv.setText("0");
            mIvReportBeginAudio.setImageResource(R.mipmap.btn_vioce_start);
        }
    }

    @Override
    public void onUpdate(double db, long time) {
        if (time>=(MAX_RECORD_SECONDS*1000L)) {
            stopRecording();
        } else {
            informerAddNewPb.setProgress((int) (time / 1000));
            informerAddNewRecordLengthTv.setText((int) (time / 1000) + "");
        }
    }

    @Override
    public void onStop(String name, String path, long time) {
        addRecord((int) (time / 1000),path);
        showShortToast("录音完成");
    }

    @Override
    public void onCancle() {
        Lg.i(TAG,"---onCancle===");
    }

    @Override
    public void onShort() {
        showShortToast("录音失败，录制时间须大于2秒");
    }

    /**
     * Returns the stored location as areacode, address, lat and lng, or four empty strings when
     * there is no location, including after finish has cleared it.
     */
    @Override
    public String[] getPoliceNames() {
        if(location!=null){
            return new String[]{location.getAreacode(),location.getAddress(),location.getLat(),location.getLng()};
        }else{
            return new String[]{"","","",""};
        }
    }

    @Override
    public int getPoliceIndex() {
        return selectedPoliceIndex;
    }

    /**
     * Supplies the trimmed description text captured by submitReport.
     */
    @Override
    public String getAddress() {
        return description;
    }

    /**
     * Supplies the publish_id extra, which is null when none was passed.
     */
    @Override
    public String getDescription() {
        return publishId;
    }

    @Override
    public String getSelectedPoliceId() {
        return policeId;
    }

    @Override
    public void onSubmitted() {
        showShortToast("线索上报成功");
        finish();
    }

    @Override
    public void showPoliceNames(List<String> list) {
        policeNames.addAll(list);
    }
//播放结束
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        updateRecordIcon(false, playingPosition);
    }

    /**
     * The picker is rebuilt on each tap from the current policeNames, so names loaded after an
     * earlier tap appear next time.
     */
    public void showPoliceOptions() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(InformerAddNewActivity.this, this:: onPoliceSelected)
                .build();
        pvOptions.setPicker(policeNames);
        pvOptions.show();
    }

    private void onPoliceSelected(int options1, int option2, int options3, View v){
        // An index outside the list, for example any index when no names have loaded, is ignored;
        // a valid pick updates the name, index and label but not policeId.
        if (options1 < 0 || options1 >= policeNames.size()) {
            return;
        }
        policeName = policeNames.get(options1);
        selectedPoliceIndex = options1;
        mTvSelect.setText(policeName);
    }

    /**
     * Grid adapter for photo and video attachments; each cell shows a thumbnail and, for videos, a
     * tag overlay.
     */
    private class ImageAdapter extends RecyclerArrayAdapter<InformerAddNewPresenter.UploadItem>{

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
                bindImage((InformerAddNewPresenter.UploadItem) data);
            }

            public ImageViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_inform_add_new_img);
                imageView = (ImageView) itemView.findViewById(R.id.item_inform_add_new_iv);
                videoTagView = (ImageView) itemView.findViewById(R.id.item_inform_add_new_video_tag_iv);
            }


            public void bindImage(InformerAddNewPresenter.UploadItem data){
                // An add-button item shows a fixed icon instead of loading a file; any other item
                // is loaded from its path by Glide.
                if(data.isAddButton()){
                    imageView.setImageResource(R.mipmap.btn_photo);
                }else{
                    Glide.with(getActContext())
                            .load(data.getName())
                            .into(imageView);
                }
                videoTagView.setVisibility(data.getType()==Constant.UPLOAD_FILE_TYPE_VIDEO?View.VISIBLE:View.GONE);

            }


        }
    }

    /**
     * Grid adapter for voice recordings; RecyclerViewClickSharpListener handles taps on its cells
     * instead of the adapter.
     */
    private class RecordAdapter extends RecyclerArrayAdapter<InformerAddNewPresenter.UploadItem>{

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
        private class RecordViewHolder extends BaseViewHolder{
            private ImageView icon;
            private TextView durationText;

            @Override
            public void setData(Object data) {
                bindRecord((InformerAddNewPresenter.UploadItem) data);
            }

            public RecordViewHolder(ViewGroup parent) {
                super(parent,R.layout.item_inform_add_new_rec);
                icon = (ImageView) itemView.findViewById(R.id.item_inform_add_new_rec_iv);
                durationText = (TextView) itemView.findViewById(R.id.item_inform_add_new_rec_tv);

            }

            /**
             * Handles three states, add button, recording in progress and finished clip; only a
             * finished clip sets the duration text, with a trailing quote mark, such as 12".
             */
            public void bindRecord(InformerAddNewPresenter.UploadItem data){
                if(data.isAddButton()){
                    icon.setImageResource(R.mipmap.btn_vioce_start);
                }else if(data.isRecording()){
                    icon.setImageResource(R.mipmap.btn_vioce_stop);
                }else{
                    icon.setImageResource(R.mipmap.icon_voice);
                    durationText.setText(data.getAudioTime()+"\"");
                }
            }

        }


    }

}
