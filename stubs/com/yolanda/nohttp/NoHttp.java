// Stand-in of the NoHttp library (not served): requests go through Java's HttpURLConnection.
package com.yolanda.nohttp;

import android.app.Application;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * Entry point: the queues and the string request.
 */
public class NoHttp {

    /** Nothing to prepare here: HttpURLConnection needs no set-up. */
    public static void initialize(Application application) {
    }

    /** A queue of three worker threads (the library's default). */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }
}
