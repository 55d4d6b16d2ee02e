package com.elrolix.peoplesafety.Activity.common;

import android.widget.TextView;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.AppUtils;

/**
 * About us: the app's name, logo and installed version. Opened from the settings (AccountSafeActivity)
 * and the mine tab's "about" entries.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.my_txt_title_1);
        title.setText(R.string.about_us);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        TextView version = findViewById(R.id.tv_version);
        version.setText(getString(R.string.about_us_version, AppUtils.version(this).versionName));
    }
}
