// Stand-in of the TMF SDK's storage migrate type (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.base.api;

public enum MigrateType {
    MigrateNone(0), MigrateAll(1);

    private final int value;

    MigrateType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
