/*
 * Puts plain text on the system clipboard, replacing the current clip.
 */
package com.evterio.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard helper. Callers show their own "复制成功" toast.
 */
public class CopyUtils {

    public static void copy(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; content becomes its text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }
}
