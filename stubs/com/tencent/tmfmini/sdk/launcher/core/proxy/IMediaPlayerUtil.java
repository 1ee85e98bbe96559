// Stand-in of the mini-program SDK's media-player helper (outside code not served by Maven): the members its implementation overrides.
package com.tencent.tmfmini.sdk.launcher.core.proxy;

public interface IMediaPlayerUtil {

    String getUrl(String originalUrl);

    int getContentFlag(String url);
}
