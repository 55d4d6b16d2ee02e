package com.elrolix.peoplesafety.Activity.common;

import android.widget.RadioGroup;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;

/**
 * The home screen: three tabs (home, all services, mine) over one content area.
 */
public class HomeNewActivity extends BaseActivity {

    @Override
    protected int setViewId() {
        return R.layout.activity_home_new;
    }

    @Override
    protected void initView() {
        RadioGroup tabs = findViewById(R.id.home_new_tabs);
        tabs.check(R.id.home_new_tab_home);
    }
}
