// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts.MediaPlayer;

/**
 * Why the player refused or failed a piece of audio.
 */
public class QPlayerError {
    private final String mMessage;

    public QPlayerError(String message) {
        this.mMessage = message;
    }

    public String getmMessage() {
        return mMessage;
    }
}
