/*
 * Holds the shared state of a loading spinner: its context, whether it can be cancelled, its text,
 * colours, sizes and animation timing, and the views that subclasses fill in. The text is read
 * once in the constructor from a string resource, falling back to a fixed English text when the
 * context is null.
 */
package miniapp.internal;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqmini.R;

/**
 * 菊花view基类。
 */
public abstract class LoadingViewBase {
    public Context context;
    public boolean cancelable;
    public String loadingText;
    public int messageColor = -1;
    public int spinnerColor = -1;

    public int spinnerSize = -1;

    public int messageSize = -1;

    public int durationMs = 500;

    public View contentView;

    public AnimationDrawable spinner;

    public View secondaryView;

    public TextView messageView;

    
    public LoadingViewBase(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
        // Must run after context is assigned, because getLoadingText reads it.
        this.loadingText = getLoadingText();
    }

    public final String getLoadingText() {
        String loadText = "Loading...";
        if (context != null) {
            loadText = context.getResources().getString(R.string.mini_sdk_loading_0);
        }
        return loadText;
    }
}
