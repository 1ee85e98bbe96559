// Stand-in of the mini-program SDK's dialog (outside code not served by Maven): a title, a message and two buttons.
package com.tencent.tmfmini.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MiniCustomDialog extends Dialog {

    public final TextView titleView;
    public final TextView messageView;
    public final Button leftButton;
    public final Button rightButton;

    public MiniCustomDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        messageView = new TextView(context);
        messageView.setPadding(0, pad / 2, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        leftButton = new Button(context);
        rightButton = new Button(context);
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Sets a button's text and what a click on it does; a null text hides it.
     */
    public void setButton(Button button, String text, final DialogInterface.OnClickListener listener, final int which) {
        if (text == null) {
            button.setVisibility(android.view.View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(MiniCustomDialog.this, which);
            } else {
                dismiss();
            }
        });
    }
}
