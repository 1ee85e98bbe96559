package com.evterio.base.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.business.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The bar at the top of a page that follows a background publish: how many of its files are
 * uploaded, then whether the publish went through. It hides itself a moment after the end.
 */
public class UploadProgressView extends LinearLayout {

    private static final long HIDE_DELAY_MS = 2000;

    private final TextView tvMessage;
    private final ProgressBar progressBar;
    private int total;
    private int success;
    private boolean finished;
    private boolean result;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public UploadProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.febase_upload_progress_view, this);
        tvMessage = findViewById(R.id.tv_upload_message);
        progressBar = findViewById(R.id.pb_upload_progress);
    }

    /**
     * Writes the current state into the bar.
     */
    public void showTopMessage() {
        if (finished) {
            tvMessage.setText(result ? R.string.febase_publish_success : R.string.febase_publish_fail);
            progressBar.setProgress(result ? 100 : 0);
        } else if (total > 0) {
            tvMessage.setText(getContext().getString(R.string.febase_publish_uploading, success, total));
            progressBar.setProgress(success * 100 / total);
        } else {
            tvMessage.setText(R.string.febase_publish_running);
            progressBar.setProgress(0);
        }
    }

    /**
     * @param total   number of files to upload
     * @param success number uploaded so far
     * @param list    the local paths being uploaded
     * @param type    the publish type
     */
    public void updateProgress(int total, int success, List<String> list, int type) {
        removeCallbacks(hideTask);
        this.total = total;
        this.success = success;
        this.finished = false;
        setVisibility(VISIBLE);
        showTopMessage();
    }

    public void complete(boolean result) {
        this.finished = true;
        this.result = result;
        setVisibility(VISIBLE);
        showTopMessage();
        postDelayed(hideTask, HIDE_DELAY_MS);
    }

    /**
     * @param isNeedRefresh true when the list showing the published content should reload
     */
    public void uploadSuccess(boolean isNeedRefresh) {
        if (isNeedRefresh) {
            RefreshEvent event = new RefreshEvent();
            event.refresh = 0;
            EventBus.getDefault().post(event);
        }
    }
}
