/*
 * Builds a title-less loading dialog from its layout in the constructor and keeps the message
 * view, so setMessage works before or after show.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * Small centred spinner with a message, shown while a request is under way.
 */
public class CommonLoadingDialog extends Dialog {

    private TextView loadingMessage;

    public CommonLoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
        // Placed before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_common_loading_dialog_layout);
        loadingMessage = findViewById(R.id.loadingMessage);
    }

    public void setMessage(String message) {
        loadingMessage.setText(message);
    }
}
