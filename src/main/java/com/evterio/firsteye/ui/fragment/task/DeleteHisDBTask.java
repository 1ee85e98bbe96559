/*
 * Deletes one history record in run. In end it removes the same object from HisFragment's allList
 * and notifies the adapter, so the screen matches the table without a reload.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.entity.History;
import com.evterio.firsteye.ui.fragment.fourth.HisFragment;

public class DeleteHisDBTask extends DBTask {

    private HisFragment mActivity;
    private History mInfo;

    public DeleteHisDBTask(HisFragment mnews, History mInfo) {
        super(mnews.getActivity());
        this.mActivity = mnews;
        this.mInfo = mInfo;
    }

    @Override
    public void end() {
        // Removes the first element for which equals(mInfo) holds. If no element matches, the list
        // stays unchanged.
        mActivity.allList.remove(mInfo);
        mActivity.mAdapter.notifyDataSetChanged();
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
        DBHelper.deleteHisByIdTask(db, mInfo);
    }


}
