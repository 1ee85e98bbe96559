/*
 * Collects the settings for one file upload and turns them into a task queued on a dispatcher.
 * Each setter stores one value and returns the builder so calls can be chained; the file setters
 * also check the file. upload() creates the dispatcher the first time it runs, works out the
 * file's MD5 once, copies every setting into a new UploadTask and enqueues it. Any exception on
 * that path is only logged; nothing here passes it to the callback. The thread pool size is read
 * once, when the dispatcher is created, so it has to be set before the first upload().
 */
package com.tencent.tmf.android.upload.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tmf.android.upload.impl.log.L;
import com.tencent.tmf.shark.api.IShark;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import upload.Md5Utils;
import upload.UploadDispatcher;
import upload.UploadTask;

public class BaseUploadBuilder {
    protected String businessId;
    protected IShark iShark;
    protected Context mContext;
    protected UploadDispatcher mDispatcher;
    protected File mTargetFile;
    protected String mTargetMd5;
    /**
     * Every task gets this same map object, not a copy, so an addParam after upload() changes the
     * map that earlier tasks already hold.
     */
    protected Map<String, String> params = new HashMap();
    protected int mFragmentRetryCount = 3;
    protected int mThreadSize = 2;

    public BaseUploadBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * Throws RuntimeException for an empty path, a missing file, a directory or a zero-length
     * file. Clearing mTargetMd5 makes the next upload() hash the new file instead of reusing the
     * old file's MD5.
     */
    public BaseUploadBuilder targetFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("target file not exists!");
        }
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0) {
            this.mTargetFile = file;
            this.mTargetMd5 = null;
            return this;
        }
        throw new RuntimeException("target file not exists!");
    }

    public BaseUploadBuilder targetFile(File file) {
        if (file != null && file.exists() && file.isFile() && file.length() > 0) {
            this.mTargetFile = file;
            this.mTargetMd5 = null;
            return this;
        }
        throw new RuntimeException("target file not exists!");
    }

    public BaseUploadBuilder setSharkNet(IShark iShark) {
        this.iShark = iShark;
        return this;
    }

    public BaseUploadBuilder setBusinessId(String businessId) {
        this.businessId = businessId;
        return this;
    }

    /**
     * A pair with a null key or a null value is dropped without notice. A key that is already
     * present has its value overwritten.
     */
    public BaseUploadBuilder addParam(String key, String value) {
        if (key != null && value != null) {
            this.params.put(key, value);
        }
        return this;
    }

    public BaseUploadBuilder addParams(Map<String, String> map) {
        if (map != null) {
            this.params.putAll(map);
        }
        return this;
    }

    public BaseUploadBuilder fragmentRetryCount(int count) {
        this.mFragmentRetryCount = count;
        return this;
    }

    /**
     * Has no effect once upload() has run, because the dispatcher already exists and keeps the
     * size it was built with.
     */
    public BaseUploadBuilder threadPoolSize(int size) {
        this.mThreadSize = size;
        return this;
    }

    public void upload(UploadCallback callback) {
        try {
            initDispatcher();
            // The MD5 is computed once per target file and then kept. A later upload() from the
            // same builder reuses it until a new target file is set.
            if (TextUtils.isEmpty(this.mTargetMd5)) {
                this.mTargetMd5 = Md5Utils.md5OfFile(this.mTargetFile);
            }
            // The task is keyed by the file's MD5, or by its path when no MD5 could be computed
            UploadTask uploadTask = new UploadTask(this.mDispatcher, TextUtils.isEmpty(this.mTargetMd5) ? this.mTargetFile.getAbsolutePath() : this.mTargetMd5);
            uploadTask.callback = callback;
            uploadTask.mTargetFile = this.mTargetFile;
            uploadTask.md5 = this.mTargetMd5;
            uploadTask.params = this.params;
            uploadTask.shark = this.iShark;
            uploadTask.businessId = this.businessId;
            uploadTask.mFragmentRetryCount = this.mFragmentRetryCount;
            this.mDispatcher.enqueue(uploadTask);
        } catch (Throwable e) {
            L.error(e.getMessage());
        }
    }

    /**
     * Only the first call creates a dispatcher, so every upload from this builder shares that one
     * dispatcher and its thread count.
     */
    private void initDispatcher() {
        if (this.mDispatcher == null) {
            this.mDispatcher = new UploadDispatcher(this.mContext, this.mThreadSize);
        }
    }
}
