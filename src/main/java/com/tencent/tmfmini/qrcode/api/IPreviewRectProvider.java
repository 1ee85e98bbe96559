package com.tencent.tmfmini.qrcode.api;

import android.graphics.Rect;

/**
 * The part of the camera preview (in the scan view's coordinates) where codes are looked for.
 */
public interface IPreviewRectProvider {
    Rect getPreviewRect();
}
