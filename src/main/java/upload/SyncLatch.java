package upload;

import com.tencent.tmf.android.upload.impl.log.L;

import java.util.concurrent.CountDownLatch;

/**
 * await arms a fresh latch if none exists, then blocks. countDown releases and clears the latch,
 * and does nothing when none is armed.
 */
public class SyncLatch {

    private CountDownLatch latch = null;

    public void countDown(){
        if(latch != null){
            latch.countDown();
            latch = null;
        }
    }

    public void await(){
        L.info("[MultiPartUpload] doAsSyncJob ");
        if(latch == null) {
            latch = new CountDownLatch(1);
        }
        if(latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                L.error(e.getMessage());
            }
        }
    }
}
