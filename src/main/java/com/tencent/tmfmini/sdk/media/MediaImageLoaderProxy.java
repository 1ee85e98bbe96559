package com.tencent.tmfmini.sdk.media;

import com.tencent.tmfmini.sdk.media.albumpicker.engine.ImageEngine;

/**
 * 图片加载代理类
 * 
 */
public interface MediaImageLoaderProxy {
    /**
     * 创建图片加载器
     * 
     * @return {@link ImageEngine}
     */
    ImageEngine getCustomImageEngine();
}
