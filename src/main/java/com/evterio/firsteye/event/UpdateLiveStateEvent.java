/*
 * Event pairing a JSON string with an int action code; four named constants are defined for that
 * code, though the constructor accepts any int.
 */
package com.evterio.firsteye.event;

/**
 * 点击状态
 */
public class UpdateLiveStateEvent {

    public static final int NEW_LIVE_INFO = 0x1111;
    public static final int OLD_LIVE_INFO = 0x2222;
    public static final int NEW_LIVE_INFO_DATA = 0x3333;

    // 被评论
    public static final int BE_COMMENT_INFO = 0x4444;

    public String json;
    public int action;

    public UpdateLiveStateEvent(String json, int action) {
        this.json = json;
        this.action = action;
    }
}
