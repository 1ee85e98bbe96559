// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin.listener;

import android.widget.TextView;

/**
 * Called when the login button is tapped while the privacy box is unticked.
 */
public interface LoginListener {

    /**
     * @return true when the listener showed its own hint
     */
    boolean onDisagreePrivacy(TextView privacy);
}
