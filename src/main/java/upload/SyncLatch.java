package upload;

import com.tencent.tmf.android.upload.impl.log.L;

import java.util.concurrent.CountDownLatch;

/**
 * await arms a fresh latch if none exists, then blocks, and clears the latch once released. countDown
 * releases the latch, arming one first when none is armed so that a later await returns at once.
 */
public class SyncLatch {

    private CountDownLatch latch = null;

    public void countDown(){
        synchronized (this) {
            if(latch == null){
                latch = new CountDownLatch(1);
            }
            latch.countDown();
        }
    }

    public void await(){
        L.info("[MultiPartUpload] doAsSyncJob ");
        CountDownLatch current;
        synchronized (this) {
            if(latch == null) {
                latch = new CountDownLatch(1);
            }
            current = latch;
        }
        try {
            current.await();
            synchronized (this) {
                if(latch == current) {
                    latch = null;
                }
            }
        } catch (InterruptedException e) {
            L.error(e.getMessage());
        }
    }
}
