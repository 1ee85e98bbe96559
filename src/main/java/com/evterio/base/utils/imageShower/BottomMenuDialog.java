/*
 * Builder collects an optional title and an ordered list of MenuItem entries, and create() turns
 * them into a vertical LinearLayout of fixed-height white rows inside a new BottomMenuDialog. The
 * gaps between rows are plain views with no background, so the grey content background shows
 * through as separators. The window is then made transparent, pinned to the bottom and stretched
 * to full width. Each create() call builds a fresh dialog from the builder's current entries.
 */
package com.evterio.base.utils.imageShower;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sliding up from the bottom: an optional title, one row per menu entry and a "取消" row
 * that closes it. The entries' listeners do not close the dialog themselves. Built in code.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Private, so dialogs are only made through Builder.create, which supplies all of their
     * content.
     */
    private BottomMenuDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        /**
         * Entries in the order they were added; create() lays them out top to bottom in that
         * order.
         */
        private final List<MenuItem> menus = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            // Entries added without a colour get the same dark grey as the cancel row.
            return addMenu(text, Color.parseColor("#333333"), listener);
        }

        public Builder addMenu(String text, int textColor, View.OnClickListener listener) {
            menus.add(new MenuItem(text, textColor, listener));
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            // Called before setContentView, which the platform requires for window features.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.parseColor("#F2F2F2"));

            // A null or empty title adds neither the title row nor the separator under it.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = row(title, Color.parseColor("#999999"), 14);
                content.addView(titleView);
                content.addView(divider(1));
            }
            for (int i = 0; i < menus.size(); i++) {
                MenuItem item = menus.get(i);
                TextView menuView = row(item.text, item.textColor, 16);
                menuView.setOnClickListener(item.listener);
                content.addView(menuView);
                // Separators go only between entries: with three entries they follow the first and
                // second, none follows the third, because the 8-dp gap above the cancel row takes
                // its place.
                if (i < menus.size() - 1) {
                    content.addView(divider(1));
                }
            }
            content.addView(divider(8));
            TextView cancel = row("取消", Color.parseColor("#333333"), 16);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            content.addView(cancel);

            dialog.setContentView(content);
            // Tapping outside the rows also closes the dialog, as the cancel row does.
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // The transparent background removes the default dialog frame so the rows reach
                // the screen edges; without a window these defaults are left as they are.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(params);
            }
            return dialog;
        }

        private TextView row(String text, int color, int textSizeSp) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DPUtils.dp2px(context, 50)));
            return view;
        }

        private View divider(int heightDp) {
            View view = new View(context);
            // A height of 1 is used as one raw pixel for a hairline; any other height, such as the
            // 8 above the cancel row, goes through DPUtils.dp2px.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    heightDp == 1 ? 1 : DPUtils.dp2px(context, heightDp)));
            return view;
        }
    }

    /**
     * Immutable holder for one entry, read only by create().
     */
    private static class MenuItem {
        final String text;
        final int textColor;
        final View.OnClickListener listener;

        MenuItem(String text, int textColor, View.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }
    }
}
