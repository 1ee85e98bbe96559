/*
 * Drives one file's chunked upload over the shark channel. run sends an init request (command
 * 1104), and the init callback turns each returned chunk descriptor into a FragmentUploadJob
 * posted through the dispatcher. Each fragment's success is posted back, so onChunkDone runs on
 * the dispatcher thread. When the finished count reaches the chunk count, or the server returns no
 * chunks, sendFinish sends command 1106 and reports success or failure. The task, totals and
 * upload id are shared between these callbacks, and every outcome is reported by posting to the
 * dispatcher rather than by calling listeners directly.
 */
package upload;

import Protocol.TMF.CSFragmentFinishReq;
import Protocol.TMF.CSFragmentInitReq;
import Protocol.TMF.PackInfo;
import Protocol.TMF.SCFragmentFinishResp;
import Protocol.TMF.SCFragmentInitResp;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.android.upload.api.UploadState;
import com.tencent.tmf.android.upload.impl.log.L;
import com.tencent.tmf.shark.api.ISharkCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class FileUploadJob implements Runnable {
    /**
     * Primary task whose dispatcher, shark channel and file are used for every request; release
     * sets it to null.
     */
    protected UploadTask task;
    protected String uploadId = null;
    /**
     * Incremented in onChunkDone, which the dispatcher calls from its single handler thread;
     * volatile makes the count visible to other threads.
     */
    protected volatile int finishedChunks = 0;
    /**
     * Stays -1 until the init response arrives, then holds the size of the returned chunk list.
     */
    protected int totalChunks = -1;

    /**
     * Further tasks sharing this job's key, added by attachTask; the dispatcher notifies them
     * after the primary task.
     */
    protected List<UploadTask> listeners;

    protected Future<?> future;

    public FileUploadJob(UploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            // A network type of 0 means no active network info was found, so the task fails with
            // -3 without contacting the server.
            if (NetworkUtils.getNetworkType(task.getContext()) == 0) {
                task.errorCode = -3;
                task.mDispatcher.notifyFailure(task);
            } else {
                // A repeated run on a task already marked uploading leaves the in-flight upload
                // alone.
                if(task.state == UploadState.UPLOADING){
                    return;
                }
                // 更改状态
                task.state = UploadState.UPLOADING;
                // Posted to the dispatcher thread, which calls onStart on the task and on each
                // listener.
                task.mDispatcher.notifyStart(task);

                CSFragmentInitReq fragmentInitReq = new CSFragmentInitReq();
                fragmentInitReq.name = task.mTargetFile.getName();
                fragmentInitReq.length = task.mTargetFile.length();
                fragmentInitReq.md5 = task.md5;
                fragmentInitReq.businessId = task.businessId;

                SCFragmentInitResp fragmentInitResp = new SCFragmentInitResp();
                ISharkCallBack iSharkCallBack = new ISharkCallBack() {
                    @Override
                    public void onFinish(int seqno, int cmdId, int retCode, int dataRetCode, JceStruct data) {
                        // Success needs both return codes zero and a body; any other combination
                        // falls to the error folding below.
                        if (retCode == 0 && dataRetCode == 0 && data != null) {
                            SCFragmentInitResp resp = (SCFragmentInitResp) data;
                            if (resp.ret != 0) {
                                // Server rejections of init are shifted by 400, e.g. ret 5 gives
                                // -395.
                                task.errorCode = resp.ret - 400;
                                task.mDispatcher.notifyFailure(task);
                            } else {
                                onInitResponse(resp);
                            }
                        } else {

                            // Negative transport codes keep their last eight digits in the
                            // -400000000 band: retCode -7 gives -7 % 100000000 - 400000000 =
                            // -400000007. A zero or positive retCode with a missing body or
                            // nonzero dataRetCode gives -430.
                            task.errorCode = retCode < 0
                                    ? (retCode % 100000000 - 400000000)
                                    : -430;
                            task.mDispatcher.notifyFailure(task);
                        }
                    }
                };
                task.shark.sendShark(1104, fragmentInitReq, fragmentInitResp, 512, iSharkCallBack);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable during setup, such as a failure reading the file or context, ends the
            // task with -450.
            task.errorCode = -450;
            task.mDispatcher.notifyFailure(task);
        }
    }

    private void onInitResponse(SCFragmentInitResp response) {
        // A reply without a chunk list fails with -451.
        if (response == null || response.chunkInfo == null) {
            task.errorCode = -451;
            task.mDispatcher.notifyFailure(task);
            return;
        }

        totalChunks = response.chunkInfo.size();
        uploadId = response.uploadId;

        // An empty chunk list means nothing is left to send, so the finish request goes out at
        // once and no progress is reported.
        if (totalChunks == 0) {
            sendFinish();
            L.info("totalNum = " + totalChunks + " ,file is uploaded");
            return;
        }

        // Each non-null descriptor becomes its own fragment job; null entries are skipped.
        for (int i = 0; i < totalChunks; i++) {
            final PackInfo packInfo = response.chunkInfo.get(i);
            if (packInfo == null) {
                continue;
            }

            L.info("packInfo.offset = " + packInfo.offset + " packInfo.size = " + packInfo.size
                    + " packInfo.partIndex = " + packInfo.partIndex);

            // The fragment gets this response's upload id and the task's retry limit. Its callback
            // posts successes to the dispatcher, so the chunk count is only updated there.
            FragmentUploadJob fragmentJob = FragmentUploadJob.builder(task)
                    .setPackInfo(packInfo)
                    .setUploadId(response.uploadId)
                    .setMaxRetries(task.mFragmentRetryCount)
                    .setCallback(new FragmentUploadJob.FragmentCallback() {
                        @Override
                        public void onResult(int errorCode) {
                            if (errorCode == 0) {
                                task.mDispatcher.postChunkDone(FileUploadJob.this);
                            } else {
                                task.errorCode = errorCode;
                                task.mDispatcher.notifyFailure(task);
                            }
                        }
                    })
                    .build();

            // Posted through the dispatcher, which submits the job to its thread pool.
            task.mDispatcher.postToExecutor(fragmentJob);
        }
    }

    void onChunkDone() {
        // 更新已完成chunk数
        finishedChunks++;

        // 计算进度
        try {
            // Float division happens before scaling, e.g. 3 of 4 chunks gives 0.75 * 100 = 75.0.
            float progress = (float) finishedChunks / totalChunks * 100;
            reportProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
            L.error(e.getMessage());
        }

        // Only the call that completes the last chunk sends the finish request.
        if (finishedChunks == totalChunks) {
            sendFinish();
        }
    }

    private void reportProgress(float progress) {
        task.progress = progress;
        L.info("progress = " + progress);

        task.mDispatcher.notifyProgress(task);
    }

    private void sendFinish(){

        // The finish request repeats the file identity sent at init, plus the upload id and the
        // task's extra params.
        CSFragmentFinishReq csFragmentFinishReq = new CSFragmentFinishReq();
        csFragmentFinishReq.businessId = task.businessId;
        csFragmentFinishReq.name = task.mTargetFile.getName();
        csFragmentFinishReq.length = task.mTargetFile.length();
        csFragmentFinishReq.md5 = task.md5;
        csFragmentFinishReq.uploadId = uploadId;
        csFragmentFinishReq.params = task.params;

        SCFragmentFinishResp scFragmentFinishResp = new SCFragmentFinishResp();

        ISharkCallBack sharkCallBack = new ISharkCallBack() {
            @Override
            public void onFinish(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct jceStruct) {
                L.info(String.format("seqNo=%d, cmdId=%d, retCode=%d, dataRetCode=%d", seqNo, cmdId, retCode, dataRetCode));

                if (retCode == 0 && dataRetCode == 0 && jceStruct != null) {
                    SCFragmentFinishResp resp = (SCFragmentFinishResp) jceStruct;
                    if (resp.ret != 0) {
                        task.errorCode =
                                resp.ret - 600;
                        task.mDispatcher.notifyFailure(task);
                    } else {
                        // Success clears errorCode and copies the returned url and result onto the
                        // task before the dispatcher delivers them.
                        task.errorCode = 0;
                        task.url = resp.url;
                        task.result = resp.result;
                        task.mDispatcher.notifySuccess(task);
                    }
                } else {
                    // Same folding as init, in the -600000000 band: retCode -7 gives -600000007,
                    // non-negative gives -630, and ret is offset by 600.
                    task.errorCode = retCode < 0 ?
                            (retCode % 100000000
                                    - 600000000)
                            : -630;
                    task.mDispatcher.notifyFailure(task);
                }

            }
        };

        task.shark.sendShark(1106,csFragmentFinishReq,scFragmentFinishResp,512,sharkCallBack);
    }

    /**
     * The first task becomes the primary task; later tasks for the same key become listeners that
     * receive the same notifications.
     */
    void attachTask(UploadTask task) {
        if (this.task == null) {
            this.task = task;
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<UploadTask>();
        }

        listeners.add(task);
    }

    /**
     * Drops the primary task and all listeners; afterwards the job holds no tasks.
     */
    void release() {
        if (task != null) {
            task = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    /**
     * Returns null for a null task, so the dispatcher skips creating a job.
     */
    public static FileUploadJob create(UploadTask task) {
        if(task == null){
            return null;
        }
        return new FileUploadJob(task);
    }
}
