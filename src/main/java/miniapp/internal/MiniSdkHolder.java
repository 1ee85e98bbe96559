package miniapp.internal;

import com.tencent.tmfmini.sdk.launcher.MiniSDKImpl;

/**
 * The SDK facade that pre-download and preload go through (the same one AppHolder holds).
 */
public class MiniSdkHolder {
    public static MiniSDKImpl sdk = AppHolder.miniSdk;
}
