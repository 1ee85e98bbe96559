/*
 * Plain event object that carries one public boolean, set when constructed.
 */
package com.evterio.base.quciklogin;

public class QuickLoginFinishLastEvent {

    public boolean isFinishLastActivity;

    public QuickLoginFinishLastEvent(boolean isFinishLastActivity) {
        this.isFinishLastActivity = isFinishLastActivity;
    }
}
