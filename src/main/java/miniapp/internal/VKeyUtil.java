package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.utils.MD5Utils;

/**
 * The key an encrypted package is bound to: the MD5 of the customer id, the package's creation
 * time and the appId.
 */
public class VKeyUtil {

    public static String generate(String customId, long createTime, String appId) {
        return MD5Utils.toMD5(customId + "_" + createTime + "_" + appId);
    }
}
