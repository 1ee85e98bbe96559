/*
 * Runs one capture with the system camera app. The camera writes into a cache file exposed through
 * a FileProvider URI. The file's path survives fragment recreation through the saved state, so the
 * capture is not started twice. When the result comes back, the file is handed to a new
 * PreviewFragment, which replaces this one in the record container.
 */
package com.tencent.tmfmini.sdk.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.File;

/**
 * The capture step of the record screen: the camera takes a video (recordType 2) or a photo
 * (other types) into a cache file, which is then shown in PreviewFragment. Cancelling the camera
 * ends the record screen.
 */
public class RecordFragment extends Fragment {

    private static final String TAG = "Record-Frag";
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_OUTPUT = "record_output";

    private int recordType;
    private File output;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 3 when there are no arguments or no key. Only 2 selects video; every other
        // value takes a photo.
        recordType = getArguments() == null ? 3 : getArguments().getInt("recordType", 3);
        // After recreation the capture is already running. Only the output path is restored, so
        // the camera is not launched again.
        if (savedInstanceState != null) {
            output = new File(savedInstanceState.getString(KEY_OUTPUT));
            return;
        }
        boolean video = recordType == 2;
        output = new File(requireContext().getCacheDir(), "record_" + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        // The authority must equal the package name plus ".fileprovider", matching a FileProvider
        // declared by the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".fileprovider", output);
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app needs these grants to write into the provider URI.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the output path so a recreated fragment can still find the file when the camera's
        // result arrives.
        outState.putString(KEY_OUTPUT, output.getAbsolutePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A camera that reports OK but wrote no file is treated as a cancel too.
        if (resultCode != Activity.RESULT_OK || !output.exists()) {
            QMLog.d(TAG, "capture cancelled");
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }
        Fragment preview = new PreviewFragment();
        Bundle args = new Bundle();
        args.putString(PreviewFragment.KEY_PEWVIEW_PATH, output.getAbsolutePath());
        args.putParcelable(PreviewFragment.KEY_PEWVIEW_URI, Uri.fromFile(output));
        args.putBoolean(PreviewFragment.KEY_PEWVIEW_ISVIDEO, recordType == 2);
        args.putInt("recordType", recordType);
        preview.setArguments(args);
        // The result can arrive after the state has been saved, and allowing state loss avoids an
        // exception in that case.
        getParentFragmentManager().beginTransaction().replace(R.id.container_record_act, preview).commitAllowingStateLoss();
    }
}
