package com.evterio.base.musicplay;

/**
 * One audio item handed to PlayService. PlayService fills duration (ms) once the stream is
 * prepared and keeps playing in step with its own state.
 */
public class Music {

    public enum Type {
        // 广播、节目音频
        BROADCAST,
        // 新闻音频
        NEWS
    }

    private String id;
    private String path;
    private String title;
    private String coverPath;
    private Type type;
    private boolean playing;
    private long duration;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
