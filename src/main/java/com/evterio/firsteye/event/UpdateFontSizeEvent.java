/*
 * Event carrying a status string in a public field.
 */
package com.evterio.firsteye.event;

/**
 *  切换字体情况
 */
public class UpdateFontSizeEvent {

    public String status;

    public UpdateFontSizeEvent(String status) {
        this.status = status;
    }
}
