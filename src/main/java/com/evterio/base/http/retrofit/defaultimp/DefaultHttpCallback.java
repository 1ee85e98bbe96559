package com.evterio.base.http.retrofit.defaultimp;

/**
 * Answer of a {@link DefaultHttpManager} request, delivered on the main thread.
 * T is the type the body is parsed into: String keeps the raw body.
 */
public abstract class DefaultHttpCallback<T> {

    public abstract void handleResponse(T response);

    /**
     * Network failure, a non-2xx status, or a body that cannot be parsed into T.
     */
    public abstract void onResponseError(Throwable throwable);
}
