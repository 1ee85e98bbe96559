// Stand-in of the NoHttp library (not served): an answer (its body and status).
package com.yolanda.nohttp.rest;

public class Response<T> {

    /** The answer's headers; only the status code is kept. */
    public static class Headers {
        private final int responseCode;

        Headers(int responseCode) {
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }
    }

    private final T result;
    private final Headers headers;
    private final byte[] byteArray;

    Response(T result, int responseCode, byte[] byteArray) {
        this.result = result;
        this.headers = new Headers(responseCode);
        this.byteArray = byteArray;
    }

    /** The body's bytes as received. */
    public byte[] getByteArray() {
        return byteArray;
    }

    /** No cache is kept: every answer comes from the network. */
    public boolean isFromCache() {
        return false;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }
}
