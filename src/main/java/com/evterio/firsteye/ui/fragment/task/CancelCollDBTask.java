/*
 * Deletes one collection record in run. Then, in end, it shows a cancelled toast and posts an
 * UpdateFragmentUIEvent with status "false", the same status CheckIsExitTask posts when no
 * matching record exists.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.entity.Collection;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.utls.UtilsTools;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

public class CancelCollDBTask extends DBTask {

    /**
     * Held only to reach its activity, both for the base task and for the toast in end.
     */
    private SwipeBackFragment mActivity;
    private Collection mInfo;

    public CancelCollDBTask(SwipeBackFragment mnews, Collection mInfo) {
        super(mnews.getActivity());
        this.mActivity = mnews;
        this.mInfo = mInfo;
    }

    @Override
    public void end() {
        UtilsTools.showShortToast(mActivity.getActivity(),"取消收藏");
        EventBus.getDefault().post(new UpdateFragmentUIEvent("false"));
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
        // Runs the base task's step before the delete.
        super.run(db);
        DBHelper.deleteCollByIdTask(db, mInfo);
    }


}
