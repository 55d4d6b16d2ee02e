/*
 * Starts a barcode scan as soon as the activity opens with non-empty partnerId and userId extras.
 * It rejects scanned contents of an unwanted shape, then has VerifyPresenter check them and shows
 * a pass or fail result. A scanner token cached in SpHelper is reused; when it is empty, the
 * presenter is asked for one, and onTokenReceived stores it and resumes verification. The
 * presenter reports back through the VerifyCallback methods, and result views are updated via
 * runOnUiThread. Back, the back icon and a cancelled scan return the launching intent with the
 * last identity set by the presenter.
 */
package com.example.verifysdk.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.verifysdk.LogUtil2;
import com.example.verifysdk.R;
import com.example.verifysdk.SpHelper;
import com.example.verifysdk.scancode.external.integration.scan.intent.ScanIntegrator;
import com.example.verifysdk.scancode.external.integration.scan.intent.ScanResult;

public class ShowQRInfoActivity extends Activity implements VerifyPresenter.VerifyCallback {

    private static final String TAG = "ShowQRInfoActivity";

    private static final int REQUEST_CODE_108 = 108;
    private static final int REQUEST_CODE_109 = 109;
    private static final int REQUEST_CODE_110 = 110;
    /**
     * Value 0, the same as Activity.RESULT_CANCELED; finishWithResult sends it even after a
     * successful verification, so only the identity extra tells outcomes apart.
     */
    private static final int RESULT_CODE_CANCEL = 0;

    private TextView resultTextView;
    private ImageView resultImageView;
    private TextView resultInfoTextView;
    private Button scanAgainButton;
    private ImageView backImageView;
    private TextView titleTextView;

    private Bundle extras;
    private String scanResult;

    private SpHelper spHelper;
    private VerifyPresenter verifyPresenter;
    private String partnerId;
    private String userId;
    /**
     * Starts empty, so finishWithResult puts "" when the presenter never called setIdentity.
     */
    private String identity = "";
    /**
     * The launching intent, reused as the result intent so its original extras go back together
     * with identity.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qrinfo);
        initViews();
        initData();
    }

    private void initViews() {
        backImageView = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTextView = (TextView) findViewById(R.id.top_bar_title_tv);
        resultImageView = (ImageView) findViewById(R.id.show_qrinfo_result_iv);
        resultTextView = (TextView) findViewById(R.id.show_qrinfo_result_tv);
        resultInfoTextView = (TextView) findViewById(R.id.show_qrinfo_result_info_tv);
        scanAgainButton = (Button) findViewById(R.id.show_qrinfo_scan_again_btn);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });

        titleTextView.setText("验证结果");

        scanAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });
    }

    private void initData() {
        intent = getIntent();
        extras = getIntent().getExtras();
        if (extras != null) {
            partnerId = extras.getString("partnerId");
            userId = extras.getString("userId");
        }
        // If either extra is missing or empty, the activity finishes before the presenter and
        // spHelper are created and no scan starts.
        if (TextUtils.isEmpty(partnerId) || TextUtils.isEmpty(userId)) {
            showToast("参数错误", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        verifyPresenter = new VerifyPresenter();
        verifyPresenter.setCallback(this);

        spHelper = new SpHelper(this);
        // Saves userId through SpHelper's putPartenrRemark.
        spHelper.putPartenrRemark(userId);

        startScan();
    }

    /**
     * The scanner's answer arrives in onActivityResult; the old result is cleared so a rescan
     * starts from a blank screen.
     */
    private void startScan() {
        final ScanIntegrator scanIntegrator = new ScanIntegrator(this);
        scanIntegrator.setDesiredBarcodeFormats(ScanIntegrator.SCAN_TYPES);
        scanIntegrator.initiateScan();

        resetResultViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseResult yields null for results not from the scanner; those go to super.
        ScanResult scanResult = ScanIntegrator.parseResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // handle scan result
            if (scanResult.getContents() == null) {
                // Null contents means the user cancelled scanning, which ends this activity too.
                Toast.makeText(ShowQRInfoActivity.this, "已取消", Toast.LENGTH_LONG).show();
                finishWithResult();
            } else {
                //校验二维码是否合法
                this.scanResult = scanResult.getContents();
                if (this.scanResult.contains(":") || this.scanResult.contains(".")) {
                    showFailure("二维码不合法", this.scanResult);
                    return;
                }
                // With no cached token, verification waits until onTokenReceived stores one.
                if (TextUtils.isEmpty(spHelper.getScannerToken())) {
                    verifyPresenter.requestToken(partnerId, userId);
                } else {
                    verifyQrCode();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void verifyQrCode() {
        // Uses the cached token and the most recently scanned contents.
        verifyPresenter.verifyCode(spHelper.getScannerToken(), scanResult);
    }


    private void showSuccess(final String title, final String info) {
        LogUtil2.info(TAG, "---info===" + info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultImageView.setImageResource(R.mipmap.result_yes);
                resultTextView.setText(title);
                resultInfoTextView.setText(info);
            }
        });
    }

    private void showFailure(final String title, final String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultImageView.setImageResource(R.mipmap.result_no);
                resultTextView.setText(title);
                resultInfoTextView.setText(info);
            }
        });
    }

    private void resetResultViews() {
        // Resource id 0 removes the image.
        resultImageView.setImageResource(0);
        resultTextView.setText("");
        resultInfoTextView.setText("");
    }

    private void showToast(final String msg, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ShowQRInfoActivity.this, msg, duration).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        intent.putExtra("identity", identity);
        setResult(RESULT_CODE_CANCEL, intent);
        finish();
    }

    @Override
    public void onTokenReceived(String token) {
        spHelper.setScannerToken(token);
        verifyQrCode();
    }

    @Override
    public void onError(Exception e) {
        // Only the specific server-response error message closes the screen, and via finish()
        // rather than finishWithResult, so no identity is returned; other errors leave it open for
        // a rescan.
        showToast(e.getMessage(), Toast.LENGTH_SHORT);
        if ("服务器响应异常".equals(e.getMessage())) {
            finish();
        }
    }

    @Override
    public void onVerifySuccess(String info) {
        showSuccess("验证通过", info);
    }

    @Override
    public void onVerifyError(Exception e) {
        // The error message becomes the title and the detail line is left blank.
        showFailure(e.getMessage(), "");
    }

    @Override
    public void onRetry() {
        // Fetches a fresh token; onTokenReceived then verifies the same scanned contents again.
        verifyPresenter.requestToken(partnerId, userId);
    }

    @Override
    public void setIdentity(String identity) {
        // Kept only to be returned by finishWithResult.
        this.identity = identity;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
