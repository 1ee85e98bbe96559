// Stand-in of the mini-program SDK's touch model (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.model;

public class TouchInfo {
}
