package com.tencent.tmf.mini.api;

import com.tencent.tmfmini.sdk.BaseTmfMiniSDK;

/**
 * 小程序SDK
 */
public class TmfMiniSDK extends BaseTmfMiniSDK {
}
