package com.evterio.firsteye.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A waiting dialog with a spinner, in the given theme.
 */
public class SpotsDialog extends Dialog {

    public SpotsDialog(Context context, int themeRes) {
        super(context, themeRes);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
