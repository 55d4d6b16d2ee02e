/*
 * Lets the user attach up to three captured photos or videos and a text note to a safety record,
 * then save it. Capture opens at once in onCreate. onActivityResult passes each returned file to
 * UpLoadPresenter, whose callbacks append an UpLoadInfo to the list the adapter displays. Tapping
 * the right title button joins the collected ids by type and sends them with the text to
 * SafelyPresenter. onSaved then posts the paths and text over EventBus and leaves the screen.
 */
package com.elrolix.peoplesafety.Activity.SafeGuard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Activity.common.ShowPhotoActivity;
import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.Base.AppConstants;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.eventbus.EventBusMessage;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.adapter.SafePhotoAdapter;
import com.elrolix.peoplesafety.javabean.BaseJson;
import com.elrolix.peoplesafety.javabean.UpLoadInfo;
import com.elrolix.peoplesafety.presenter.UpLoadPresenter;
import com.elrolix.peoplesafety.presenter.SafelyPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for three presenter callbacks: image upload, video/file upload returning an id,
 * and the final save.
 */
public class SafePhotoActivity extends BaseActivity implements UpLoadPresenter.UploadListView, UpLoadPresenter.UploadIdView, SafelyPresenter.SaveView {
  private static final String TAG = "SafePhotoActivity";
  /**
   * The record id and location fields come from intent extras in initView and are sent unchanged
   * with the save request.
   */
  private String safeId = "";
  private String address = "";
  private String latitude = "";
  private String longitude = "";
  @BindView(R.id.iv_left)
  ImageView mIvLeft;
  @BindView(R.id.tv_left)
  TextView mTvLeft;
  @BindView(R.id.tv_center)
  TextView mTvCenter;
  @BindView(R.id.tv_right)
  TextView mTvRight;
  @BindView(R.id.iv_right)
  ImageView mIvRight;
  @BindView(R.id.et_content)
  EditText mEtContent;
  @BindView(R.id.recycler)
  RecyclerView mRecycler;
  private SafePhotoAdapter photoAdapter;
  private UpLoadPresenter uploadPresenter;
  /**
   * The same list instance is handed to SafePhotoAdapter, so addUploadInfo only has to add to it
   * and call refreshList for new items to appear.
   */
  List<UpLoadInfo> uploadInfos;
  private SafelyPresenter submitPresenter;
  /**
   * Filled when Upload is tapped and read later in onSaved, after the save request returns.
   */
  private String imagePaths = "";
  /**
   * When true, initView hides the thumbnail list, although uploads are still collected.
   */
  private boolean flow = false;

  @Override
  protected int setViewId() {
    return R.layout.activity_safe_photo;
  }

  /**
   * Packs the record id, address, coordinates and the flow flag under the extra keys that initView
   * reads back.
   */
  public static void start(Context context, String id, String address, String lat, String lng, boolean share) {
    Intent intent = new Intent(context, SafePhotoActivity.class);
    intent.putExtra("ID", id);
    intent.putExtra("ADDRESS", address);
    intent.putExtra("LAT", lat);
    intent.putExtra("LNG", lng);
    intent.putExtra("flow", share);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Opens capture with request code 323, the code onActivityResult matches to handle a returned
    // image or video.
    ShowPhotoActivity.startCapture(this, 323);
  }

  @Override
  protected void initView() {
    mTvCenter.setText("上传信息");
    mTvRight.setText("上传");
    mTvRight.setVisibility(View.VISIBLE);
    safeId = getIntent().getStringExtra("ID");
    address = getIntent().getStringExtra("ADDRESS");
    latitude = getIntent().getStringExtra("LAT");
    longitude = getIntent().getStringExtra("LNG");
    // flow defaults to false if the extra is missing, which leaves the thumbnail list visible.
    flow = getIntent().getBooleanExtra("flow",false);
    mRecycler.setVisibility(flow ? View.GONE : View.VISIBLE);
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    uploadInfos = new ArrayList<>();
    mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // The adapter is also given the text field, besides the shared list.
    photoAdapter = new SafePhotoAdapter(this, R.layout.item_up_safe_photo, uploadInfos, mEtContent);
    mRecycler.setAdapter(photoAdapter);
    uploadPresenter = new UpLoadPresenter();
    // One presenter serves two callback roles: setListView routes image results to
    // onImagesUploaded, and setIdView routes file results to onUploaded.
    uploadPresenter.setListView(this);
    uploadPresenter.setIdView(this);
    submitPresenter = new SafelyPresenter();
    submitPresenter.setSaveView(this);
  }

  @Override
  public void responseError(int code, String error) {
  }

  @OnClick({R.id.iv_left, R.id.tv_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_left:
        onBackPressed();
        break;
      case R.id.tv_right:
        if (!Tools.isFastClick())
          return;
        String content = "";
        // Submission stops only when both the text and the attachment list are empty. For example,
        // an empty note with one photo still goes ahead.
        if (mEtContent.getText().length() == 0 && uploadInfos.size() == 0) {
          showShortToast("请输入上传信息！");
          return;
        }
        showLoadingDialog();
        content = mEtContent.getText().toString();
        // Ids are split by type tag, so images and videos go to separate parameters while the
        // adapter shows them in one list.
        String image_id = collectImageIds(uploadInfos);
        String cdn = "";
        String video_id = collectVideoIds(uploadInfos);
        // Stored in the field so onSaved can forward the paths of everything that was sent.
        imagePaths = collectImagePaths(uploadInfos);
        Lg.i(TAG, "onViewClicked: ");
        submitPresenter.saveSafety(safeId, content, address, latitude, longitude, image_id, cdn, video_id);
        break;
    }
  }

  /**
   * Counting matches (not list positions) means a comma goes only between matching ids. For
   * example, entries [image a, video v1, video v2] give "v1,v2".
   */
  private String collectVideoIds(List<UpLoadInfo> uploadInfos) {
    StringBuilder s = new StringBuilder();
    int i = 0;
    for (UpLoadInfo info : uploadInfos) {
      if (info.getType() == AppConstants.codeEighteen) {
        if (i == 0) {
          s.append(info.getId());
        } else {
          s.append(",").append(info.getId());
        }
        i++;
      }
    }
    return s.toString();
  }

  /**
   * Same joining as collectVideoIds but for the image tag. The same three entries give "a".
   */
  private String collectImageIds(List<UpLoadInfo> uploadInfos) {
    StringBuilder s = new StringBuilder();
    int i = 0;
    for (UpLoadInfo info : uploadInfos) {
      if (info.getType() == AppConstants.codeSeventeen) {
        if (i == 0) {
          s.append(info.getId());
        } else {
          s.append(",").append(info.getId());
        }
        i++;
      }
    }
    return s.toString();
  }

  /**
   * Joins paths across all types. An empty StringBuilder marks the first element, so [a.jpg,
   * b.mp4] gives "a.jpg,b.mp4".
   */
  private String collectImagePaths(List<UpLoadInfo> uploadInfos) {
    StringBuilder s = new StringBuilder();
    for (UpLoadInfo info : uploadInfos) {
      if (s.length() == 0) {
        s.append(info.getImgPath());
      } else {
        s.append(",").append(info.getImgPath());
      }
    }
    return s.toString();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Lg.i(TAG, "onActivityResult: requestCode === " + requestCode);
    // Cancelled or failed captures are ignored, so the list and loading dialog are left unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 223:
          if (data.getExtras() != null) {
            String path = data.getExtras().getString("url");
            // The limit check runs before the upload starts, so it sees the count before this
            // item. At 0, 1 or 2 entries an upload begins; at 3 the toast shows instead.
            if (path != null && uploadInfos.size() <= 2) {
              showLoadingDialog();
              uploadPresenter.uploadImage(new File(path), path);
            } else {
              showShortToast("无法继续添加图片或视频");
            }
          }
          break;
        case 323:
          if (data.getExtras() != null) {
            String path = data.getExtras().getString("url");
            // The capture result reports the media kind: 1 is uploaded as an image with its local
            // path, and 2 goes through uploadFile.
            int type = data.getExtras().getInt("type", 0);
            if (path != null && uploadInfos.size() <= 2) {
              showLoadingDialog();
              if (type == 1) {
                uploadPresenter.uploadImage(new File(path), path);
              } else if (type == 2) {
                uploadPresenter.uploadFile(path);
              }
            } else {
              showShortToast("无法继续添加图片或视频");
            }
          }
          break;
      }
    }
  }

  @Override
  public void onImagesUploaded(List<UpLoadInfo> infos, String filePath) {
    Lg.i(TAG, "loadSuccess: " + infos);
    Lg.i(TAG, "loadSuccess: " + filePath);
    addUploadInfo(infos.get(0).getId(), filePath, AppConstants.codeSeventeen);
    dismissLoadingDialog();
  }

  @Override
  public void onSaved(BaseJson json) {
    showShortToast(json.getError());
    // The event carries the joined paths, and the note text is added to it as str2.
    EventBusMessage messages = new EventBusMessage(EventBusMessage.SAVE_ALL_URL_MAP, imagePaths);
    messages.setStr2(mEtContent.getText().toString());
    // A non-empty imagePaths means at least one entry was joined, so uploadInfos.get(0) has an
    // element. Only the first entry's type is forwarded.
    if (!imagePaths.isEmpty())
      messages.setType(uploadInfos.get(0).getType());
    EventBus.getDefault().post(messages);
    dismissLoadingDialog();
    // onBackPressed also posts LEAVE_POLICE_PAGE, so a successful save ends with both events.
    onBackPressed();
  }

  @Override
  public void onUploaded(String videoId, String filePath) {
    Lg.i(TAG, "getVideoSuccess: videoId ====" + videoId);
    Lg.i(TAG, "getVideoSuccess: filePath ====" + filePath);
    // The video id from the presenter is stored with the video type tag, so collectVideoIds picks
    // it up when Upload is tapped.
    addUploadInfo(videoId, filePath, AppConstants.codeEighteen);
    dismissLoadingDialog();
  }

  @Override
  public void onError(String error) {
    dismissLoadingDialog();
    showShortToast(error);
  }

  /**
   * Every successful upload ends here. Adding to the shared list and refreshing the adapter keeps
   * the display and the submitted ids in step.
   */
  public void addUploadInfo(String id, String filePath, int type) {
    UpLoadInfo info = new UpLoadInfo();
    info.setId(id);
    info.setImgPath(filePath);
    info.setType(type);
    uploadInfos.add(info);
    photoAdapter.refreshList();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Posted after super, so listeners learn the page is closing on every back navigation, whether
    // from the system button or from iv_left.
    EventBus.getDefault().post(new EventBusMessage(EventBusMessage.LEAVE_POLICE_PAGE));
  }

  @Override
  public void onEventMainThread(EventBusMessage messages) {
    super.onEventMainThread(messages);
    // Closes this screen only if nothing has been uploaded yet. Existing attachments keep it open.
    if(messages.getCode() == EventBusMessage.CLOSR_SHOE_PHOTO){
      if(uploadInfos == null || uploadInfos.size() == 0){
        Lg.i(TAG, "onEventMainThread: 退出safe");
        // finish() skips onBackPressed, so LEAVE_POLICE_PAGE has to be posted explicitly here.
        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.LEAVE_POLICE_PAGE));
        finish();
      }
    }
  }
}
