// Stand-in of the TMF SDK's storage migrate type (outside code not served by Maven): only the members this project calls.
package com.tencent.tmf.core.api.storage;

public enum MigrateType2 {
    MigrateNone(0), MigrateAll(1);

    private final int value;

    MigrateType2(int value) {
        this.value = value;
    }

    public static MigrateType2 valueOf(int value) {
        for (MigrateType2 type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return MigrateNone;
    }
}
