/*
 * Builds a title-less, dimmed confirm dialog from one layout in its constructor and keeps its
 * message and two button views. Callers set texts and click listeners through the setters, which
 * only forward to those views.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * Two-button confirm dialog with a message. As in ChangeChannelDialog, the buttons do not dismiss
 * it themselves: the caller's listeners do.
 */
public class CommonDialog extends Dialog {

    private TextView message;
    private TextView leftButton;
    private TextView rightButton;

    public CommonDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView, because the platform rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_common_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim amount of 0.3 shades the screen behind lightly (0 is none, 1 is black); it takes
        // effect through FLAG_DIM_BEHIND below.
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The views are looked up once here, so the setters work even before the dialog is shown.
        message = findViewById(R.id.message);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setLeftButtonClickListener(View.OnClickListener clickListener) {
        leftButton.setOnClickListener(clickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener clickListener) {
        rightButton.setOnClickListener(clickListener);
    }
}
