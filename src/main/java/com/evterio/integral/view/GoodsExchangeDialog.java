/*
 * Shows a modal confirm dialog with a message and two text buttons from
 * goods_exchange_dialog_layout. The constructor builds everything, so the setters can be called
 * right after it. setContent colors part of the message red, and each button runs only the
 * listener the caller passes; the dialog does not close itself on a click.
 */
package com.evterio.integral.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.integral.R;

public class GoodsExchangeDialog extends Dialog {

    private TextView leftButton;
    private TextView rightButton;
    private TextView contentTv;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;
    


    public GoodsExchangeDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public GoodsExchangeDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消title
        setContentView(R.layout.goods_exchange_dialog_layout);//给Dialog设置布局

        //修改背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;//背景透明度控制, 1变为不透明, 0变为透明
        getWindow().setAttributes(lp);
        // The dim flag is what makes the 0.5 dimAmount above take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    
        setCancelable(false);//设置不可以点击返回键取消
        // Turning on cancel-on-touch-outside also makes the dialog cancelable again, overriding
        // the line above.
        setCanceledOnTouchOutside(true);//设置点击周围是否可以取消
        initView(context);
    }

    /**
     * Empty on purpose: since the dialog is cancelable again, this override is what keeps the back
     * key from closing it.
     */
    @Override
    public void onBackPressed() {
        //返回键不取消
    }
    
    
    private void initView(Context context) {
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        contentTv = findViewById(R.id.content);
    }
    
    /**
     * Colors the text from the first space up to, not including, the last space. For "Pay 50
     * points now", start is 3 and end 13, so " 50 points" turns red. Text with no space makes
     * start -1 and setSpan throws.
     */
    public void setContent(String content) {
        int start = content.indexOf(" ");
        int end = content.lastIndexOf(" ");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1A1A")), start, end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentTv.setText(spannableString);
    }
    
    public void setLeftButton(String text) {
        if (leftButton != null) {
            leftButton.setText(text);
        }
    }
    
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonClickListener = listener;
        leftButton.setOnClickListener(leftButtonClickListener);
    }
    
    /**
     * Replaces any earlier listener; the right button's label comes only from the layout, as there
     * is no setter for it.
     */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButtonClickListener = listener;
        rightButton.setOnClickListener(rightButtonClickListener);
    }
}
