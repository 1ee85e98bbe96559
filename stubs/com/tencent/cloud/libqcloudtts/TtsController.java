// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts;

import android.content.Context;

/**
 * The synthesis client, one per process. The vendor's online service cannot be reached from this
 * build: {@link #synthesize} accepts each text (answers null, as the SDK does for a queued
 * request) and no audio ever arrives, so the player stays silent.
 */
public class TtsController {

    private static TtsController instance;

    public static synchronized TtsController getInstance() {
        if (instance == null) {
            instance = new TtsController();
        }
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    public void init(Context context, TtsMode mode, TtsResultListener listener) {
    }

    public void setSecretId(String secretId) {
    }

    public void setSecretKey(String secretKey) {
    }

    public void setOnlineProjectId(int projectId) {
    }

    public void setOnlineVoiceSpeed(float speed) {
    }

    public void setOnlineVoiceVolume(float volume) {
    }

    public void setOnlineCodec(String codec) {
    }

    public void setOnlineVoiceType(int voiceType) {
    }

    public void setOnlineVoiceLanguage(int language) {
    }

    public void setConnectTimeout(int millis) {
    }

    public void setReadTimeout(int millis) {
    }

    public void setCheckNetworkIntervalTime(int millis) {
    }

    /**
     * Queues text for synthesis under utteranceId; null means accepted.
     */
    public String synthesize(String text, String utteranceId) {
        return null;
    }

    /** Drops the queued requests. */
    public void cancel() {
    }
}
