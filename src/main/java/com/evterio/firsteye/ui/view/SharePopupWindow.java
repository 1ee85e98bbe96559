/*
 * Builds the popup's whole content in the constructor: a dark vertical box with a spinner above
 * the message. The caller only places it, for example with showAtLocation, and dismisses it.
 */
package com.evterio.firsteye.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting popup: a spinner with a message ("加载中", "登录中..."), shown with showAtLocation.
 */
public class SharePopupWindow extends PopupWindow {

    public SharePopupWindow(Context context, String msg) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // ARGB: semi-transparent black behind white text.
        layout.setBackgroundColor(0xCC000000);
        // Padding in raw pixels on each side.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        text.setText(msg);
        layout.addView(text);
        setContentView(layout);
        // Wrap content in both directions, so the popup takes the size of the spinner and message.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
