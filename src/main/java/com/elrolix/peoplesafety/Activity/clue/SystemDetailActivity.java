/*
 * Shows one record fetched by id. initData reads the id from the launching intent and asks
 * SystemDetailPresenter for that record. The presenter answers through getFireSystemDetailSuccess
 * or responseError. A success fills the title, a line with the company name and the formatted
 * creation time, and the content, then rebuilds a column of images from the record's file paths.
 * The back menu button closes the screen.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Tools;
import com.elrolix.peoplesafety.api.ApiConstants;
import com.elrolix.peoplesafety.javabean.SystemBean;
import com.elrolix.peoplesafety.presenter.SystemDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class SystemDetailActivity extends BaseActivity implements SystemDetailPresenter.SystemDetailView {

    private static final String TAG = "SystemDetailActivity";

    @BindView(R.id.my_txt_title_1)
    TextView mMyTxtTitle1;
    @BindView(R.id.system_detail_title_tv)
    TextView mSystemDetailTitleTv;
    @BindView(R.id.system_detail_time_tv)
    TextView mSystemDetailTimeTv;
    @BindView(R.id.system_detail_content_tv)
    TextView mSystemDetailContentTv;
    @BindView(R.id.system_detail_ll)
    LinearLayout mSystemDetailLL;

    private SystemDetailPresenter presenter;
    private String systemId;
    /**
     * Holds the file paths of the record currently shown and is refilled on each successful load.
     */
    private List<String> imageUrls;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_detail;
    }

    @Override
    public void responseError(int code, String msg) {
        showMessage(msg);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        imageUrls = new ArrayList<>();

        // The key matches SystemListActivity.EXTRA_SYSTEM_ID, which is how the list passes the
        // tapped record's id; a missing extra yields null, which is passed to the presenter
        // unchanged.
        systemId = getIntent().getStringExtra("systemId");

        presenter = new SystemDetailPresenter();
        // The view is attached before the request starts so the reply has somewhere to go.
        presenter.setSystemDetailView(this);
        presenter.fireSystemDetail(systemId);
    }

    @Override
    protected void initView() {
        mMyTxtTitle1.setText("制度详情");
    }

    @Override
    public void getFireSystemDetailSuccess(SystemBean bean) {
        mSystemDetailTitleTv.setText(bean.getTitle());
        // Two spaces separate the company name from the date string that Tools.timeToDate builds
        // from createTime.
        mSystemDetailTimeTv.setText(bean.getCompanyName() + "  " + Tools.timeToDate(bean.getCreateTime()));
        mSystemDetailContentTv.setText(bean.getContent());
        // The path list is cleared on every success, but showImages runs only when the record
        // carries a file list.
        imageUrls.clear();
        if(bean.getFile() != null){
            imageUrls.addAll(bean.getFile());
            showImages();
        }
    }

    private void showImages() {
        // Removing the old image views first keeps repeated loads from stacking duplicate images.
        mSystemDetailLL.removeAllViews();
        for (String url: imageUrls) {
            ImageView iv = new ImageView(getActContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            // Each image fills the container's width, wraps its height and gets 20 px of top
            // padding to space it from the one above.
            iv.setPadding(0, 20,0, 0);
            // Each stored path is appended to the base from ApiConstants.getWebFileUrl() to form
            // the URL loaded into this view.
            Tools.showUrlImage(this, ApiConstants.getWebFileUrl()+ url, iv);
            mSystemDetailLL.addView(iv);
        }
    }

    @OnClick(R.id.my_index_menu_1)
    public void onViewClicked() {
        finish();
    }
}
