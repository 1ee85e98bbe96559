// Stand-in of the mini-program SDK's ad proxy (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

public interface AdProxy {
}
