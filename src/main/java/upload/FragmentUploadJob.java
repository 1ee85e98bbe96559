/*
 * Uploads one chunk of a file. run reads the chunk's bytes at its offset, hashes them and sends
 * them as command 1105, then blocks its pool thread on a SyncLatch until the reply callback counts
 * it down. The callback resends failed requests up to the configured limit and reports a single
 * error code to the FragmentCallback, where 0 means success. Jobs are built only through Builder,
 * which requires a chunk descriptor.
 */
package upload;

import Protocol.TMF.CSFragmentUploadReq;
import Protocol.TMF.PackInfo;
import Protocol.TMF.SCFragmentUploadResp;

import com.qq.taf.jce.JceStruct;
import com.tencent.tmf.shark.api.ISharkCallBack;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FragmentUploadJob implements Runnable {

    protected UploadTask task;
    protected PackInfo packInfo;
    private String uploadId;
    protected FragmentCallback callback;
    /**
     * Shared by all resends of this chunk, so the limit counts total retries for the chunk.
     */
    private int retryCount = 0;
    private int maxRetries;

    /**
     * Holds the worker in run until a reply arrives, so each pool thread carries at most one chunk
     * in flight.
     */
    private final SyncLatch latch;

    private FragmentUploadJob(Builder builder) {
        this.task = builder.task;
        this.packInfo = builder.packInfo;
        this.callback = builder.callback;
        this.uploadId = builder.uploadId;
        this.latch = new SyncLatch();
        this.maxRetries = builder.maxRetries;
    }

    @Override
    public void run() {
        RandomAccessFile raf = null;
        try {

            CSFragmentUploadReq req = new CSFragmentUploadReq();
            req.businessId = task.businessId;
            req.name = task.mTargetFile.getName();
            req.length = packInfo.size;
            req.uploadId = uploadId;
            req.chunkIndex = packInfo.partIndex;

            // The chunk size is cast to int, so a chunk must fit in a single array.
            byte[] buffer = new byte[(int) packInfo.size];
            req.data = buffer;

            raf = new RandomAccessFile(task.mTargetFile.getAbsoluteFile(), "r");

            raf.seek(packInfo.offset);
            int result = 0;

            // Up to five read attempts, each re-seeking to the offset, since one read may return
            // fewer bytes than requested.
            for (int i = 5; i > 0; i--) {
                raf.seek(packInfo.offset);
                result = raf.read(buffer);
                if (result == packInfo.size) {
                    break;
                }
            }


            // A short read after all attempts reports -151 to the callback without sending
            // anything.
            if (result == packInfo.size) {
                req.md5 = Md5Utils.md5OfBytes(buffer);
                sendUpload(req);
                if (latch != null) {
                    // A resend does not count down, so this wait spans every attempt until a final
                    // result is reported.
                    latch.await();
                }
            } else {
                callback.onResult(-151);
                if (latch != null) {
                    latch.countDown();
                }
            }

        } catch (Throwable t) {
            t.printStackTrace();
            // Unexpected errors go straight to the dispatcher as a task failure (-152) instead of
            // through the callback.
            task.errorCode = -152;
            task.mDispatcher.notifyFailure(task);
            if (latch != null) {
                latch.countDown();
            }
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }
                // Counts down on every path. A count with no wait pending only leaves a released
                // latch, and this job does not wait again.
                if (latch != null) {
                    latch.countDown();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    private void sendUpload(final CSFragmentUploadReq req) {
        SCFragmentUploadResp resp = new SCFragmentUploadResp();
        task.shark
                .sendShark(1105, req, resp, 512, new ISharkCallBack() {
                    @Override
                    public void onFinish(int seqNo, int cmdId, int errorCode, int bizErrorCode, JceStruct out) {

                        // Even a successful transport reply carries ret; a nonzero ret is shifted
                        // by 100, e.g. ret 3 gives -97.
                        if (errorCode == 0 && bizErrorCode == 0 && out != null) {
                            SCFragmentUploadResp resp = (SCFragmentUploadResp) out;
                            int result = 0;
                            if (resp.ret != 0) {
                                result = resp.ret - 100;
                            }
                            callback.onResult(result);
                            if (latch != null) {
                                latch.countDown();
                            }
                        } else {
                            boolean retry = false;
                            synchronized (this) {
                                // Only negative transport codes are retried; with the builder's
                                // default limit of 1, a chunk is sent at most twice.
                                if (errorCode < 0 && retryCount < maxRetries) {
                                    retryCount++;
                                    retry = true;
                                }
                            }
                            if (retry) {
                                // Resends the same request with its buffer and md5; the latch
                                // stays closed until this attempt reports.
                                sendUpload(req);
                            } else {
                                // Final transport failures keep their last eight digits in the
                                // -100000000 band, e.g. -7 gives -100000007; non-negative codes
                                // give -130.
                                int result =
                                        errorCode < 0 ? errorCode % 100000000
                                                - 100000000
                                                : -130;
                                callback.onResult(result);
                                if (latch != null) {
                                    latch.countDown();
                                }
                            }
                        }
                    }
                });

    }

    public static Builder builder(UploadTask task) {
        // Returns null when task is null.
        return task == null ? null : new Builder(task);
    }

    public interface FragmentCallback {
        void onResult(int errorCode);
    }

    public static class Builder {
        private PackInfo packInfo;
        private String uploadId;
        private FragmentCallback callback;
        /**
         * Retry limit used when setMaxRetries is not called.
         */
        private int maxRetries = 1;
        private UploadTask task;

        public Builder(UploadTask task) {
            this.task = task;
        }

        public Builder setPackInfo(PackInfo packInfo) {
            this.packInfo = packInfo;
            return this;
        }

        public Builder setUploadId(String uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        public Builder setCallback(FragmentCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public FragmentUploadJob build() {
            // A missing descriptor fails here at build time instead of inside run.
            if (packInfo == null) {
                throw new RuntimeException("UploadFragment can not be null");
            }
            return new FragmentUploadJob(this);
        }
    }
}
