/*
 * Holds one upload request's inputs and outputs and forwards lifecycle events to the app's
 * UploadCallback on the main thread. onStart, onSuccess and onFailure call the callback directly
 * when already on the main thread and post otherwise; onProgress always posts. An atomic finished
 * flag lets only the first onSuccess or onFailure through, so repeated failure reports from
 * several chunks reach the callback once.
 */
package upload;

import android.content.Context;
import android.os.Looper;

import com.tencent.tmf.android.upload.api.UploadCallback;
import com.tencent.tmf.android.upload.api.UploadState;
import com.tencent.tmf.shark.api.IShark;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTask {
    public String businessId;
    /**
     * Identifies the upload; tasks with equal keys share one FileUploadJob in the dispatcher.
     */
    public final String key;

    public String url;
    public byte[] result;
    public UploadCallback callback;
    public String md5;
    public File mTargetFile;

    public float progress;

    public Map<String,String>  params = new HashMap<String,String>();

    public IShark shark;

    /**
     * Starts as PAUSE; FileUploadJob.run sets UPLOADING and returns early if it is already set.
     */
    public UploadState state = UploadState.PAUSE;
    /**
     * Set by the upload jobs before posting a failure, and cleared to 0 on a successful finish.
     */
    public int errorCode = 0;
    private AtomicBoolean finished = new AtomicBoolean(false);
    public final UploadDispatcher mDispatcher;
    public int mFragmentRetryCount;

    public UploadTask(UploadDispatcher dispatcher, String key) {
        mDispatcher = dispatcher;
        this.key = key;
    }

    public Context getContext() {
        return mDispatcher.context;
    }

    public String getKey() {
        return key;
    }

    public void onProgress(final float progress) {
        if (callback == null) {
            return;
        }

        // Always posted, even from the main thread, so progress events queue behind earlier posted
        // events.
        mDispatcher.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress);
            }
        });
    }

    public void onStart() {
        if (callback == null) {
            return;
        }

        if (!UploadTask.isMainThread()) {
            mDispatcher.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        } else {
            callback.onStart();
        }
    }

    public void onSuccess(String url, final byte[] data) {
        // Only the first terminal call passes; a success after a failure, or a second failure, is
        // ignored. Only data reaches the callback, not url.
        if (finished.compareAndSet(false, true)) {
            if (callback == null) {
                return;
            }

            if (!UploadTask.isMainThread()) {
                mDispatcher.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data);
                    }
                });
            } else {
                callback.onSuccess(data);
            }
        }
    }

    public void onFailure(final int errorCode) {
        if (finished.compareAndSet(false, true)) {
            if (callback == null) {
                return;
            }

            if (!UploadTask.isMainThread()) {
                mDispatcher.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode);
                    }
                });
            } else {
                callback.onFailure(errorCode);
            }
        }
    }

    static boolean isMainThread() {
        // True only on the thread that runs the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
