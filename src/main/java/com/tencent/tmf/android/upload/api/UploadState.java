/*
 * States an upload can be in: uploading, paused, finished, failed or removed.
 */
package com.tencent.tmf.android.upload.api;

public enum UploadState {
    UPLOADING,
    PAUSE,
    FINISHED,
    FAILED,
    REMOVED
}
