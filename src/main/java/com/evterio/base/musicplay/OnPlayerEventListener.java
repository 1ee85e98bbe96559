/*
 * Callback contract for a music player: implementers receive track changes, play start and pause,
 * elapsed time, buffering percent and list refreshes.
 */
package com.evterio.base.musicplay;

public interface OnPlayerEventListener {

    /**
     * 切歌时回调
     */
    public void onChange(Music music);

    /**
     * 开始播放时回调
     */
    public void onPlayerStart(Music music);

    /**
     * Overload without a Music argument, so implementers must supply both start callbacks.
     */
    public void onPlayerStart();

    /**
     * 暂停时回调
     */
    public void onPlayerPause();

    /**
     * 播放时间改变时回调
     *
     * @param time 已播放时间
     */
    public void onTimer(long time);

    public void onPublish(int time);

    public void onBufferingUpdate(int percent);

    /**
     * 刷新音乐列表时回调
     */
    public void onMusicListUpdate();
}
