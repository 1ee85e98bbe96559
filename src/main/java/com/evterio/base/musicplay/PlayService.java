package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.evterio.base.business.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio and radio playback on one MediaPlayer, bound by the home screen and shared through
 * RippleApi. Listeners hear every change; the state is also posted as AudioPlayEvent (type 1
 * ended, 2 playing, 3 paused) and shown in the Notifier notification.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "PlayService";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /**
     * Interval of the onPublish progress updates while playing.
     */
    private static final long TIME_UPDATE = 500L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Music mPlayingMusic;
    private int mPlayState = STATE_IDLE;

    /**
     * The listener of setOnPlayEventListener (replaced on each call) and those added with
     * addOnPlayEventListener (kept until removed) both hear every event.
     */
    private OnPlayerEventListener mListener;
    private final List<OnPlayerEventListener> mListeners = new ArrayList<>();

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        Notifier.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayBinder();
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Starts the given item from the beginning. The same Music object becomes the playing one
     * and gets its duration once the stream is prepared.
     */
    public void play(Music music) {
        mHandler.removeCallbacks(mPublishRunnable);
        if (mPlayingMusic != null && mPlayingMusic != music) {
            mPlayingMusic.setPlaying(false);
        }
        mPlayingMusic = music;
        for (OnPlayerEventListener listener : listeners()) {
            listener.onChange(music);
        }
        try {
            mPlayer.reset();
            mPlayer.setDataSource(music.getPath());
            mPlayer.prepareAsync();
            mPlayState = STATE_PREPARING;
            Notifier.showPlay(music);
        } catch (Exception e) {
            Log.e(TAG, "play failed: " + music.getPath(), e);
            playFailed();
        }
    }

    public void playPause() {
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else if (isPausing()) {
            start();
        } else if (mPlayingMusic != null) {
            play(mPlayingMusic);
        }
    }

    private void start() {
        if (!isPreparing() && !isPausing()) {
            return;
        }
        mPlayer.start();
        mPlayState = STATE_PLAYING;
        mPlayingMusic.setPlaying(true);
        mHandler.post(mPublishRunnable);
        Notifier.showPlay(mPlayingMusic);
        for (OnPlayerEventListener listener : listeners()) {
            listener.onPlayerStart(mPlayingMusic);
            listener.onPlayerStart();
        }
        postPlayEvent(2, false);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mPlayer.pause();
        mPlayState = STATE_PAUSE;
        mPlayingMusic.setPlaying(false);
        mHandler.removeCallbacks(mPublishRunnable);
        Notifier.showPause(mPlayingMusic);
        for (OnPlayerEventListener listener : listeners()) {
            listener.onPlayerPause();
        }
        postPlayEvent(3, false);
    }

    /**
     * Pauses if playing, then releases the stream. The playing item is kept, so playPause plays
     * it again from the start.
     */
    public void stop() {
        if (isIdle()) {
            return;
        }
        pause();
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        if (mPlayingMusic != null) {
            mPlayingMusic.setPlaying(false);
        }
        mHandler.removeCallbacks(mPublishRunnable);
    }

    /**
     * Position in ms; ignored unless an item is playing or paused.
     */
    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            mPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : listeners()) {
                listener.onPublish(msec);
            }
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public boolean isPausing() {
        return mPlayState == STATE_PAUSE;
    }

    private boolean isPreparing() {
        return mPlayState == STATE_PREPARING;
    }

    private boolean isIdle() {
        return mPlayState == STATE_IDLE;
    }

    /**
     * The item last given to play, also after it ended or was stopped; null before the first play.
     */
    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isPreparing()) {
            mPlayingMusic.setDuration(mp.getDuration());
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ended(true);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        for (OnPlayerEventListener listener : listeners()) {
            listener.onBufferingUpdate(percent);
        }
    }

    /**
     * A stream that cannot be played ends like a finished one, but without asking for the next
     * item (isAutoPlayComplete false).
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what=" + what + " extra=" + extra);
        mPlayer.reset();
        playFailed();
        return true;
    }

    private void playFailed() {
        ended(false);
    }

    private void ended(boolean autoComplete) {
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayState = STATE_IDLE;
        if (mPlayingMusic != null) {
            mPlayingMusic.setPlaying(false);
            Notifier.showPause(mPlayingMusic);
        }
        for (OnPlayerEventListener listener : listeners()) {
            listener.onPlayerPause();
        }
        postPlayEvent(1, autoComplete);
    }

    private void postPlayEvent(int type, boolean autoComplete) {
        AudioPlayEvent event = new AudioPlayEvent();
        event.type = type;
        event.isAutoPlayComplete = autoComplete;
        EventBus.getDefault().post(event);
    }

    /**
     * A copy, so a listener may add another while being called.
     */
    private List<OnPlayerEventListener> listeners() {
        List<OnPlayerEventListener> all = new ArrayList<>(mListeners);
        if (mListener != null) {
            all.add(mListener);
        }
        return all;
    }

    private final Runnable mPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = mPlayer.getCurrentPosition();
                for (OnPlayerEventListener listener : listeners()) {
                    listener.onPublish(position);
                }
                mHandler.postDelayed(this, TIME_UPDATE);
            }
        }
    };

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mPublishRunnable);
        mPlayer.reset();
        mPlayer.release();
        mPlayer = null;
        Notifier.cancel();
        super.onDestroy();
    }

    /**
     * A listener with empty bodies, so users override only the callbacks they need.
     */
    public static class SimplePlayEventListener implements OnPlayerEventListener {
        @Override
        public void onChange(Music music) {
        }

        @Override
        public void onPlayerStart(Music music) {
        }

        @Override
        public void onPlayerStart() {
        }

        @Override
        public void onPlayerPause() {
        }

        @Override
        public void onTimer(long time) {
        }

        @Override
        public void onPublish(int time) {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onMusicListUpdate() {
        }
    }
}
