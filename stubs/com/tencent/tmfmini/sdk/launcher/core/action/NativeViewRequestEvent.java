// Stand-in of the mini-program SDK's native-view request event (outside code not served by Maven): a JS request that a page's native view answers.
package com.tencent.tmfmini.sdk.launcher.core.action;

import com.tencent.tmfmini.sdk.launcher.core.model.RequestEvent;

public class NativeViewRequestEvent extends RequestEvent {
}
