/*
 * Immutable event carrying one flag fixed at construction, with no setter to change it.
 */
package com.evterio.base.model;

public class FinishActivityEvent {
    private boolean isLogOff;

    public boolean isLogOff() {
        return isLogOff;
    }

    public FinishActivityEvent(boolean isLogOff) {
        this.isLogOff = isLogOff;
    }

}
