// Stand-in of the mini-program SDK's process configuration (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher;

/**
 * One process that may host mini programs: its name, its kind and the classes that show them.
 */
public class MiniProcessorConfig {

    public enum ProcessType {
        MINI_APP, MINI_GAME, MINI_INTERNAL
    }

    public final ProcessType processType;
    public final String processName;
    public final Class<?> uiClass;
    public final Class<?> internalUIClass;
    public final Class<?> receiverClass;
    public final int supportRuntimeType;

    public MiniProcessorConfig(ProcessType processType, String processName, Class<?> uiClass, Class<?> internalUIClass,
                               Class<?> receiverClass, int supportRuntimeType) {
        this.processType = processType;
        this.processName = processName;
        this.uiClass = uiClass;
        this.internalUIClass = internalUIClass;
        this.receiverClass = receiverClass;
        this.supportRuntimeType = supportRuntimeType;
    }

    @Override
    public String toString() {
        return "MiniProcessorConfig{" + processType + ", " + processName + ", ui=" + uiClass + "}";
    }
}
