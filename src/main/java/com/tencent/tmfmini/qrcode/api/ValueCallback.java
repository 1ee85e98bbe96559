package com.tencent.tmfmini.qrcode.api;

/**
 * Receives one value.
 */
public interface ValueCallback<T> {
    void onResult(T value);
}
