/*
 * Deletes all collection records in run. Then, in end, it empties the fragment's shown list,
 * notifies its adapter and shows its datalin view, working directly on CollFragment's allList,
 * mAdapter and datalin fields.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.ui.fragment.fourth.CollFragment;

public class DeleteAllCollDBTask extends DBTask {

    private CollFragment mActivity;

    public DeleteAllCollDBTask(CollFragment mActivity) {
        super(mActivity.getActivity());
        this.mActivity = mActivity;
    }

    @Override
    public void end() {
        // Clearing the shown list matches the emptied table without reloading it.
        mActivity.allList.clear();
        mActivity.mAdapter.notifyDataSetChanged();
        mActivity.datalin.setVisibility(View.VISIBLE);
    }

    @Override
    public void progressbarShow() {
        super.progressbarShow();
    }

    @Override
    protected void progressEnd() {
        super.progressEnd();
    }

    @Override
    public void run(SQLiteDatabase db) {
        super.run(db);
        DBHelper.deleteCollTask(db);
    }


}
