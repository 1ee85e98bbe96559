package com.tencent.tmf.android.upload.api;

/**
 * Receives upload events: start, progress as a float, success with the response bytes, or failure
 * with an int error code.
 */
public interface UploadCallback {
    void onFailure(int errorCode);

    void onProgress(float progress);

    void onStart();

    void onSuccess(byte[] response);
}
