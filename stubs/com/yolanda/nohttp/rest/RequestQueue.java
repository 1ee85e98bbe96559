// Stand-in of the NoHttp library (not served): runs requests on worker threads, answers on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Sends the request; onStart, onSucceed or onFailed, then onFinish reach the listener on the main thread. */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pending.add(request);
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            long start = SystemClock.elapsedRealtime();
            Response<T> response = null;
            Exception error = null;
            try {
                response = request.perform();
            } catch (Exception e) {
                error = e;
            }
            final Response<T> answer = response;
            final Exception failure = error;
            final long millis = SystemClock.elapsedRealtime() - start;
            mainHandler.post(() -> {
                pending.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (answer != null) {
                    listener.onSucceed(what, answer);
                } else {
                    listener.onFailed(what, request.url(), null, failure, -1, millis);
                }
                listener.onFinish(what);
            });
        });
    }

    /** Requests carry no sign here: cancels every pending one. */
    public void cancelBySign(Object sign) {
        // Unlike NoHttp, whose cancelBySign cancels only the requests given that sign with
        // setCancelSign, this stub ignores the sign.
        cancelAll();
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            request.cancel();
        }
    }

    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }
}
