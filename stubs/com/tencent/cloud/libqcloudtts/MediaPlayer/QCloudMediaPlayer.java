// Stand-in of the Tencent Cloud TTS SDK (not served by Maven): only the members this project calls.
package com.tencent.cloud.libqcloudtts.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A queue of synthesized audio pieces with a fixed number of slots. This stand-in keeps the queue
 * and reports pause, resume and stop; it has no audio output, so nothing it holds is played.
 */
public class QCloudMediaPlayer {

    private static final int QUEUE_SLOTS = 6;

    private final QCloudPlayerCallback callback;
    private final List<byte[]> queue = new ArrayList<>();

    public QCloudMediaPlayer(QCloudPlayerCallback callback) {
        this.callback = callback;
    }

    /** Adds a piece; an error when every slot is taken, else null. */
    public QPlayerError enqueue(byte[] data, String text, String utteranceId) {
        if (queue.size() >= QUEUE_SLOTS) {
            return new QPlayerError("audio queue is full");
        }
        queue.add(data);
        return null;
    }

    /** Free slots. */
    public int getAudioAvailableQueueSize() {
        return QUEUE_SLOTS - queue.size();
    }

    public void PausePlay() {
        callback.onTTSPlayPause();
    }

    public void ResumePlay() {
        callback.onTTSPlayResume();
    }

    public void StopPlay() {
        queue.clear();
        callback.onTTSPlayStop();
    }
}
