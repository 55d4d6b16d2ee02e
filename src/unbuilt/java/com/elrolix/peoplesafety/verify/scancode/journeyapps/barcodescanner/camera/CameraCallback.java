/*
 * Receives the outcome of a camera scan: a ScanResult on success or the exception on failure.
 */
package com.elrolix.peoplesafety.verify.scancode.journeyapps.barcodescanner.camera;

import com.elrolix.peoplesafety.verify.scancode.journeyapps.barcodescanner.ScanResult;

public interface CameraCallback {
    //成功
    void onResult(ScanResult result);

    //错误
    void onError(Exception exception);
}
