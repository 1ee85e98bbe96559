// Stand-in of the mini-program SDK's dialog helper (outside code not served by Maven): only the members this project calls.
package com.tencent.tmfmini.sdk.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.tencent.tmfmini.sdk.widget.MiniCustomDialog;

public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * A dialog with title (hidden when null), message, and a left and a right button with their
     * listeners. type picks the SDK's look; this stand-in has one.
     */
    public static MiniCustomDialog createCustomDialog(Context context, int type, String title, String message,
            String leftText, String rightText, DialogInterface.OnClickListener rightListener,
            DialogInterface.OnClickListener leftListener) {
        MiniCustomDialog dialog = new MiniCustomDialog(context);
        if (title == null) {
            dialog.titleView.setVisibility(View.GONE);
        } else {
            dialog.titleView.setText(title);
        }
        dialog.messageView.setText(message);
        dialog.setButton(dialog.leftButton, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
        dialog.setButton(dialog.rightButton, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }
}
