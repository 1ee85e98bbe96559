// Stand-in of the mini-program SDK's launcher configuration (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The processes the host declares for mini programs.
 */
public class Configuration {

    public final List<ProcessInfo> processInfoList = new ArrayList<>();

    public static class ProcessInfo {
        public final MiniProcessorConfig.ProcessType processType;
        public final String name;
        public final Class<?> uiClass;
        public final Class<?> internalUIClass;
        public final Class<?> receiverClass;
        public final int supportRuntimeType;

        public ProcessInfo(MiniProcessorConfig.ProcessType processType, String name, Class<?> uiClass,
                           Class<?> internalUIClass, Class<?> receiverClass, int supportRuntimeType) {
            this.processType = processType;
            this.name = name;
            this.uiClass = uiClass;
            this.internalUIClass = internalUIClass;
            this.receiverClass = receiverClass;
            this.supportRuntimeType = supportRuntimeType;
        }
    }
}
