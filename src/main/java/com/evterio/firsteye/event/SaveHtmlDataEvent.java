/*
 * Event wrapper carrying a single result string in a public field.
 */
package com.evterio.firsteye.event;

public class SaveHtmlDataEvent {

    public String result;

    public SaveHtmlDataEvent(String result) {
        this.result = result;
    }

}
