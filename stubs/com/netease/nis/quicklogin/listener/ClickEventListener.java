// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin.listener;

/**
 * Taps on the login page: eventType tells which control, status the privacy box state (1 ticked).
 */
public interface ClickEventListener {

    void onClick(int eventType, int status);
}
