/*
 * Event bundling an action, its source and a result string as public fields.
 */
package com.evterio.firsteye.event;

public class ReceiverTaskInfoEvent {

    public String action;
    public String result;
    public String whereFrom;

    /**
     * The argument order is action, whereFrom, result, which differs from the field declaration
     * order.
     */
    public ReceiverTaskInfoEvent(String action, String whereFrom, String result) {
        this.action = action;
        this.result = result;
        this.whereFrom = whereFrom;
    }
}
