/*
 * Coordinates uploads on a single HandlerThread. Public and package methods only post numbered
 * messages, and DispatchHandler runs each message in order on that thread, so the key-to-job map
 * and chunk counters are touched from one thread. Jobs run on a fixed-size pool, and app callbacks
 * are routed to the main thread by UploadTask. Tasks with the same key share one FileUploadJob,
 * whose extra tasks receive the same start, progress and result notifications. Message codes: 1
 * enqueue, 3 start, 9 progress, 8 chunk done, 7 submit to pool, 5 failure, 6 success.
 */
package upload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tmf.android.upload.api.UploadState;
import com.tencent.tmf.android.upload.impl.log.L;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadDispatcher {
    final Context context;

    /**
     * Insertion-ordered and not synchronized; only the handler-thread methods read or change it.
     */
    final Map<String, FileUploadJob> tasksByKey;

    /**
     * 任务分发中心，单线程，运行于HandlerThread
     */
    final Handler handler;

    /**
     * 主线程Handler
     */
    final Handler mainHandler;

    // 执行任务的线程池
    final ExecutorService executor;

    public UploadDispatcher(Context context,int nThread) {

        this.context = context;

        this.tasksByKey = new LinkedHashMap<String, FileUploadJob>();

        HandlerThread thread = new HandlerThread("TmfUpload-Dispatcher", 0);
        thread.start();

        this.handler = new DispatchHandler(thread.getLooper(),this);
        this.mainHandler = new Handler(Looper.getMainLooper());

        // Core and maximum sizes are equal, so at most nThread workers exist and extra jobs wait
        // in the unbounded queue; the keep-alive only affects threads above the core size. Workers
        // are non-daemon threads.
        this.executor = new ThreadPoolExecutor(nThread,nThread, 60L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread worker = new Thread(r);
                        worker.setDaemon(false);
                        return worker;
                    }
                });
    }

    public void enqueue(UploadTask task) {
        handler.obtainMessage(1, task).sendToTarget();
    }

    void notifyStart(UploadTask job) {
        handler.obtainMessage(3, job).sendToTarget();
    }

    void notifyProgress(UploadTask job) {
        handler.obtainMessage(9, job).sendToTarget();
    }

    void notifyFailure(UploadTask job) {
        handler.obtainMessage(5, job).sendToTarget();
    }

    void notifySuccess(UploadTask job) {
        handler.obtainMessage(6, job).sendToTarget();
    }

    void postChunkDone(FileUploadJob job) {
        handler.obtainMessage(8, job).sendToTarget();
    }

    /**
     * Fragment jobs pass through the handler before reaching the pool, so their submission is
     * ordered with other dispatcher messages.
     */
    void postToExecutor(Runnable job) {
        handler.obtainMessage(7, job).sendToTarget();
    }

    private void submitToPool(Runnable job) {
        // Jobs posted after shutdown are not run.
        if(executor.isShutdown()) {
            return;
        }
        executor.submit(job);
    }

    private  void startUpload(UploadTask task) {

        try {
            // A task whose key matches a registered job reuses that job instead of uploading the
            // file again.
            FileUploadJob uploadFileJob = tasksByKey.get(task.getKey());
            if (uploadFileJob != null) {
                // The existing job has already sent its start notification, so the new task is
                // started directly.
                if(uploadFileJob.task.state == UploadState.UPLOADING){
                    task.onStart();
                }
                 // 已有任务，复用
                uploadFileJob.attachTask(task);
            } else {
                if(executor.isShutdown()){
                    // With the pool shut down, the task's callback gets -1 directly.
                    task.callback.onFailure(-1);
                }else {
                    uploadFileJob = FileUploadJob.create(task);
                    if (uploadFileJob != null) {
                        // The job is registered under the key so later tasks with that key attach
                        // to it instead of starting a new upload.
                        uploadFileJob.future = executor.submit(uploadFileJob);
                        tasksByKey.put(task.getKey(), uploadFileJob);
                    }
                }
            }
        }catch (Throwable e){
            L.error(e.getMessage());
        }
    }

    /**
     * Like the other handlers, it notifies the task carried by the message first, then every
     * non-null listener of the job registered under that key.
     */
    private void handleStart(UploadTask task) {
        try {
            String key = task.getKey();
            task.onStart();
            FileUploadJob uploadFileJob = tasksByKey.get(key);
            if (uploadFileJob == null) {
                return;
            }
            if (uploadFileJob.listeners == null) {
                return;
            }

            for (UploadTask uploadTask : uploadFileJob.listeners) {
                if (uploadTask == null) {
                    continue;
                }
                uploadTask.onStart();
            }
        }catch (Throwable e){
            L.error(e.getMessage());
        }
    }

    private void handleProgress(UploadTask task) {
        try {
            String key = task.getKey();
            task.onProgress(task.progress);
            FileUploadJob uploadFileJob = tasksByKey.get(key);
            if (uploadFileJob == null) {
                return;
            }
            if (uploadFileJob.listeners == null) {
                return;
            }

            for (UploadTask uploadTask : uploadFileJob.listeners) {
                if (uploadTask == null) {
                    continue;
                }

                // Each listener receives its own progress field.
                uploadTask.onProgress(uploadTask.progress);
            }
        }catch (Throwable e){
            L.error(e.getMessage());
        }
    }

    private void handleFailure(UploadTask task) {
        try {
            String key = task.getKey();
            // The failing task's errorCode is also passed to every listener.
            task.onFailure(task.errorCode);
            FileUploadJob uploadFileJob = tasksByKey.get(key);
            if (uploadFileJob == null) {
                return;
            }
            if (uploadFileJob.listeners == null) {
                return;
            }

            for (UploadTask uploadTask : uploadFileJob.listeners) {
                if (uploadTask == null) {
                    continue;
                }
                uploadTask.onFailure(task.errorCode);
            }
            // Release clears the job's tasks, and removing the key lets a later enqueue with that
            // key start a fresh upload.
            uploadFileJob.release();
            tasksByKey.remove(task.key);
        }catch (Throwable e){
            L.error(e.getMessage());
        }
    }

    private void handleSuccess(UploadTask task) {
        try {
            String key = task.getKey();
            task.onSuccess(task.url,task.result);
            FileUploadJob uploadFileJob = tasksByKey.get(key);
            if (uploadFileJob == null) {
                return;
            }
            if (uploadFileJob.listeners == null) {
                return;
            }

            for (UploadTask uploadTask : uploadFileJob.listeners) {
                if (uploadTask == null) {
                    continue;
                }
                uploadTask.onSuccess(task.url,task.result);
            }
            // Removing the key lets a later enqueue with the same key upload again.
            tasksByKey.remove(task.key);
        }catch (Throwable e){
            L.error(e.getMessage());
        }
    }

    /**
     * Static with an explicit dispatcher reference, so the handler holds no implicit outer
     * instance.
     */
    private static class DispatchHandler extends Handler {

        private final UploadDispatcher dispatcher;

        public DispatchHandler(Looper looper, UploadDispatcher dispatcher) {
            super(looper);
            this.dispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case casts msg.obj to the type that its posting method sent, so the codes and
            // senders must stay in step.
            switch (msg.what) {
                case 1: {
                    UploadTask task = (UploadTask) msg.obj;
                    dispatcher.startUpload(task);
                    break;
                }
                case 3: {
                    UploadTask task = (UploadTask) msg.obj;
                    dispatcher.handleStart(task);
                    break;
                }
                case 9: {
                    UploadTask task = (UploadTask) msg.obj;
                    dispatcher.handleProgress(task);
                    break;
                }
                case 8: {
                    FileUploadJob uploadFileJob = (FileUploadJob) msg.obj;
                    if (uploadFileJob != null) {
                        uploadFileJob.onChunkDone();
                    }
                    break;
                }
                case 7: {
                    Runnable job = (Runnable) msg.obj;
                    dispatcher.submitToPool(job);
                    break;
                }
                case 5: {
                    UploadTask task = (UploadTask) msg.obj;
                    dispatcher.handleFailure(task);
                    break;
                }
                case 6: {
                    UploadTask task = (UploadTask) msg.obj;
                    dispatcher.handleSuccess(task);
                    break;
                }
            }
        }
    }
}
