package com.elrolix.peoplesafety.verify.scancode.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;
import java.util.Collections;

/**
 * Starts a QR scan by the barcode scanner app's SCAN intent and reads its result, as ZXing's
 * IntentIntegrator does.
 */
public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    public static final Collection<String> QR_CODE_TYPES = Collections.singletonList("QR_CODE");
    private static final String ACTION_SCAN = "com.google.zxing.client.android.SCAN";

    private final Activity activity;
    private Collection<String> formats;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setDesiredBarcodeFormats(Collection<String> formats) {
        this.formats = formats;
        return this;
    }

    public void initiateScan() {
        Intent intent = new Intent(ACTION_SCAN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (formats != null) {
            intent.putExtra("SCAN_FORMATS", String.join(",", formats));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The scan's result, or null when the request code is not the scanner's. */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_RESULT_FORMAT"));
        }
        return new IntentResult(null, null);
    }
}
