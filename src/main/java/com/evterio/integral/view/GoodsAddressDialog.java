/*
 * Shows a modal dialog with a message and two text buttons from goods_address_dialog_layout. The
 * constructor inflates the layout, dims the screen behind and finds the views, so the setters work
 * right after construction. Clicking a button runs only the caller's listener; the dialog stays
 * open unless that listener closes it.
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

public class GoodsAddressDialog extends Dialog {

    private TextView leftButton;
    private TextView rightButton;
    private TextView contentTv;
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;
    


    public GoodsAddressDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public GoodsAddressDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//取消title
        setContentView(R.layout.goods_address_dialog_layout);//给Dialog设置布局

        //修改背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;//背景透明度控制, 1变为不透明, 0变为透明
        getWindow().setAttributes(lp);
        // Without FLAG_DIM_BEHIND the dimAmount set above has no visible effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    
        setCancelable(false);//设置不可以点击返回键取消
        // This call also turns cancelable back on, undoing the line above, which is why
        // onBackPressed is overridden to block the back key.
        setCanceledOnTouchOutside(true);//设置点击周围是否可以取消
        initView(context);
    }
    
    
    private void initView(Context context) {
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        contentTv = findViewById(R.id.content);
    }
    
    @Override
    public void onBackPressed() {
        //返回键不取消, 点击周围仍可取消
    }
    
    /**
     * content must hold a space: with none, start is -1 and setSpan throws; with one, start equals
     * end and nothing turns red. For "Use 200 points ok", start is 3 and end 14, so " 200 points"
     * turns red.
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
    
    /**
     * Replaces any earlier listener; unlike setLeftButton there is no null check, so the layout
     * must provide the leftButton id.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        this.leftButtonClickListener = listener;
        leftButton.setOnClickListener(leftButtonClickListener);
    }
    
    public void setRightButtonClickListener(View.OnClickListener listener) {
        this.rightButtonClickListener = listener;
        rightButton.setOnClickListener(rightButtonClickListener);
    }
}
