/*
 * Runs audio recording and playback around one shared RecordWorker. The public methods change the
 * worker's state (play path, player, paused flag) and post event codes to a RecorderHandler. The
 * handler turns each event into a notification for the mini app and drives the record and play
 * timers, which re-post themselves every checkIntervalMs. Recorded length is built from
 * recordStartTime, the pause lengths and lastResumeTime. The handler casts every listener to
 * TaskHost.RecorderCallback and holds the owner only weakly.
 */
package miniapp.internal;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.manager.MiniAppFileManager;
import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 录音与音频播放的封装，各状态事件由 {@link RecorderHandler} 分发。
 */
public class AudioRecorderPlayer {
    /**
     * Negative codes are errors, 1 to 8 are recording events and 101 to 106 are playback events.
     * All of them are dispatched in RecorderHandler.handleMessage.
     */
    private static final int EVENT_RECORD_PLAY_ERROR = -11;
    private static final int EVENT_RECORD_ERROR = -10;
    private static final int EVENT_RECORD_START = 1;
    private static final int EVENT_RECORD_PAUSE = 2;
    private static final int EVENT_RECORD_RESUME = 3;
    private static final int EVENT_RECORD_TIMER = 4;
    private static final int EVENT_RECORD_STOP = 5;
    private static final int EVENT_RECORD_ON_FRAME = 6;
    private static final int EVENT_RECORD_INTERRUPT_BEGIN = 7;
    private static final int EVENT_RECORD_INTERRUPT_END = 8;
    private static final int EVENT_PLAY_START = 101;
    private static final int EVENT_PLAY_PAUSE = 102;
    private static final int EVENT_PLAY_RESUME = 103;
    private static final int EVENT_PLAY_TIMER = 104;
    private static final int EVENT_PLAY_STOP = 105;
    private static final int EVENT_PLAY_FINISH = 106;

    /**
     * The handler casts each listener to TaskHost.RecorderCallback, so anything assigned here must
     * be one. A null listener only skips the notification; the timer handling still runs.
     */
    public RecordListener recordListener;
    public StateListener stateListener;
    public PlayListener playListener;
    public final RecordWorker worker;
    /**
     * Both this class and the handler post here, and the record timer's limit check reads the
     * worker through the owner.
     */
    public final Handler handler;
    public final AudioManager audioManager;
    /**
     * 计时器刷新间隔（毫秒）
     */
    public int checkIntervalMs = 30;

    /** 录音 开始时间 */
    public long recordStartTime;
    /** 播放 开始时间 */
    public long playStartTime;
    /** 录音 暂停时间 */
    public long lastResumeTime;
    /** 录音 暂停时差 */
    public final List<Integer> pauseDurations = new ArrayList<>();

    public AudioRecorderPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The handler is created first because the worker receives it. The handler binds to the
        // looper of the thread running this constructor, so that thread must have one.
        handler = new RecorderHandler(this);
        worker = new RecordWorker(audioManager, this, handler);
    }

    /**
     * 切换语音播放模式
     */
    public void switchAudioOutput(boolean useReceiver) {
        // Receiver mode turns the speakerphone off and uses communication mode with the voice-call
        // stream; speaker mode does the reverse with the music stream. A missing player is created
        // here so its stream type can be set. startPlaying only sets a data source when the player
        // is null.
        if (useReceiver) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (worker.player == null) {
                worker.player = new MediaPlayer();
            }
            worker.player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            if (worker.player == null) {
                worker.player = new MediaPlayer();
            }
            worker.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
    }

    /**
     * 播放音频
     */
    public void playAudio(String playPath) {
        // An empty or null path is logged and ignored, leaving the current player untouched.
        if (TextUtils.isEmpty(playPath)) {
            QMLog.e("fmtnimi.q2", "please set audio play resource");
            return;
        }

        // A new path releases the old player so that startPlaying builds a fresh one for it. The
        // same path keeps the existing player, which is then simply started again if it is not
        // playing.
        if (!TextUtils.equals(playPath, worker.playPath)) {
            worker.playPath = playPath;
            worker.releasePlayer();
        }
        String path = worker.playPath;
        startPlaying(path);
    }

    /**
     * 开始播放音频文件
     */
    private void startPlaying(String path) {
        // Playback is refused while the worker is recording.
        if (worker.recording) {
            QMLog.e(RecordWorker.TAG, "close recorder at first");
            return;
        }
        try {
            // A fresh player gets the music stream and the path and is prepared asynchronously,
            // with its prepared and completion listeners bound to the worker. An existing idle
            // player is started directly, and one already playing is left alone.
            if (worker.player == null) {
                worker.player = new MediaPlayer();
                worker.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                worker.player.setDataSource(path);
                worker.player.prepareAsync();
                worker.player.setOnPreparedListener(new PlaybackPreparedListener(worker));
                worker.player.setOnCompletionListener(new PlaybackCompletionListener(worker));
            } else if (!worker.player.isPlaying()) {
                worker.player.start();
            }
        } catch (Exception e) {
            // Any failure posts EVENT_RECORD_PLAY_ERROR with a localized text through the worker's
            // handler, then releases the player so the next call starts over. RecorderHandler
            // answers that code by failing the stateListener's request and clearing the play
            // timer.
            e.printStackTrace();
            Handler workerHandler = worker.handler;
            String errorMsg = AppContexts.get().getString(R.string.mini_sdk_record_play_error);
            Message message = new Message();
            message.what = EVENT_RECORD_PLAY_ERROR;
            message.obj = errorMsg;
            workerHandler.sendMessage(message);
            worker.releasePlayer();
        }
    }

    /**
     * The text goes in obj, and handleNotReady only fails the request when that text is non-empty.
     */
    public static Message createErrorMessage(String msg) {
        Message msgDi = new Message();
        msgDi.what = EVENT_RECORD_ERROR;
        msgDi.obj = msg;
        return msgDi;
    }

    /**
     * 恢复录音
     */
    public void resumeRecording() {
        // Does nothing unless the worker is paused, so a double resume adds no pause entry.
        if (!worker.paused) {
            return;
        }
        // The time since the last pause becomes one pause entry. For example, pausing at 10,000 ms
        // and resuming at 12,500 ms adds 2,500, which getRecordDuration then subtracts. A zero or
        // negative difference is dropped.
        int delayMs = (int) (System.currentTimeMillis() - lastResumeTime);
        if (delayMs > 0) {
            pauseDurations.add(delayMs);
        }
        worker.paused = false;
        // The resume event restarts the record timer if it is not already pending.
        handler.sendEmptyMessage(EVENT_RECORD_RESUME);

    }

    /**
     * 暂停录音，录音不足 1 秒时发出错误消息并停止录音
     */
    public void pauseRecording() {
        // Does nothing if already paused, so lastResumeTime keeps the first pause's time.
        if (worker.paused) {
            return;
        }
        // Integer division truncates, so anything under 1000 ms counts as zero seconds. That case
        // posts a too-short error and stops the recorder if it is running. The method still goes
        // on to mark the worker paused and post the pause event.
        int recDurationSec = (int) (getRecordDuration() / 1000L);
        if (recDurationSec < 1) {
            handler.sendMessage(createErrorMessage(AppContexts.get().getString(R.string.mini_sdk_record_too_short)));
            if (worker.recording) {
                worker.stopRecording();
            }
        }
        lastResumeTime = System.currentTimeMillis();
        worker.paused = true;
        handler.sendEmptyMessage(EVENT_RECORD_PAUSE);
    }

    /**
     * 获取当前录音的总时长
     *
     * @return 去除暂停时长
     */
    public long getRecordDuration() {
        // This is wall-clock time since recordStartTime minus every recorded pause. For example, a
        // recording started 20,000 ms ago with pauses of 2,500 and 1,500 gives 16,000 ms. A pause
        // still in progress is not subtracted until resumeRecording records it.
        long duration = System.currentTimeMillis() - recordStartTime;
        for (Integer i : pauseDurations) {
            duration -= i;
        }
        return duration;
    }

    /**
     * 录音启动状态回调监听
     */
    public interface RecordListener {
    }

    /**
     * 音频播放状态回调监听
     */
    public interface PlayListener {
    }

    /**
     * 录音未就绪回调监听
     */
    public interface StateListener {
    }

    /**
     * 触发录音各状态的事件通知
     */
    public static class RecorderHandler extends Handler {
        /**
         * Cycles through 1 to 5 and is advanced on each play-timer tick.
         */
        public int playDurationSec = 1;
        /**
         * Set when an interruption auto-pauses a recording. The interruption-end event then
         * resumes only recordings this handler paused itself, not ones the user paused.
         */
        public boolean playWhenInterrupted = false;
        /**
         * Held weakly so that a pending delayed timer message does not keep the owner alive.
         */
        public final WeakReference<AudioRecorderPlayer> ownerRef;

        /**
         * Used by both error codes. msg.obj must be a String or null. A non-empty text fails the
         * stateListener's pending request. Then the timer given by timerName, either
         * EVENT_RECORD_TIMER or EVENT_PLAY_TIMER, is cancelled so no further ticks run.
         */
        public final void handleNotReady(Message msg, AudioRecorderPlayer owner, int timerName) {
            if (!TextUtils.isEmpty((String) msg.obj)) {
                if (null != owner.stateListener) {
                    TaskHost.RecorderCallback recordCallback = ((TaskHost.RecorderCallback) owner.stateListener);
                    LogHelper.logError("AudioManager.onRecorderNotReady() is called,path is:", recordCallback.getRecorder().worker.path, "AudioJsPlugin");
                    recordCallback.resultEvent.fail();
                }
            }
            if (hasMessages(timerName)) {
                removeMessages(timerName);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Timer messages re-post themselves and can outlive the owner, so they are ignored
            // once it has been collected.
            if (ownerRef.get() == null) {
                return;
            }
            AudioRecorderPlayer owner = ownerRef.get();
            int msgType = msg.what;
            switch (msgType) {
                case EVENT_RECORD_ERROR:
                    handleNotReady(msg, owner, EVENT_RECORD_TIMER);
                    break;
                case EVENT_RECORD_PLAY_ERROR:
                    handleNotReady(msg, owner, EVENT_PLAY_TIMER);
                    break;
                // The mini app is told only when the callback uses state-change events. The record
                // timer is then started only if none is pending, so a repeated start does not
                // double the ticks.
                case EVENT_RECORD_START: {
                    if (null != owner.recordListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        DebugLogHelper.logAppended(StringBuilderHelper.create("onRecordStart : "), callback.useStateChangeEvent, "AudioJsPlugin");
                        if (callback.useStateChangeEvent) {
                            JSONObject state = new JSONObject();
                            try {
                                state.put("state", "start");
                                callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                QMLog.e("AudioJsPlugin", e.getMessage());
                            }
                        }
                    }
                    // 开始计时
                    if (!hasMessages(EVENT_RECORD_TIMER)) {
                        sendEmptyMessage(EVENT_RECORD_TIMER);
                    }
                }
                break;
                case EVENT_RECORD_TIMER: {
                    // Clearing pending ticks first keeps a single tick chain alive, even if
                    // another TIMER message was posted meanwhile.
                    if (hasMessages(EVENT_RECORD_TIMER)) {
                        removeMessages(EVENT_RECORD_TIMER);
                    }
                    int dataValSec = (int) (owner.getRecordDuration() / 1000L);
                    int durationLimit = owner.worker.durationLimit;

                    // Stops when whole recorded seconds equal the worker's duration limit. With 30,
                    // recording stops during second 30; with ticks every 30 ms, one tick always
                    // lands in that second.
                    if (dataValSec == durationLimit) {
                        owner.worker.stopRecording();
                    } else {
                        sendEmptyMessageDelayed(EVENT_RECORD_TIMER, owner.checkIntervalMs);
                    }
                }
                break;
                // Removing the timer freezes the limit check while paused; the resume event
                // restarts it.
                case EVENT_RECORD_PAUSE: {
                    if (null != owner.recordListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        DebugLogHelper.logAppended(StringBuilderHelper.create("onRecordPause : "), callback.useStateChangeEvent, "AudioJsPlugin");
                        if (callback.useStateChangeEvent) {
                            JSONObject state = new JSONObject();
                            try {
                                state.put("state", "pause");
                                callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 暂停计时
                    if (hasMessages(EVENT_RECORD_TIMER)) {
                        removeMessages(EVENT_RECORD_TIMER);
                    }
                }
                break;
                case EVENT_RECORD_RESUME: {
                    if (null != owner.recordListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        DebugLogHelper.logAppended(StringBuilderHelper.create("onRecordResume : "), callback.useStateChangeEvent, "AudioJsPlugin");
                        if (callback.useStateChangeEvent) {
                            JSONObject state = new JSONObject();
                            try {
                                state.put("state", "resume");
                                callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 恢复计时
                    if (!owner.handler.hasMessages(EVENT_RECORD_TIMER)) {
                        // Posted through owner.handler, which the owner's constructor set to this
                        // handler.
                        owner.handler.sendEmptyMessage(EVENT_RECORD_TIMER);
                    }
                }
                break;
                // The result carries the path, the duration without pauses and the file size.
                // File.length gives 0 if the file is missing. Only a fateOfRecorder of 0 reports
                // the result; any other value just logs.
                case EVENT_RECORD_STOP: {
                    if (null != owner.recordListener) {
                        String filePath = owner.worker.path;
                        long duration = owner.getRecordDuration();
                        long fileSize = new File(owner.worker.path).length();
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        if (callback.recorder != null) {
                            int fateOfRecorder = callback.fateOfRecorder;
                            QMLog.d("AudioJsPlugin",
                                    "onRecordStop, fateOfRecorder is:" + fateOfRecorder + ", recordFilePath:" + filePath);
                            if (fateOfRecorder == 0) {
                                try {
                                    JSONObject result = new JSONObject();
                                    String wxFilePath = callback.host.mMiniAppContext.getManager(MiniAppFileManager.class)
                                            .getWxFilePath(filePath);
                                    QMLog.d("AudioJsPlugin",
                                            "handleOnRecordEnd, tempFilePath:" + wxFilePath
                                            + ", duration:" + duration + ", fileSize:" + fileSize);
                                    result.put("tempFilePath", wxFilePath);
                                    result.put("duration", duration);
                                    result.put("fileSize", fileSize);
                                    QMLog.d("AudioJsPlugin", "handleOnRecordEnd : " + callback.useStateChangeEvent);
                                    // With state-change events the result goes out as a stop
                                    // event. Otherwise it completes the start request and any
                                    // waiting stop request, which is then cleared so it is
                                    // answered only once.
                                    if (callback.useStateChangeEvent) {
                                        result.put("state", "stop");
                                        callback.host.sendSubscribeEvent("onRecorderStateChange", result.toString());
                                    } else {
                                        callback.resultEvent.ok(result);
                                        RequestEvent stopEvent = callback.stopEvent;
                                        if (stopEvent != null) {
                                            stopEvent.ok();
                                            callback.stopEvent = null;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure from the path conversion or the JSON is reported
                                    // in the same mode success would have used: an error state
                                    // event, or a failed request.
                                    DebugLogHelper.logAppended(StringBuilderHelper.create("handleRecordFail : "), callback.useStateChangeEvent, "AudioJsPlugin");
                                    if (callback.useStateChangeEvent) {
                                        JSONObject state = new JSONObject();
                                        try {
                                            state.put("state", "error");
                                            state.put("errMsg", "recordError:" + "onRecordEnd exception");
                                            callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    } else {
                                        callback.resultEvent.fail();
                                    }
                                }
                            }
                        }
                    }
                    // 关闭定时器
                    if (hasMessages(EVENT_RECORD_TIMER)) {
                        // The timer is cancelled whether or not a listener was notified.
                        removeMessages(EVENT_RECORD_TIMER);
                    }
                }
                break;
                case EVENT_RECORD_INTERRUPT_BEGIN: {
                    if (null != owner.recordListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        DebugLogHelper.logAppended(StringBuilderHelper.create("onInterruptBegin : "), callback.useStateChangeEvent, "AudioJsPlugin");
                        if (callback.useStateChangeEvent) {
                            JSONObject state = new JSONObject();
                            try {
                                state.put("state", "interruptionBegin");
                                callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 关闭定时器
                    if (hasMessages(EVENT_RECORD_TIMER)) {
                        removeMessages(EVENT_RECORD_TIMER);
                    }
                    // 录音中且未暂停时，自动暂停
                    boolean recordState = owner.worker.recording;
                    // Only a recording that is running and not already paused is auto-paused, and
                    // the flag records that this handler did it.
                    boolean pauseState = recordState && owner.worker.paused;
                    boolean canPauseRecorder = recordState && !pauseState;
                    if (canPauseRecorder) {
                        playWhenInterrupted = true;
                        owner.pauseRecording();
                    }
                }
                break;
                case EVENT_RECORD_INTERRUPT_END: {
                    if (null != owner.recordListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        DebugLogHelper.logAppended(StringBuilderHelper.create("onInterruptEnd : "), callback.useStateChangeEvent, "AudioJsPlugin");
                        if (callback.useStateChangeEvent) {
                            JSONObject state = new JSONObject();
                            try {
                                state.put("state", "interruptionEnd");
                                callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 关闭定时器
                    if (hasMessages(EVENT_RECORD_TIMER)) {
                        // The timer is stopped here in every case. If the recording resumes, the
                        // resume event posted by resumeRecording restarts it.
                        removeMessages(EVENT_RECORD_TIMER);
                    }
                    // 因中断而暂停的录音，自动恢复
                    boolean recordState = owner.worker.recording;
                    boolean pauseState = recordState && owner.worker.paused;
                    // Resumes only when the worker is still recording, still paused, and was
                    // paused by the interruption. The flag is then cleared, so a later
                    // interruption end does nothing.
                    boolean canResumeRecorder = recordState && pauseState;
                    boolean result = canResumeRecorder && playWhenInterrupted;
                    if (result) {
                        playWhenInterrupted = false;
                        owner.resumeRecording();
                    }
                }
                break;
                case EVENT_RECORD_ON_FRAME: {
                    if (null != owner.recordListener) {
                        // msg.obj carries the frame bytes and arg1 equal to 1 marks the last
                        // frame. The bytes are packed into the JSON under frameBuffer and sent as
                        // a frameRecorded event. Failures are logged only when color-level logging
                        // is on.
                        final byte[] data = (byte[]) msg.obj;
                        final boolean isLastFrame = 1 == msg.arg1;
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.recordListener);
                        if (data != null) {
                            JSONObject state = new JSONObject();
                            try {
                                state.put("state", "frameRecorded");
                                ArrayBufferHelper.putBuffer(null, data, 0, data.length, 2, "frameBuffer", state);
                                state.put("isLastFrame", isLastFrame);
                                callback.host.sendSubscribeEvent("onRecorderStateChange", state.toString());
                            } catch (Throwable e) {
                                if (QMLog.isColorLevel()) {
                                    QMLog.e("AudioJsPlugin",
                                            StringBuilderHelper.create("onRecordFrame failed! ")
                                            .append(Log.getStackTraceString(e)).toString());
                                }
                            }
                        }
                    }
                }
                break;
                case EVENT_PLAY_TIMER: {
                    if (hasMessages(EVENT_PLAY_TIMER)) {
                        removeMessages(EVENT_PLAY_TIMER);
                    }
                    // Elapsed play time is measured from playStartTime, which is set on the start
                    // event.
                    int durationMs = (int) (System.currentTimeMillis() - owner.playStartTime);

                    // For example, 5 increments to 6, which resets it to 1.
                    if (++playDurationSec > 5) {
                        playDurationSec = 1;
                    }
                    if (null != owner.playListener) {
                        int containerIndex = durationMs / 1000;
                    }
                    // Re-posts itself until a pause, stop or finish event removes it.
                    sendEmptyMessageDelayed(EVENT_PLAY_TIMER, owner.checkIntervalMs);
                }
                break;
                case EVENT_PLAY_START: {
                    if (null != owner.playListener) {
                        QMLog.d("AudioJsPlugin", "onPlayStart");
                    }
                    // 播放时间点记录
                    owner.playStartTime = System.currentTimeMillis();
                    int intervalMs = owner.checkIntervalMs;
                    sendEmptyMessageDelayed(EVENT_PLAY_TIMER, intervalMs);
                }
                break;
                case EVENT_PLAY_PAUSE: {
                    if (null != owner.playListener) {
                        QMLog.d("AudioJsPlugin", "onPlayPause");
                    }
                    // 关闭定时器
                    if (hasMessages(EVENT_PLAY_TIMER)) {
                        removeMessages(EVENT_PLAY_TIMER);
                    }
                }
                break;
                case EVENT_PLAY_RESUME: {
                    if (null != owner.playListener) {
                        QMLog.d("AudioJsPlugin", "onPlayResume");
                    }
                    // 重启定时器
                    if (!hasMessages(EVENT_PLAY_TIMER)) {
                        // playStartTime is not reset here, so the timer keeps measuring from the
                        // original start.
                        sendEmptyMessage(EVENT_PLAY_TIMER);
                    }
                }
                break;
                case EVENT_PLAY_STOP: {
                    if (null != owner.playListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.playListener);
                        QMLog.d("AudioJsPlugin", "onPlayStop");
                        if (callback.recorder != null) {
                            AudioRecorderPlayer recorder = callback.recorder;
                            // When the callback's recorder releases its player and releasePlayer
                            // returns true, a further EVENT_PLAY_STOP is posted to that recorder's
                            // handler.
                            if (recorder.worker.releasePlayer()) {
                                recorder.handler.sendEmptyMessage(EVENT_PLAY_STOP);
                            }
                        }
                    }
                    // 停止计时定时器
                    if (hasMessages(EVENT_PLAY_TIMER)) {
                        removeMessages(EVENT_PLAY_TIMER);
                    }
                }
                break;
                case EVENT_PLAY_FINISH: {
                    if (null != owner.playListener) {
                        TaskHost.RecorderCallback callback = ((TaskHost.RecorderCallback) owner.playListener);
                        QMLog.d("AudioJsPlugin", "onPlayFinish");
                        if (callback.recorder != null) {
                            AudioRecorderPlayer recorder = callback.recorder;
                            // Handled the same way as a stop: release the player, and post a stop
                            // event when the release returns true.
                            if (recorder.worker.releasePlayer()) {
                                recorder.handler.sendEmptyMessage(EVENT_PLAY_STOP);
                            }
                        }
                    }
                    // 停止计时定时器
                    if (hasMessages(EVENT_PLAY_TIMER)) {
                        removeMessages(EVENT_PLAY_TIMER);
                    }
                }
                break;
                default:
                    break;
            }
        }

        /**
         * The no-argument Handler constructor binds to the calling thread's looper, so all events
         * run on that thread.
         */
        public RecorderHandler(AudioRecorderPlayer context) {
            ownerRef = new WeakReference<>(context);
        }
    }
}
