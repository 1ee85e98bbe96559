package com.tencent.tmfmini.qrcode.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the codes found in a picture or a preview frame. Where a decoder answers with one code's
 * text instead, that text arrives as a single result ("" meaning no code).
 */
public interface ValuesCallback extends ValueCallback<String> {

    void onResults(List<ScanResult> results);

    @Override
    default void onResult(String data) {
        List<ScanResult> results = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            results.add(new ScanResult(null, data, null, null));
        }
        onResults(results);
    }
}
