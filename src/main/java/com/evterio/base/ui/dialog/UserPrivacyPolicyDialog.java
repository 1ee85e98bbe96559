/*
 * Shows a privacy policy summary with links to the user agreement and the privacy policy, in a
 * dialog that the back key and outside taps cannot cancel. The summary inserts the app name twice
 * and marks its two bracketed titles as links, and a second line repeats both links. Both links
 * open the same agreement screen through Router, passing page 1 for the user agreement and page 2
 * for the privacy policy. The two buttons carry only the caller's listeners, so the caller decides
 * when the dialog closes.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.evterio.base.router.Router;

public class UserPrivacyPolicyDialog extends Dialog {

    private TextView policyContent;
    private TextView jumpText;

    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;

    private TextView leftButton;
    private TextView rightButton;

    public UserPrivacyPolicyDialog(Context context) {
        this(context, R.style.CommonDialog);
    }


    public UserPrivacyPolicyDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_beatback_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView(context);
    }

    /**
     * Called from the constructor after the field initializers have run, so both ClickableSpan
     * fields are ready to attach.
     */
    private void initView(Context context) {
        policyContent = findViewById(R.id.policyContent);
        jumpText = findViewById(R.id.jumpText);

        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        // Reads the app name from the context RippleApi returns, not from the dialog's own
        // context.
        String appName = RippleApi.getInstance().getContext().getString(R.string.app_name);
        String policyText = String.format("本《隐私政策》将向您说明：\n\n 1、%s在您未登录账户时提供浏览、搜索等基本服务，可能会收集和使用您的相关信息。\n\n 2、%s在您登录账户后，为给您提供系统性服务，可能会收集您的相关敏感信息。 \n\n 3、请您认真阅读《用户协议》和《隐私政策》。点击“同意”，将视为您接受其的完整内容。", appName, appName);
        // The text ends with 《用户协议》和《隐私政策》 and then a 21-character closing sentence. So
        // length-27..length-21 is 《隐私政策》, length-28 is 和, and length-34..length-28 is 《用户协议》.
        SpannableString hintSpanableStr = new SpannableString(policyText);
        // Link ranges are counted from the end of the text, since the app name length varies
        hintSpanableStr.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), policyText.length() - 34, policyText.length() - 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpanableStr.setSpan(userClickableSpan, policyText.length() - 34, policyText.length() - 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each UnderlineSpan subclass paints its range red with no underline, so colour alone
        // marks a link.
        hintSpanableStr.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, policyText.length() - 34, policyText.length() - 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same secretClickableSpan instance is attached again in the second line; it keeps no
        // per-text state.
        hintSpanableStr.setSpan(secretClickableSpan, policyText.length() - 27, policyText.length() - 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintSpanableStr.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), policyText.length() - 27, policyText.length() - 21, Spanned.SPAN_COMPOSING);
        hintSpanableStr.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, policyText.length() - 27, policyText.length() - 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        policyContent.setText(hintSpanableStr);
        // LinkMovementMethod makes the ClickableSpans respond to taps.
        policyContent.setMovementMethod(LinkMovementMethod.getInstance());

        // In this 17-character line, 4..10 is 《用户协议》 and 11..17 is 《隐私政策》, with 和 at index 10
        // between them.
        SpannableString jumpTextSpan = new SpannableString("前往查看《用户协议》和《隐私政策》");
        jumpTextSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 4, 10, Spanned.SPAN_COMPOSING);
        jumpTextSpan.setSpan(userClickableSpan, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpTextSpan.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpTextSpan.setSpan(new BackgroundColorSpan(Color.parseColor("#ffffff")), 11, 17, Spanned.SPAN_COMPOSING);
        jumpTextSpan.setSpan(secretClickableSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpTextSpan.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#ea5358"));
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        jumpText.setText(jumpTextSpan);
        jumpText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Opens the agreement screen with page 1, using the tapped view's context; the dialog stays
     * open.
     */
    private ClickableSpan userClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 1);
            Router.launchUserAgreementActivity(widget.getContext(), bundle);
        }
    };

    /**
     * Works like userClickableSpan but passes page 2, and is used for the privacy policy title.
     */
    private ClickableSpan secretClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            Bundle bundle = new Bundle();
            bundle.putInt("page", 2);
            Router.launchUserAgreementActivity(widget.getContext(), bundle);
        }
    };


    /**
     * Skipped if the left button was not found in the layout.
     */
    public void setLeftButton(String text) {
        if (leftButton != null)
            leftButton.setText(text);
    }

    /**
     * Stores the listener and attaches it at once, so a later call replaces it; neither button
     * listener dismisses the dialog.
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
