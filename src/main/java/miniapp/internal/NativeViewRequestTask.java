/*
 * Runnable that runs the holder's native view and completes the request with ok; if the holder has
 * no native view when it runs, the request fails with "native view error" instead.
 */
package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.core.action.NativeViewRequestEvent;

public class NativeViewRequestTask implements Runnable {

    public final NativeViewHolder owner;
    public final NativeViewRequestEvent event;

    public NativeViewRequestTask(NativeViewHolder owner, NativeViewRequestEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        if (owner.nativeView != null) {
            owner.nativeView.execute();
            event.ok();
        }
        else {
            event.fail("native view error");
        }
    }
}
