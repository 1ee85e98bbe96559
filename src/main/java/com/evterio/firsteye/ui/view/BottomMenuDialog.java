package com.evterio.firsteye.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu dialog at the bottom of the screen: a title and one line per menu entry, plus cancel.
 */
public class BottomMenuDialog extends Dialog {

    private BottomMenuDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private final LinearLayout layout;

        public Builder(Context context) {
            this.context = context;
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xFFFFFFFF);
        }

        public Builder setTitle(String title) {
            layout.addView(line(title, null));
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            layout.addView(line(text, listener));
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            layout.addView(line("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            }));
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }

        private TextView line(String text, View.OnClickListener listener) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(0xFF333333);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 30, 0, 30);
            view.setOnClickListener(listener);
            return view;
        }
    }
}
