/*
 * Shows a two-button confirmation dialog over a dimmed background, and the user cannot close it
 * with the back key or an outside tap. Callers set the left label and attach a listener to each
 * button. Nothing in this class dismisses the dialog, so one of those listeners has to do it.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

public class ChangeChannelDialog extends Dialog {

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    private TextView leftButton;
    private TextView rightButton;

    public ChangeChannelDialog(Context context) {
        this(context, R.style.CommonDialog);
    }


    public ChangeChannelDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_change_channel_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With both cancel paths turned off, the dialog closes only when code calls dismiss(), for
        // example from a button listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    private void initView(Context context) {
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
    }


    /**
     * Does nothing if findViewById found no left button in the layout and returned null.
     */
    public void setLeftButton(String text) {
        if (leftButton != null)
            leftButton.setText(text);
    }

    /**
     * Stores the listener and attaches it at once, so a later call replaces the earlier listener.
     */
    public void setLeftButtonClickListener(View.OnClickListener clickListener) {
        this.leftButtonClickListener = clickListener;
        leftButton.setOnClickListener(leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener clickListener) {
        this.rightButtonClickListener = clickListener;
        rightButton.setOnClickListener(rightButtonClickListener);
    }
}
