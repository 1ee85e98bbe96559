/*
 * A mutable record for one item of the upload queue, with a getter and a setter for each field and
 * no checks, so any value, null included, can be stored in any field. The string constants are the
 * values the class defines for its state field.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload.entity;

/**
 * One item of the upload queue. progress holds the file size, finishLength the bytes the server
 * has; content is the item's id on the server (the upload's mission id once it is created).
 */
public class MediaWengaoInfo {

    /**
     * setState accepts any string, so code that compares states should use these constants (or
     * equal strings) to match items.
     */
    public static final String WAIT = "wait";
    public static final String UPLOADING = "uploading";
    public static final String FAILURE = "failure";
    public static final String COMPLETE = "complete";
    public static final String TRANSCODE = "transcode";

    private String title;
    private String path;
    private String type;
    private String state;
    /**
     * Together with finishLength this gives how far the item has got: finishLength 2,500,000
     * against a progress of 10,000,000 is 25%.
     */
    private long progress;
    private String content;
    private String reportor;
    private String token;
    private long finishLength;
    private String mThumbnail;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReportor() {
        return reportor;
    }

    public void setReportor(String reportor) {
        this.reportor = reportor;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getFinishLength() {
        return finishLength;
    }

    public void setFinishLength(long finishLength) {
        this.finishLength = finishLength;
    }

    /**
     * These accessors keep the field's m prefix in their names (getmThumbnail, setmThumbnail), so
     * callers must use these exact names.
     */
    public String getmThumbnail() {
        return mThumbnail;
    }

    public void setmThumbnail(String mThumbnail) {
        this.mThumbnail = mThumbnail;
    }
}
