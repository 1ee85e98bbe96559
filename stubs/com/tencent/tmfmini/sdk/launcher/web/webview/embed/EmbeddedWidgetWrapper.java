// Stand-in of the mini-program SDK's same-layer widget wrapper (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.web.webview.embed;

public class EmbeddedWidgetWrapper {
}
