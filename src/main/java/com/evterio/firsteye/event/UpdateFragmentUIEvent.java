/*
 * Event carrying a status string in a public field.
 */
package com.evterio.firsteye.event;

/**
 * 切换夜间或者日间模式
 */
public class UpdateFragmentUIEvent {

    public String status;

    public UpdateFragmentUIEvent(String status) {
        this.status = status;
    }

}
