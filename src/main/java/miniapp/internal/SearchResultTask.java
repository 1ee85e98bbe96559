/*
 * Same delivery with a raw list, kept as passed rather than copied, so changes made before run
 * reach the callback.
 */
package miniapp.internal;

import com.tencent.tmf.mini.api.callback.MiniCallback;

import java.util.ArrayList;

/**
 * Hands a search's apps to its callback with code 0.
 */
public class SearchResultTask implements Runnable {

    private final MiniCallback callback;
    private final ArrayList apps;

    public SearchResultTask(MiniCallback callback, ArrayList apps) {
        this.callback = callback;
        this.apps = apps;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        // Unchecked because both the callback and the list are raw types.
        callback.value(0, "", apps);
    }
}
