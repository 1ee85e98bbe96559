// Stand-in of the mini-program SDK's default resource-config proxy (outside code not served by Maven): used when the host registers none.
package com.tencent.tmfmini.sdk.core.proxy;

import com.tencent.tmfmini.sdk.launcher.core.proxy.IResourceConfProxy;

/**
 * A host without options: every switch and value is its default.
 */
public class ResourceConfProxyDefault implements IResourceConfProxy {

    @Override
    public boolean getBooleanOption(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public boolean getBooleanOption(String group, String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public String getStringOption(String group, String key, String defaultValue) {
        return defaultValue;
    }
}
