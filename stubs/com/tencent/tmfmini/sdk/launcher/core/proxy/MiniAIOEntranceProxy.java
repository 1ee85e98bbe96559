// Stand-in of the mini-program SDK's entrance-view proxy (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

public interface MiniAIOEntranceProxy {
}
