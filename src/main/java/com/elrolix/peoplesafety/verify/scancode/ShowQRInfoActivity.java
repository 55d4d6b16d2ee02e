/*
 * Runs a scan-and-verify screen. It opens the QR scanner as soon as it is created, checks each
 * scanned code locally, then hands the code to ShowQRInfoPresenter, which answers through the
 * ShowQRInfoView methods. If SpHelper holds no scanner token, a login runs first and the new token
 * is saved before the code is checked. A session timeout reported by the check leads to the same
 * login and a re-check of the last code. Results appear as a tick or cross image with two text
 * lines, and back, the back arrow and a cancelled scan all close the screen through
 * finishWithResult.
 */
package com.elrolix.peoplesafety.verify.scancode;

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

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.Utils.Lg;
import com.elrolix.peoplesafety.Utils.SpHelper;
import com.elrolix.peoplesafety.verify.scancode.google.zxing.integration.android.IntentIntegrator;
import com.elrolix.peoplesafety.verify.scancode.google.zxing.integration.android.IntentResult;

public class ShowQRInfoActivity extends Activity implements ShowQRInfoPresenter.ShowQRInfoView {

    private static final String TAG = "ShowQRInfoActivity";
    private static final int REQUEST_CODE_108 = 0x6c;
    private static final int REQUEST_CODE_109 = 0x6d;
    private static final int REQUEST_CODE_110 = 0x6e;
    private static final int RESULT_CANCELED = 0;

    private TextView titleTv;
    private ImageView backIv;
    private ImageView resultIv;
    private TextView resultTv;
    private TextView resultInfoTv;
    private Button scanAgainBtn;

    private Bundle extras;
    /**
     * Kept so finishWithResult can put the identity extra on the launching intent and hand it back
     * as the result data.
     */
    private Intent intent;
    /**
     * Holds the last scanned code. verifySecret reads it, so a re-login started from
     * onTokenReceived or onLoginRequired re-checks this same code.
     */
    private String contents;
    /**
     * Starts empty so the returned extra is never null. Only setIdentity changes it and resetUi
     * leaves it alone, so a later failed scan still returns the last verified id.
     */
    private String identity = "";
    private ShowQRInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_qrinfo);
        initViews();
        initData();
    }

    private void initViews() {
        backIv = (ImageView) findViewById(R.id.top_bar_back_iv);
        titleTv = (TextView) findViewById(R.id.top_bar_title_tv);
        resultIv = (ImageView) findViewById(R.id.show_qrinfo_result_iv);
        resultTv = (TextView) findViewById(R.id.show_qrinfo_result_tv);
        resultInfoTv = (TextView) findViewById(R.id.show_qrinfo_result_info_tv);
        scanAgainBtn = (Button) findViewById(R.id.show_qrinfo_scan_again_btn);

        backIv.setOnClickListener(v -> onBackClick(v));
        titleTv.setText("验证结果");
        scanAgainBtn.setOnClickListener(v -> onScanAgainClick(v));
    }

    private void onBackClick(View view) {
        finishWithResult();
    }

    private void onScanAgainClick(View view) {
        startScan();
    }

    private void initData() {
        intent = getIntent();
        extras = getIntent().getExtras();
        presenter = new ShowQRInfoPresenter();
        presenter.setView(this);
        // The presenter must be ready before this, because the scan result handler calls it.
        startScan();
    }

    private void startScan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE_TYPES);
        intentIntegrator.initiateScan();
        // initiateScan only launches the scanner, so this clears the previous tick or cross before
        // any new result comes back.
        resetUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null parse means the result did not come from the scanner, so it is passed to super.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            // handle scan result
            if (scanResult.getContents() == null) {
                // Null contents means the scan was cancelled. The screen closes through
                // finishWithResult, so an identity already verified is still returned.
                Toast.makeText(this, "已取消", Toast.LENGTH_LONG).show();
                finishWithResult();
            } else {
                contents = scanResult.getContents();
                if (contents.contains(":") || contents.contains(".")) {
                    showFailure("二维码不合法", contents);
                    return;
                }
                // With no stored token the login comes first, and onTokenReceived then saves the
                // token and calls verifySecret.
                if (TextUtils.isEmpty(SpHelper.getInstance().getScannerToken())) {
                    presenter.loginScanUser("", "");
                } else {
                    verifySecret();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void verifySecret() {
        presenter.checkSecret(SpHelper.getInstance().getScannerToken(), contents);
    }

    private void showSuccess(String result, String info) {
        Lg.i(TAG, "---info===" + result);
        // Presenter callbacks arrive on an OkHttp worker thread, so the view change is posted to
        // the UI thread.
        runOnUiThread(() -> setSuccessUi(result, info));
    }

    private void setSuccessUi(String result, String info) {
        resultIv.setImageResource(R.mipmap.result_yes);
        resultTv.setText(result);
        resultInfoTv.setText(info);
    }

    private void showFailure(String result, String info) {
        // Posted to the UI thread for the same reason as showSuccess. It is also called directly
        // on the UI thread for a locally rejected code.
        runOnUiThread(() -> setFailureUi(result, info));
    }

    private void setFailureUi(String result, String info) {
        resultIv.setImageResource(R.mipmap.result_no);
        resultTv.setText(result);
        resultInfoTv.setText(info);
    }

    private void resetUi() {
        // Resource id 0 clears the image.
        resultIv.setImageResource(0);
        resultTv.setText("");
        resultInfoTv.setText("");
    }

    private void postToast(String text, int duration) {
        runOnUiThread(() -> showToast(text, duration));
    }

    private void showToast(String text, int duration) {
        Toast.makeText(ShowQRInfoActivity.this, text, duration).show();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        intent.putExtra("identity", identity);
        // Returns result code 0 on the original launch intent, carrying the current identity,
        // which may be empty.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onTokenReceived(String token) {
        // Saved before verifySecret, because that method reads the token back from SpHelper.
        SpHelper.getInstance().setScannerToken(token);
        verifySecret();
    }

    @Override
    public void onLoginError(Exception e) {
        postToast(e.getMessage(), Toast.LENGTH_SHORT);
        // Only the fixed message the presenter creates when a login body fails its marker check
        // closes the screen. Network errors and server error texts just show a toast. This finish
        // skips finishWithResult, so no identity extra is set.
        if("服务器响应异常".equals(e.getMessage())) {
            finish();
        }
    }

    @Override
    public void onVerified(String text) {
        showSuccess("验证通过", text);
    }

    @Override
    public void onCheckError(Exception e) {
        // The error text goes in the main line and the detail line stays empty.
        showFailure(e.getMessage(), "");
    }

    @Override
    public void onLoginRequired() {
        // The session has expired. Logging in again leads through onTokenReceived to a re-check of
        // the same contents.
        presenter.loginScanUser("", "");
    }

    @Override
    public void setIdentity(String id) {
        identity = id;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
