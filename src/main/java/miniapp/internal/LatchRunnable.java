package miniapp.internal;

import java.util.concurrent.CountDownLatch;

/**
 * Reads the WebView's Chrome version on the main thread into SharkManager.deviceId, then lets the
 * waiting thread go on.
 */
public class LatchRunnable implements Runnable {

    private final CountDownLatch latch;

    public LatchRunnable(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            SharkManager.deviceId = SharkManager.getChromeVersion();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            latch.countDown();
        }
    }
}
