/*
 * Stores one Collection record in the local database. run passes the database from DBTask to
 * DBHelper.saveSearchCollTask. progressEnd then shows a toast saying the item was saved and posts
 * UpdateFragmentUIEvent("true").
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

public class SaveCollDBTask extends DBTask {
    private SwipeBackFragment mActivity;
    private Collection collection;

    public SaveCollDBTask(SwipeBackFragment mnews, Collection collection) {
        // The fragment's activity is the context, so the fragment must be attached when this is
        // built.
        super(mnews.getActivity());
        mActivity = mnews;
        this.collection = collection;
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
        // The fragment may have closed while the write ran; in that case the toast is skipped, but
        // the update event is still posted.
        if (mActivity != null && mActivity.getActivity() != null) {
            UtilsTools.showShortToast(mActivity.getActivity(), "收藏成功");
        }
        EventBus.getDefault().post(new UpdateFragmentUIEvent("true"));
    }


    @Override
    public void run(SQLiteDatabase db) {
        super.run(db);
        DBHelper.saveSearchCollTask(db, collection);
    }

}
