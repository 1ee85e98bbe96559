/*
 * Writes one History entry to the local database by passing the database from DBTask's run to
 * DBHelper.saveSearchHisTask. The progress hooks only defer to DBTask, and end does nothing.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.entity.History;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public class SaveHisDBTask extends DBTask {
    private SwipeBackFragment mActivity;
    private History history;

    public SaveHisDBTask(SwipeBackFragment mnews, History history) {
        super(mnews.getActivity());
        mActivity = mnews;
        this.history = history;
    }

    @Override
    public void end() {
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
        // DBTask's own run executes before the insert.
        super.run(db);
        DBHelper.saveSearchHisTask(db, history);
    }

}
