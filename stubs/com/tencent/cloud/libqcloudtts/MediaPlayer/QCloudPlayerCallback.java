// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts.MediaPlayer;

/**
 * Events of {@link QCloudMediaPlayer}.
 */
public interface QCloudPlayerCallback {

    void onTTSPlayStart();

    /** The queue has run dry: everything enqueued has been played. */
    void onTTSPlayWait();

    void onTTSPlayResume();

    void onTTSPlayPause();

    /** Playback moved on to the audio of utteranceId. */
    void onTTSPlayNext(String text, String utteranceId);

    /** Playback stopped and the queue was emptied. */
    void onTTSPlayStop();

    void onTTSPlayError(QPlayerError error);

    void onTTSPlayProgress(String text, int progress);
}
