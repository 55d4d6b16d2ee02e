/*
 * Shows a task's attached files in a grid and opens one when it is tapped. The list of
 * UploadFileBean arrives in initData as the serializable extra "taskFiles", and the adapter and
 * the click handler both read that shared uploadFiles list by position. Items whose FileTypeUtil
 * type is 5 are drawn from their web URL and open full screen through a sticky EventBus event.
 * Other items show a type icon and their name, and a tap downloads the file to external storage
 * and then opens the local copy.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.UploadFileBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskFilesActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "TaskFilesActivity";
    @BindView(R.id.my_txt_title_1)
    TextView mMyTxtTitle1;
    @BindView(R.id.task_file_gv)
    GridView mTaskFileGv;
    /**
     * Replaced in initData by the intent extra. getCount, getView and onItemClick all index into
     * this list, so it has to be set before the grid is drawn.
     */
    private List<UploadFileBean> uploadFiles = new ArrayList<>();
    private TaskFileAdapter fileAdapter;
    /**
     * Created in initData and used by the adapter and by the download success callback.
     * onItemClick also builds its own local instance for the type check.
     */
    private FileTypeUtil fileTypeUtil;

    @Override
    public void responseError(int cmd, String error) {
        showToast(error);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        fileTypeUtil = new FileTypeUtil(getActContext());
        // The intent extra is the only source of files. The adapter is built with resource 0 and
        // no items because its count and views come from uploadFiles.
        uploadFiles = (List<UploadFileBean>) this.getIntent().getSerializableExtra("taskFiles");
        fileAdapter = new TaskFileAdapter(getActContext(), 0);
        mTaskFileGv.setAdapter(fileAdapter);
        mTaskFileGv.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        mMyTxtTitle1.setText("附件内容");
    }

    @OnClick({R.id.my_index_menu_1})
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The URL is the web file base plus the file id. The name is cut down to its last path
        // part, so the download lands directly under the external storage root.
        String url = ApiConstants.getWebFileUrl() + uploadFiles.get(position).getFileId();
        String name = localFileName(uploadFiles.get(position).getName());
        String path = Environment.getExternalStorageDirectory().toString() + "/" + name;
        FileTypeUtil fileTypeUtil = new FileTypeUtil(getActContext());

        // Type 5 items are shown from their URL without any download, so the null-name check below
        // applies only to other types.
        if (fileTypeUtil.getDateType(uploadFiles.get(position).getName()) == 5) {
            showFullImage(view, position);
        } else {
            // localFileName gives null for a null, empty, "." or ".." name, and such a file is
            // never downloaded.
            if (name == null) {
                showToast("下载失败！");
                return;
            }
            showLoadingDialog();
            DownloadHelper.download(url, Environment.getExternalStorageDirectory().toString(), name, new DownloadHelper.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final String localPath) {
                    // Closing the dialog and opening the file by its local path are posted to the
                    // UI thread through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            TaskFilesActivity.this.fileTypeUtil.openFile(localPath);
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    dismissLoadingDialog();
                    // On failure the file at the path built above is deleted and the failure is
                    // only logged; no toast is shown.
                    FileUtils.deleteDir(path);
                    Lg.i(TAG, "下载失败！");
                }

                @Override
                public void onDownloading(int progress) {
                }
            });
        }
    }

    /**
     * Keeps only the final path component. For example, "docs/report.pdf" gives "report.pdf" and
     * "../x.txt" gives "x.txt". A null name, an empty result, "." or ".." give null so the caller
     * can reject them.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    public void showFullImage(View view, int position) {
        // Stores the tapped cell's on-screen position and size, together with the image URL, in a
        // FullImageInfo.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        FullImageInfo fullImageInfo = new FullImageInfo();
        fullImageInfo.setLocationX(location[0]);
        fullImageInfo.setLocationY(location[1]);
        fullImageInfo.setWidth(view.getWidth());
        fullImageInfo.setHeight(view.getHeight());
        fullImageInfo.setImageUrl(ApiConstants.getWebFileUrl() + uploadFiles.get(position).getFileId());
        // Posted sticky before the activity starts, so EventBus keeps the event for a subscriber
        // that registers after this call.
        EventBus.getDefault().postSticky(fullImageInfo);
        Intent intent = new Intent(this, FullImageActivity.class);
        startActivity(intent);
        //为了没有进入和退出的动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_files;
    }

    /**
     * Has no backing items of its own: getCount and getView read the enclosing activity's
     * uploadFiles.
     */
    class TaskFileAdapter extends ArrayAdapter {

        public TaskFileAdapter(@NonNull Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            return uploadFiles.size();
        }

        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new item view is inflated on every call, and convertView is not reused.
            View view = LayoutInflater.from(getActContext()).inflate(R.layout.item_task_file, parent, false);
            ImageView itemTaskFileIv = view.findViewById(R.id.item_task_file_iv);
            TextView itemTaskFileTv = view.findViewById(R.id.item_task_file_tv);

            // Type 5 loads the image from its URL and leaves the label empty. Types 8, 10, 7 and
            // 11 set a fixed icon plus the name. Any other type sets only the name.
            int type = fileTypeUtil.getDateType(uploadFiles.get(position).getName());
            if (type == 5) {
                Tools.showUrlImage(getActContext(), ApiConstants.getWebFileUrl() + uploadFiles.get(position).getFileId(), itemTaskFileIv);
            } else if (type == 8) {
                itemTaskFileIv.setImageResource(R.mipmap.icon_word);
                itemTaskFileTv.setText(uploadFiles.get(position).getName());
            } else if (type == 10) {
                itemTaskFileIv.setImageResource(R.mipmap.icon_txt);
                itemTaskFileTv.setText(uploadFiles.get(position).getName());
            } else if (type == 7) {
                itemTaskFileIv.setImageResource(R.mipmap.icon_excel);
                itemTaskFileTv.setText(uploadFiles.get(position).getName());
            } else if (type == 11) {
                itemTaskFileIv.setImageResource(R.mipmap.icon_pdf);
                itemTaskFileTv.setText(uploadFiles.get(position).getName());
            } else {
                itemTaskFileTv.setText(uploadFiles.get(position).getName());
            }
            return view;
        }
    }
}
