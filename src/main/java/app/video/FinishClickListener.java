/*
 * Click handler that returns the recorded media to the record screen's caller. It puts the preview
 * path and the video flag into a result Intent, sets RESULT_OK and finishes the host activity.
 */
package app.video;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.tmfmini.sdk.media.PreviewFragment;

/**
 * Finish on the record preview: ends the record screen with the recorded file (extras
 * preview_path and preview_video).
 */
public class FinishClickListener implements View.OnClickListener {

    public final PreviewFragment fragment;

    public FinishClickListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity to finish, so the click is then ignored.
        if (activity == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(PreviewFragment.KEY_PEWVIEW_PATH, PreviewFragment.getPreviewPath(fragment));
        data.putExtra(PreviewFragment.KEY_PEWVIEW_ISVIDEO, PreviewFragment.isVideo(fragment));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
