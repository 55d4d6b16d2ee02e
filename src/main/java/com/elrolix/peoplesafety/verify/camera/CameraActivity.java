package com.elrolix.peoplesafety.verify.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elrolix.peoplesafety.verify.ImageUploadHelper;

import java.io.File;

/**
 * Takes the ID card's photo (extra "contentType", e.g. IDCardFront) with the phone's camera into
 * the file of extra "outputFilePath", and returns the camera's result.
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            File file = new File(getIntent().getStringExtra("outputFilePath"));
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            ImageUploadHelper.captureImage(this, REQUEST_CAPTURE, file);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
