package com.tencent.tmf.mini.api.callback;

/**
 * Result of an SDK request: code 0 with the data, or a negative MiniCode with a message.
 */
public interface MiniCallback<T> {
    void value(int code, String msg, T data);
}
