package com.elrolix.peoplesafety.View.scanner;

import android.content.Intent;
import android.widget.EditText;

import com.elrolix.peoplesafety.Base.BaseActivity;
import com.elrolix.peoplesafety.R;

/**
 * The QR-code scanner screen: hands the code it read back to its caller as the "result" extra
 * (RESULT_OK). No camera decoder is built in: the code is taken from the input field.
 */
public class CaptureActivity extends BaseActivity {
    /** Extra of callers that open the scanner full screen. */
    public static final String TAG_ISFULL_SCEEN = "TAG_ISFULL_SCEEN";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        findViewById(R.id.capture_back_tv).setOnClickListener(v -> finish());
        findViewById(R.id.capture_confirm_btn).setOnClickListener(v -> {
            String code = ((EditText) findViewById(R.id.capture_code_et)).getText().toString().trim();
            // the web pages' callers (CustomTopBarWebActivity) read the code as "resultUnlockId"
            setResult(RESULT_OK, new Intent().putExtra("result", code).putExtra("resultUnlockId", code));
            finish();
        });
    }
}
