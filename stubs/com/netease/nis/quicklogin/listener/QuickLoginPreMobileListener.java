// Stand-in of the NetEase Yidun quick login SDK (not served by Maven): only the members this project calls.
package com.netease.nis.quicklogin.listener;

/**
 * Answer of {@link com.netease.nis.quicklogin.QuickLogin#prefetchMobileNumber}.
 */
public abstract class QuickLoginPreMobileListener {

    public abstract void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    public abstract void onGetMobileNumberError(String YDToken, String msg);
}
