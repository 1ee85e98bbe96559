/*
 * Event carrying one message string in a public field.
 */
package com.evterio.firsteye.event;

/**
 * 进行相应的上传操作
 */
public class StartUploadEvent {

    public String msg;

    public StartUploadEvent(String msg) {
        this.msg = msg;
    }
}
