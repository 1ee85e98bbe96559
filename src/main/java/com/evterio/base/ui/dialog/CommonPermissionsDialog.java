/*
 * Builds a full-width panel at the top of the screen that shows a title and a message. It has a
 * transparent window background, no decor padding and a custom window animation style. The
 * constructor finds both text views, so setTitleAndContent works any time after construction.
 * Unlike the other dialogs here, this one keeps the default cancel behaviour.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.R;

public class CommonPermissionsDialog extends Dialog {

    private TextView dialogTitle;
    private TextView feedbackMsg;

    public CommonPermissionsDialog(Context context) {
        this(context, R.style.CommonPermisssDialog);
    }

    public void setTitleAndContent(String title, String msg) {
        dialogTitle.setText(title);
        feedbackMsg.setText(msg);
    }

    public CommonPermissionsDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_permissions_dialog_layout);
        // Zero padding on the decor view lets the content reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.permission_animation);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 1.0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        getWindow().setAttributes(lp);
        // With the dim flag cleared, the content behind the window is not dimmed, whatever
        // dimAmount holds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND );

        dialogTitle = findViewById(R.id.dialogTitle);
        feedbackMsg = findViewById(R.id.feedbackMsg);
    }
}
