// Stand-in of the mini-program SDK's user-auth model (outside code not served by Maven): a type only.
package com.tencent.tmfmini.sdk.launcher.core.auth;

public class UserAuthInfo {
}
