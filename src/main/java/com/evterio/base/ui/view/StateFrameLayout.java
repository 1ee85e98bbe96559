/*
 * Inflates three state panels into itself and shows one at a time through show, which makes the
 * chosen panel VISIBLE, the other two GONE, and the layout itself VISIBLE. hideStateView passes
 * null so every panel goes GONE, then hides the whole layout. A tap on the error panel forwards to
 * the ClickLoad callback.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * Covers a page with its state: loading, empty (with a text the page may set) or a network error
 * that reloads on a tap. Hidden, it takes no room.
 */
public class StateFrameLayout extends FrameLayout {

    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private final TextView emptyText;
    private ClickLoad clickLoad;

    public interface ClickLoad {
        void loadData();
    }

    public StateFrameLayout(Context context) {
        this(context, null);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root adds the panels as children, so the lookups below find them.
        inflate(context, R.layout.febase_state_frame_layout, this);
        loadingView = findViewById(R.id.state_loading_view);
        emptyView = findViewById(R.id.state_empty_view);
        errorView = findViewById(R.id.state_error_view);
        emptyText = findViewById(R.id.state_empty_text);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each tap, so a callback set after construction still works; with none
                // set the tap does nothing.
                if (clickLoad != null) {
                    clickLoad.loadData();
                }
            }
        });
    }

    public void setClickLoad(ClickLoad clickLoad) {
        this.clickLoad = clickLoad;
    }

    /** The text of the empty state. */
    public void setTvContent(String content) {
        emptyText.setText(content);
    }

    public void showLoadingDataView() {
        show(loadingView);
    }

    public void showEmptyDataView() {
        show(emptyView);
    }

    public void showErrorDataView() {
        show(errorView);
    }

    public void hideStateView() {
        show(null);
        setVisibility(GONE);
    }

    private void show(View state) {
        // Compared by identity: null matches no panel, so all three go GONE.
        loadingView.setVisibility(state == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        // With null the layout's own visibility is left to the caller.
        if (state != null) {
            setVisibility(VISIBLE);
        }
    }
}
