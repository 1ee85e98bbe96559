/*
 * Event object holding one TYPES value; QuickLoginUiConfig posts it on the default EventBus to
 * report which login option was tapped.
 */
package com.evterio.base.quciklogin;

public class QuickLoginTypeEvent {

    private TYPES method;

    public TYPES getMethod() {
        return method;
    }

    public void setMethod(TYPES method) {
        this.method = method;
    }

    public QuickLoginTypeEvent(TYPES method) {
        this.method = method;
    }

    public enum TYPES {
        WX,
        SINA,
        QQ,
        OTHER,
        QUICK
    }
}
