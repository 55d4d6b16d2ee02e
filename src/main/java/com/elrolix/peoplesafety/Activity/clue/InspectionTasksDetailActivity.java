/*
 * Shows the detail of one inspection task: the header fields, a status label, the equipment
 * records of the task's first unit check, and up to four attachment tiles. Data arrives only
 * through presenter callbacks, requested in onResume, on pull-to-refresh and after a successful
 * claim. getInspectionTaskDetailSuccess fills equipmentBeans, taskFileList, unitCheckId and
 * taskStatus, which the adapter, the tile clicks, the claim and collect buttons and the item
 * clicks then read. An "isNotice" intent extra switches to notice mode, where the bottom bar stays
 * hidden and the status label shows read or unread instead of claim progress.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Tools.imui.enity.FullImageInfo;
import com.elrolix.peoplesafety.Tools.imui.ui.FullImageActivity;
import com.elrolix.peoplesafety.Utils.DownloadHelper;
import com.elrolix.peoplesafety.Utils.FileTypeUtil;
import com.elrolix.peoplesafety.Utils.FileUtils;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.View.common.ShowAllListView;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.FireFacilitiesBean;
import com.elrolix.peoplesafety.javabean.InspectionTasksBean;
import com.elrolix.peoplesafety.javabean.UnitCheckBean;
import com.elrolix.peoplesafety.javabean.UploadFileBean;
import com.elrolix.peoplesafety.presenter.InspectionTaskDetailPresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName:InspectionTasksDetailActivity
 * @Package com.elrolix.peoplesafety.Activity.clue
 * @Description:${巡检任务详情页}
 */

public class InspectionTasksDetailActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, InspectionTaskDetailPresenter.InspectionTaskDetailView{

    @BindView(R.id.my_txt_title_1)
    TextView topBarTitleTv;
    @BindView(R.id.inspection_task_detail_task_name_tv)
    TextView inspectionTaskDetailTaskNameTv;
    @BindView(R.id.inspection_task_detail_status_tv)
    TextView inspectionTaskDetailStatusTv;
    @BindView(R.id.inspection_task_detail_content_tv)
    TextView inspectionTaskDetailContentTv;
    @BindView(R.id.inspection_task_detail_name_tv)
    TextView inspectionTaskDetailNameTv;
    @BindView(R.id.inspection_task_detail_create_unit_tv)
    TextView inspectionTaskDetailCreateUnitTv;
    @BindView(R.id.inspection_task_detail_create_time_tv)
    TextView inspectionTaskDetailCreateTimeTv;
    @BindView(R.id.my_index_menu_2)
    ImageView myIndexMenu2;
    @BindView(R.id.inspection_task_detail_info_lv)
    ShowAllListView inspectionTaskDetailInfoLv;
    @BindView(R.id.inspection_task_detail_bottom_rl)
    RelativeLayout inspectionTaskDetailBottomRl;
    @BindView(R.id.inspection_task_detail_info_ll)
    LinearLayout inspectionTaskDetailInfoLl;
    @BindView(R.id.inspection_task_detail_submit_btn)
    Button inspectionTaskDetailSubmitBtn;
    @BindView(R.id.inspection_task_detail_bottom_ll)
    LinearLayout inspectionTaskDetailBottomLl;
    @BindView(R.id.inspection_task_detail_srl)
    SwipeRefreshLayout mInspectionTaskDetailSrl;
    @BindView(R.id.inspection_task_detail_file_item_ll)
    LinearLayout mInspectionTaskDetailFileItemLl;
    @BindView(R.id.inspection_task_detail_file_ll)
    LinearLayout mInspectionTaskDetailFileLl;

    /**
     * Task being shown, sent to every detail request and to the claim request; filled from the
     * intent extras in initData and never reassigned later.
     */
    private String taskId;
    /**
     * Filled from the first unit check of the latest detail response, so it stays null until such
     * a response arrives and the claim and collect buttons pass null before that.
     */
    private String unitCheckId;//单位任务Id
    private InspectionTaskDetailPresenter presenter;
    /**
     * Rows behind EquipmentAdapter; it is the same list instance for the whole screen life,
     * cleared and refilled in place so the adapter's reference stays valid.
     */
    private List<UnitCheckBean.MissionEquipmentBean> equipmentBeans;
    /**
     * Attachments of the latest response; a tile's view id is its index into this list, so onClick
     * and showFullImage depend on its order matching the tiles.
     */
    private List<UploadFileBean> taskFileList;
    private UnitCheckBean unitCheckBean;
    private EquipmentAdapter infoAdapter;
    /**
     * Status code of the first unit check (1 unclaimed, 2 claimed, 3 completed per the labels set
     * below); it is only set outside notice mode, so in notice mode it keeps its default 0.
     */
    public int taskStatus;
    /**
     * Intent extra keys shared with the screens this one launches, which read the values back
     * under the same names.
     */
    public static final String MISSION_EQUIPMENT_BEAN_EXTRA="missionEquipmentBean";
    public static final String UNIT_CHECK_ID_EXTRA="unitCheckId";
    public static final String STATUS_EXTRA="status";
    public static final String TASK_FILES_EXTRA="taskFiles";


    /**
     * Log tag; kept within the 23 characters older Android log tags allow.
     */
    private static final String TAG = "InspectionTasksDetailAc";
    private FileTypeUtil fileTypeUtil;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_tasks_detail;
    }

    /**
     * Called by the presenter on a failed request; the spinner is stopped first so a failed
     * pull-to-refresh does not keep spinning, and a toast appears only for a non-empty message.
     */
    @Override
    public void responseError(int code, String msg) {

        stopRefreshing();
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The bottom bar starts hidden unless the role string contains "6". Outside notice mode,
        // showTaskDetail later sets it visible again for status 1 and 2, for that role alone.
        if (!SpHelper.getInstance().getFireInspectionRole().contains("6")) {
            inspectionTaskDetailBottomRl.setVisibility(View.GONE);
        }
        // Notice mode needs the extra to equal "isNotice" exactly; any other non-empty value is
        // treated as normal task mode here and in getInspectionTaskDetailSuccess.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isNotice")) && "isNotice".equals(getIntent().getStringExtra("isNotice"))) {

            inspectionTaskDetailBottomRl.setVisibility(View.GONE);
            topBarTitleTv.setText("巡检通知详情");

        }

        fileTypeUtil = new FileTypeUtil(getActContext());

        equipmentBeans = new ArrayList<>();
        taskFileList = new ArrayList<>();
        // When both extras are present, noticeTaskId is read second and wins; when neither is
        // present taskId stays null and every detail request goes out with null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("taskId"))) {
            taskId = getIntent().getStringExtra("taskId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("noticeTaskId"))) {
            taskId = getIntent().getStringExtra("noticeTaskId");
        }
        presenter = new InspectionTaskDetailPresenter();
        presenter.setmInspectionTaskDetailView(this);
        unitCheckBean = new UnitCheckBean();
        // Resource id 0 is never used, because getView inflates its own item layout and getCount
        // reads equipmentBeans instead of the base class's list.
        infoAdapter = new EquipmentAdapter(this, 0);
        inspectionTaskDetailInfoLv.setAdapter(infoAdapter);
        inspectionTaskDetailInfoLv.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        topBarTitleTv.setText("巡检任务详情");
        mInspectionTaskDetailSrl.setOnRefreshListener(this);
        mInspectionTaskDetailSrl.setColorSchemeResources(R.color.blue_text);
    }

    /**
     * Shared by the success and error callbacks so the pull-to-refresh spinner ends however a
     * request finishes; the check avoids a needless state change when no refresh was running.
     */
    public void stopRefreshing() {
        if (mInspectionTaskDetailSrl.isRefreshing()) {
            mInspectionTaskDetailSrl.setRefreshing(false);
        }
    }

    /**
     * Back closes the screen, menu 2 opens the draft list, submit sends the claim for this task
     * and unit check, and collect opens equipment selection for the current unitCheckId.
     */
    @OnClick({R.id.my_index_menu_1, R.id.my_index_menu_2, R.id.inspection_task_detail_submit_btn, R.id.inspection_task_detail_collect_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_index_menu_1:
                finish();
                break;
            case R.id.my_index_menu_2:
                startActivity(new Intent(getActContext(), InspectionTasksDraftListActivity.class));
                break;
            case R.id.inspection_task_detail_submit_btn:
                presenter.inspectionTasksClaim(taskId, unitCheckId);
                break;
            case R.id.inspection_task_detail_collect_btn:
                startActivity(new Intent(getActContext(), TaskChoiceEquipmentActivity.class).putExtra(UNIT_CHECK_ID_EXTRA, unitCheckId));
                break;
        }
    }

    @Override
    public void getInspectionTaskDetailSuccess(InspectionTasksBean bean) {
        stopRefreshing();
        inspectionTaskDetailTaskNameTv.setText(bean.getTaskName());
        inspectionTaskDetailContentTv.setText(bean.getContent());
        inspectionTaskDetailNameTv.setText(bean.getCreateUserName());
        inspectionTaskDetailCreateUnitTv.setText(bean.getCreateUnitName());
        inspectionTaskDetailCreateTimeTv.setText(bean.getCreateTime());
        // Only the first unit check in the response is used; with a null or empty list,
        // unitCheckId, the equipment rows and the status label all keep their previous values.
        if (bean.getUnitCheckBeans() != null && bean.getUnitCheckBeans().size() > 0) {
            unitCheckBean = bean.getUnitCheckBeans().get(0);
            unitCheckId = unitCheckBean.getId();
            // The rows are replaced only when the new list is non-empty; an empty or missing list
            // leaves the earlier rows on screen.
            if (unitCheckBean.getEquipmentFilesList() != null && unitCheckBean.getEquipmentFilesList().size() > 0) {
                equipmentBeans.clear();
                equipmentBeans.addAll(unitCheckBean.getEquipmentFilesList());
                infoAdapter.notifyDataSetChanged();
            }
            // In notice mode the unit check's flag sets the label (1 read, 2 unread); the
            // task-level flag handled further down is applied afterwards and overrides it whenever
            // it is 1 or 2.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isNotice"))) {
                if ("isNotice".equals(getIntent().getStringExtra("isNotice"))) {
                    if (unitCheckBean.getFlag() == 1) {
                        inspectionTaskDetailStatusTv.setText("已查阅");
                        inspectionTaskDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.gray_text));
                    } else if (unitCheckBean.getFlag() == 2) {
                        inspectionTaskDetailStatusTv.setText("未查阅");
                        inspectionTaskDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.text_black));
                    }
                }
            } else {
                // Each status shows its own layout: 1 shows only the claim button, 2 shows the
                // collect bar and the equipment section, 3 hides the bottom bar and keeps the
                // equipment section; any other code leaves the views as they were.
                taskStatus = unitCheckBean.getStatus();
                // Only an inspector (role 6) gets the claim and collect bar.
                boolean inspector = SpHelper.getInstance().getFireInspectionRole().contains("6");
                if (taskStatus == 1) {
                    inspectionTaskDetailStatusTv.setText("未认领");
                    inspectionTaskDetailStatusTv.setTextColor(Color.parseColor("#da5757"));
                    inspectionTaskDetailBottomRl.setVisibility(inspector ? View.VISIBLE : View.GONE);
                    inspectionTaskDetailSubmitBtn.setVisibility(View.VISIBLE);
                    inspectionTaskDetailBottomLl.setVisibility(View.GONE);
                    inspectionTaskDetailInfoLl.setVisibility(View.GONE);
                } else if (taskStatus == 2) {
                    inspectionTaskDetailStatusTv.setText("已认领");
                    inspectionTaskDetailStatusTv.setTextColor(Color.parseColor("#2080df"));
                    inspectionTaskDetailBottomRl.setVisibility(inspector ? View.VISIBLE : View.GONE);
                    inspectionTaskDetailSubmitBtn.setVisibility(View.GONE);
                    inspectionTaskDetailBottomLl.setVisibility(View.VISIBLE);
                    inspectionTaskDetailInfoLl.setVisibility(View.VISIBLE);
                } else if (taskStatus == 3) {
                    inspectionTaskDetailStatusTv.setText("已完成");
                    inspectionTaskDetailStatusTv.setTextColor(Color.parseColor("#5abe4f"));
                    inspectionTaskDetailBottomRl.setVisibility(View.GONE);
                    inspectionTaskDetailInfoLl.setVisibility(View.VISIBLE);
                }
            }
        }
        // Task-level read flag, applied after the unit check branch so it decides the label when
        // set to 1 or 2; other values leave whatever the unit check branch wrote.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isNotice")) && "isNotice".equals(getIntent().getStringExtra("isNotice"))) {
            int isRead = bean.getFlag();
            if (isRead == 1) {
                inspectionTaskDetailStatusTv.setText("已查阅");
                inspectionTaskDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.gray_text));
            } else if (isRead == 2) {
                inspectionTaskDetailStatusTv.setText("未查阅");
                inspectionTaskDetailStatusTv.setTextColor(ContextCompat.getColor(getActContext(), R.color.text_black));
            }
        }
        if (bean.getTaskFiles() != null && bean.getTaskFiles().size() > 0) {
            mInspectionTaskDetailFileLl.setVisibility(View.VISIBLE);
            taskFileList.clear();
            // Old tiles are removed before new ones are added, so each refresh rebuilds the row
            // instead of adding to it.
            mInspectionTaskDetailFileItemLl.removeAllViews();
            taskFileList.addAll(bean.getTaskFiles());
            // The break after index 3 caps the row at four tiles; for example six files produce
            // tiles 0 to 3, and addFileView turns tile 3 into the "view all" entry, while exactly
            // four files show four ordinary tiles.
            for (int i = 0; i < taskFileList.size(); i++) {
                addFileView(taskFileList.get(i), i);
                if (i == 3) {
                    break;
                }
            }
        } else {
            mInspectionTaskDetailFileLl.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one attachment tile, picks its icon from the type code of the file name, and
     * registers this activity as its click handler; the index stored as the view id is how onClick
     * finds the file again.
     */
    private void addFileView(UploadFileBean fileBean, int i) {
        View view;
        view = LayoutInflater.from(this).inflate(R.layout.item_task_file, mInspectionTaskDetailFileItemLl, false);
        ImageView file_item_iv = (ImageView) view.findViewById(R.id.item_task_file_iv);
        TextView file_item_tv = (TextView) view.findViewById(R.id.item_task_file_tv);
        view.setId(i);
        // With more than four files the fourth tile (index 3) gets only the "view all" text and no
        // icon; every other tile is drawn the same way as in the branch for four files or fewer.
        if (taskFileList.size() > 4) {
            if (i == 3) {
                file_item_tv.setText("查看全部>");
                file_item_tv.setTextColor(ContextCompat.getColor(getActContext(), R.color.gray_text));
            } else {
                int dateType = fileTypeUtil.getDateType(fileBean.getName());
//                图片
                if (dateType == 5) {
                    // Image tiles load the picture from the web file URL built from the file id
                    // and get no caption.
                    Tools.showUrlImage(getActContext(), ApiConstants.getWebFileUrl() + fileBean.getFileId(), file_item_iv);
//               word
                } else if (dateType == 8) {
                    file_item_iv.setImageResource(R.mipmap.icon_word);
                    file_item_tv.setText(fileBean.getName());
//                txt
                } else if (dateType == 10) {
                    file_item_iv.setImageResource(R.mipmap.icon_txt);
                    file_item_tv.setText(fileBean.getName());
//                excel
                } else if (dateType == 7) {
                    file_item_iv.setImageResource(R.mipmap.icon_excel);
                    file_item_tv.setText(fileBean.getName());
//                pdf
                } else if (dateType == 11) {
                    file_item_iv.setImageResource(R.mipmap.icon_pdf);
                    file_item_tv.setText(fileBean.getName());
                } else {
                    file_item_tv.setText(fileBean.getName());
                }

            }
        } else {
            int dateType = fileTypeUtil.getDateType(fileBean.getName());
            //                图片
            if (dateType == 5) {
                Tools.showUrlImage(getActContext(), ApiConstants.getWebFileUrl() + fileBean.getFileId(), file_item_iv);
//               word
            } else if (dateType == 8) {
                file_item_iv.setImageResource(R.mipmap.icon_word);
                file_item_tv.setText(fileBean.getName());
//                txt
            } else if (dateType == 10) {
                file_item_iv.setImageResource(R.mipmap.icon_txt);
                file_item_tv.setText(fileBean.getName());
//                excel
            } else if (dateType == 7) {
                file_item_iv.setImageResource(R.mipmap.icon_excel);
                file_item_tv.setText(fileBean.getName());
//                pdf
            } else if (dateType == 11) {
                file_item_iv.setImageResource(R.mipmap.icon_pdf);
                file_item_tv.setText(fileBean.getName());
//                其他
            } else {
                file_item_tv.setText(fileBean.getName());
            }
        }

        view.setOnClickListener(this);
        mInspectionTaskDetailFileItemLl.addView(view);

    }

    /**
     * Claim success callback: the layout switches to the claimed state at once, and the detail
     * request it starts then brings the server's new status and unitCheckId.
     */
    @Override
    public void inspectionTasksClaim() {
        showToast("认领成功");
        presenter.getInspectionTaskDetail(taskId);
        inspectionTaskDetailSubmitBtn.setVisibility(View.GONE);
        inspectionTaskDetailBottomLl.setVisibility(View.VISIBLE);
        inspectionTaskDetailInfoLl.setVisibility(View.VISIBLE);

    }

    @Override
    public void getTasksEquipmentListSuccess(List<FireFacilitiesBean> list) {

    }

    /**
     * Opens one equipment record, passing the bean at the tapped position and the current
     * taskStatus, which is still 0 before the first response and in notice mode.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(getActContext(), InspectionTasksInfoDetailActivity.class)
                .putExtra(MISSION_EQUIPMENT_BEAN_EXTRA, equipmentBeans.get(position)).putExtra(STATUS_EXTRA, taskStatus));
    }

    /**
     * The first detail request happens here rather than in initData, and it repeats on every
     * return to the screen, so changes made in the screens opened from here show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.getInspectionTaskDetail(taskId);
    }

    @Override
    public void onClick(View v) {
        /*
         * 对应具体的附件预览
         * 1、超过4个附件时第4项为查看全部
         * 2、不是图片：下载后用openFile()打开
         * 3、是图片：查看大图
         */
        int fileId = v.getId();
        // The view id is the tile index, so these lookups assume the tiles were built from the
        // current taskFileList.
        String url = ApiConstants.getWebFileUrl() + taskFileList.get(fileId).getFileId();
        // Only the last path part of the server name is used, so the download lands directly in
        // the external storage root; savePath is used only to delete a partial file after a failed
        // download.
        String fileName = localFileName(taskFileList.get(fileId).getName());
        String savePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName;
        // Same split as addFileView: with more than four files tile 3 opens the full list in
        // TaskFilesActivity, passing the list itself as a Serializable extra.
        if (taskFileList.size() > 4) {
            if (fileId == 3) {
                Intent intent = new Intent(getActContext(), TaskFilesActivity.class);
                intent.putExtra(TASK_FILES_EXTRA, (Serializable) taskFileList);
                startActivity(intent);
            } else {
                // The loading dialog covers the download; images skip the download and go straight
                // to the full screen viewer, so the dialog is closed again at once.
                showLoadingDialog();
                int dateType = new FileTypeUtil(getActContext()).getDateType(taskFileList.get(fileId).getName());
                if (dateType == 5) {
                    dismissLoadingDialog();
                    showFullImage(v, fileId);
                } else {
                    DownloadHelper.download(url, Environment.getExternalStorageDirectory().toString(), fileName, new DownloadHelper.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(final String path) {
                            // The dialog and the file opening are posted to the main thread, since
                            // they touch UI whatever thread the helper reports success from.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    fileTypeUtil.openFile(path);
                                }
                            });
                        }

                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadFailed() {
                            dismissLoadingDialog();
                            FileUtils.deleteDir(savePath);
                            Lg.i(TAG, "下载失败！");
                        }
                    });
                }
            }
        } else {
            // With four files or fewer every tile is a file, so there is no "view all" case and
            // the same image or download steps follow.
            showLoadingDialog();
            int dateType = new FileTypeUtil(getActContext()).getDateType(taskFileList.get(fileId).getName());
            if (dateType == 5) {
                dismissLoadingDialog();
                showFullImage(v, fileId);
            } else {
                DownloadHelper.download(url, Environment.getExternalStorageDirectory().toString(), fileName, new DownloadHelper.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                fileTypeUtil.openFile(path);
                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        dismissLoadingDialog();
                        FileUtils.deleteDir(savePath);
                        Lg.i(TAG, "下载失败！");
                    }
                });
            }
        }
    }

    /**
     * Pull-to-refresh only re-sends the detail request; the spinner stops in the success or error
     * callback.
     */
    @Override
    public void onRefresh() {
        presenter.getInspectionTaskDetail(taskId);
    }

    /**
     * Reduces a server file name to its last path segment, so for example "docs/../plan.doc"
     * becomes "plan.doc"; an empty result, "." or ".." gets a leading underscore ("" becomes "_",
     * ".." becomes "_.."), and null comes back as null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            base = "_" + base;
        }
        return base;
    }

    /**
     * Adapter over the activity's equipmentBeans list rather than its own item store, so it
     * changes only when that list is refilled and notifyDataSetChanged is called.
     */
    class EquipmentAdapter extends ArrayAdapter {

        public EquipmentAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return equipmentBeans.size();
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh row view is inflated for each call and convertView is not reused.
            View view = LayoutInflater.from(getActContext()).inflate(R.layout.item_inspection_tasks_detail, parent, false);
            TextView nameTv = (TextView) view.findViewById(R.id.item_inspection_task_name_tv);
            TextView statusTv = (TextView) view.findViewById(R.id.item_inspection_task_status_tv);
            TextView timeTv = (TextView) view.findViewById(R.id.item_inspection_task_time_tv);
            TextView contentTv = (TextView) view.findViewById(R.id.item_inspection_task_content_tv);
            nameTv.setText(equipmentBeans.get(position).getFacilitiesName());
            // Status 1 shows "normal" in blue and 2 "abnormal" in red; any other value leaves the
            // layout's default text and color.
            if (equipmentBeans.get(position).getStatus() == 1) {
                statusTv.setText("正常");
                statusTv.setTextColor(ContextCompat.getColor(getActContext(),R.color.blue_text));
            } else if (equipmentBeans.get(position).getStatus() == 2) {
                statusTv.setText("异常");
                statusTv.setTextColor(ContextCompat.getColor(getActContext(),R.color.red_text));
            }
            timeTv.setText(Tools.timeToDate(equipmentBeans.get(position).getUpdateTime()));
            contentTv.setText(equipmentBeans.get(position).getContent());
            return view;
        }
    }

    /**
     * Opens the full screen image viewer for the tile at this position, handing it the tile's
     * screen position, size and image URL.
     */
    public void showFullImage(View view, int position) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        FullImageInfo fullImageInfo = new FullImageInfo();
        fullImageInfo.setLocationX(location[0]);
        fullImageInfo.setLocationY(location[1]);
        fullImageInfo.setWidth(view.getWidth());
        fullImageInfo.setHeight(view.getHeight());
        fullImageInfo.setImageUrl(ApiConstants.getWebFileUrl() + taskFileList.get(position).getFileId());
        // Posted as a sticky event because FullImageActivity does not exist yet when this is
        // posted; a sticky event is still delivered to it once it starts and registers.
        EventBus.getDefault().postSticky(fullImageInfo);
        startActivity(new Intent(this, FullImageActivity.class));
        // Zero animations turn off the default window transition for the viewer.
        overridePendingTransition(0, 0);
    }
}
