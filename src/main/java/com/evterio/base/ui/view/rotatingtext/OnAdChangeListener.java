package com.evterio.base.ui.view.rotatingtext;

import android.widget.TextView;

/**
 * Called each time ADTextView puts an entry on screen, with the text view now showing it and the
 * entry's index, so the caller can style the text and bind its click.
 */
public interface OnAdChangeListener {

    void DiyTextView(TextView textView, int position);
}
