package com.evterio.base.ui.view.rotatingtext;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A vertical text ticker: shows one entry of a list at a time and, every interval, rolls the next
 * entry up from below while the current one leaves at the top. Two text views take turns.
 */
public class ADTextView extends FrameLayout {

    private static final int MSG_NEXT = 1;
    private static final int ANIM_DURATION = 500;

    private final TextView[] textViews = new TextView[2];
    private int showing = 0;
    private List<String> texts;
    private OnAdChangeListener listener;
    private int position;
    private int interval = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT) {
                showNext();
                sendEmptyMessageDelayed(MSG_NEXT, interval);
            }
        }
    };

    public ADTextView(Context context) {
        this(context, null);
    }

    public ADTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < textViews.length; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setVisibility(i == showing ? VISIBLE : INVISIBLE);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textViews[i] = textView;
        }
    }

    /** Milliseconds each entry stays on screen; read when the next roll is scheduled. */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** Stops the rolling; init starts it again. */
    public void removeAllMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Shows the first entry at once and rolls through the rest, starting over after the last. */
    public void init(List<String> texts, OnAdChangeListener listener) {
        this.texts = texts;
        this.listener = listener;
        position = 0;
        if (texts == null || texts.isEmpty()) {
            return;
        }
        TextView current = textViews[showing];
        current.animate().cancel();
        current.setTranslationY(0);
        current.setVisibility(VISIBLE);
        textViews[1 - showing].setVisibility(INVISIBLE);
        bind(current, position);
        handler.sendEmptyMessageDelayed(MSG_NEXT, interval);
    }

    private void bind(TextView textView, int index) {
        textView.setText(texts.get(index));
        if (listener != null) {
            listener.DiyTextView(textView, index);
        }
    }

    private void showNext() {
        position = (position + 1) % texts.size();
        final TextView out = textViews[showing];
        showing = 1 - showing;
        TextView in = textViews[showing];
        bind(in, position);

        int height = getHeight();
        in.animate().cancel();
        in.setTranslationY(height);
        in.setVisibility(VISIBLE);
        in.animate().translationY(0).setDuration(ANIM_DURATION);
        out.animate().translationY(-height).setDuration(ANIM_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                out.setVisibility(INVISIBLE);
                out.setTranslationY(0);
            }
        });
    }
}
