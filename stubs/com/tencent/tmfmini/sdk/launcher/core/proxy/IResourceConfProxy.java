// Stand-in of the mini-program SDK's resource-config proxy (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

/**
 * Host switches and values by (group, key); unset ones give the default.
 */
public interface IResourceConfProxy {

    boolean getBooleanOption(String key, boolean defaultValue);

    boolean getBooleanOption(String group, String key, boolean defaultValue);

    String getStringOption(String group, String key, String defaultValue);
}
