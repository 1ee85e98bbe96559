/*
 * Asks the user to confirm after turning down the privacy guideline, in a dialog that the back key
 * and outside taps cannot cancel. The message has one tappable span over the guideline title;
 * tapping it closes this dialog and calls the optional back listener. The right button also closes
 * the dialog before it runs the caller's listener. The left button runs its listener alone.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evterio.base.R;
import com.evterio.base.RippleApi;

public class UserPolicyAffirmDialog extends Dialog {

    private TextView policyContent2;

    private TextView leftButton;
    private TextView rightButton;

    /**
     * Optional; when the guideline link is tapped, a null listener is skipped.
     */
    private OnbackLastDialogListener backLastDialogListener;

    public UserPolicyAffirmDialog(Context context) {
        this(context, R.style.CommonDialog);
    }


    public UserPolicyAffirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_affirm_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);
    }


    /**
     * Runs from the constructor after the field initializers, so secretClickableSpan already
     * exists when it is attached below.
     */
    private void initView(Context context) {
        policyContent2 = findViewById(R.id.policyContent2);

        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        String appName = RippleApi.getInstance().getContext().getString(R.string.app_name);
        // Changing this wording moves the title, and the fixed 6..16 offsets below would then have
        // to be recounted.
        String policyContent = String.format("如果您不同意《个人隐私保护指引》，我们将无法为您提供示例客户端完整功能，您可以选择使用极简模式或直接退出应用\n", appName, appName);
        SpannableString hintSpanableStr = new SpannableString(policyContent);
        // Characters 6..16 cover the bracketed guideline title
        hintSpanableStr.setSpan(secretClickableSpan, 6, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpanableStr.setSpan(new BackgroundColorSpan(Color.WHITE), 6, 16, Spanned.SPAN_COMPOSING);
        // The subclass paints the range red and turns the underline off, so only the colour marks
        // the link.
        hintSpanableStr.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 6, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyContent2.setText(hintSpanableStr);
        // LinkMovementMethod passes taps on the text to the ClickableSpan; without it the link
        // would not respond.
        policyContent2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setBackLastDialogListener(OnbackLastDialogListener backLastDialogListener) {
        this.backLastDialogListener = backLastDialogListener;
    }

    /**
     * Dismisses before it notifies, so the listener runs with this dialog already closing.
     */
    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            dismiss();
            if (backLastDialogListener != null)
                backLastDialogListener.onClick();
        }
    };

    /**
     * Attached directly with no dismiss, so this listener has to close the dialog itself if that
     * is wanted.
     */
    public void setLeftButtonClickListener(View.OnClickListener clickListener) {
        leftButton.setOnClickListener(clickListener);
    }

    /**
     * The wrapper closes the dialog before it calls the given listener, so that listener does not
     * need to dismiss it.
     */
    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                rightButtonClickListener.onClick(v);
            }
        });
    }

    public interface OnbackLastDialogListener {
        void onClick();
    }
}
