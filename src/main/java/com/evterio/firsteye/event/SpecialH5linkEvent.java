/*
 * Event carrying an action string and a message as public fields filled by the constructor.
 */
package com.evterio.firsteye.event;

/**
 *  进入互动专题页面
 */
public class SpecialH5linkEvent {

    public String action;
    public String msg;

    public SpecialH5linkEvent(String action, String msg) {
        this.action = action;
        this.msg =msg;
    }
}
