// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts;

import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo;

/**
 * Answers of {@link TtsController}: synthesized audio per request, errors, and the offline
 * engine's licence check.
 */
public interface TtsResultListener {

    void onSynthesizeData(byte[] data, String requestId, String text, int seq);

    void onSynthesizeData(byte[] data, String requestId, String text, int seq, String ext);

    void onSynthesizeData(byte[] data, String requestId, String text, int seq, String ext, String ext2);

    void onError(TtsError error, String requestId, String text);

    void onOfflineAuthInfo(QCloudOfflineAuthInfo info);
}
