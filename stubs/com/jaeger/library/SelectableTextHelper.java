// Stand-in of the SelectableTextHelper library (a local variant with static members, not served): makes a TextView's text selectable.
package com.jaeger.library;

import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * setTextSelectable lets the user select and copy the text through the platform's own selection
 * handles; hideShowingTextSelector clears the selection of the last view made selectable.
 */
public class SelectableTextHelper {
    private static WeakReference<TextView> lastView;

    public static void setTextSelectable(TextView textView) {
        textView.setTextIsSelectable(true);
        lastView = new WeakReference<>(textView);
    }

    public static void hideShowingTextSelector() {
        TextView textView = lastView == null ? null : lastView.get();
        if (textView != null) {
            textView.clearFocus();
        }
    }
}
