// Stand-in of the mini-program SDK's base-library model (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.model;

public class BaseLibInfo {
    public String baseLibUrl;
    public String baseLibVersion;
    /** The kind of base library (the mini-game engine installs one per kind). */
    public int baseLibType;
}
