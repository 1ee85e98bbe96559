/*
 * Looks up the records that match a collection in run. In end it posts UpdateFragmentUIEvent
 * "true" if at least one record was found and "false" otherwise, so subscribers learn whether the
 * item is already stored.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.entity.Collection;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;

import java.util.ArrayList;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;

public class CheckIsExitTask extends DBTask {

    private SwipeBackFragment mActivity;
    private boolean flag;
    private Collection collection;
    /**
     * Starts empty, so end posts "false" if run has not stored a result.
     */
    ArrayList<Collection> itemList = new ArrayList<>();


    public CheckIsExitTask(SwipeBackFragment mActivity, Collection collection) {
        super(mActivity.getActivity());
        this.mActivity = mActivity;
        this.collection = collection;
    }

    @Override
    public void end() {
        if (itemList.size()>0) {
            EventBus.getDefault().post(new UpdateFragmentUIEvent("true"));
        } else {
            EventBus.getDefault().post(new UpdateFragmentUIEvent("false"));
        }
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
        // Replaces the list with the query result, and end checks its size.
        itemList = DBHelper.CheckCollTask(db, collection);
    }


}
