package com.tencent.tmfmini.sdk.media;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;

/**
 * clicking the back button in the preview fragment replaces it with a new record fragment
 */
public class BackClickListener implements View.OnClickListener {
    public final PreviewFragment fragment;

    /**
     * create a PreviewFragment back button click listener
     * @param originFragment  the preview fragment
     */
    public BackClickListener(PreviewFragment originFragment) {
        this.fragment = originFragment;
    }

    @Override
    public void onClick(View v) {
        QMLog.d("Record-Prev", "back clicked ");
        Fragment recordFragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("recordType", PreviewFragment.getRecordType(fragment));
        recordFragment.setArguments(args);
        // The new fragment replaces the preview in the same container the activity first filled.
        // commitAllowingStateLoss lets this run even after the state has been saved.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_record_act, recordFragment).commitAllowingStateLoss();
    }
}
