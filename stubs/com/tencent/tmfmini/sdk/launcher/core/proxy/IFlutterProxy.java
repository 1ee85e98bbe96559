// Stand-in of the mini-program SDK's Flutter proxy (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

public interface IFlutterProxy {
}
