/*
 * Turns a TextView into a resend countdown. While running it is unclickable, gray and shows the
 * whole seconds left; when it finishes it goes back to a clickable resend label.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.evterio.firsteye.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59400 ms shows 59. The span below colors characters 0 and
        // 1 red: both digits for two-digit counts, but a digit and the unit character below ten.
        mTextView.setText(millisUntilFinished / 1000 + "秒后重发");

        mTextView.setBackgroundResource(R.drawable.btn_gray_tran_rect);
        mTextView.setTextColor(Color.parseColor("#A6A3A3"));
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());  //获取录入的字符串
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);  //创建前景色
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  //作用于start~end索引之间的字符串
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);

        mTextView.setBackgroundResource(R.drawable.btn_gray_while_rect);
        mTextView.setTextColor(Color.parseColor("#E42626"));
    }
}
