/*
 * Loads saved collections for CollFragment. run fills itemList from DBHelper.selectSearchCollTask.
 * end appends those rows to the fragment's allList and shows them, creating a CollAdapter the
 * first time.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.entity.Collection;
import com.evterio.firsteye.ui.fragment.adapter.CollAdapter;
import com.evterio.firsteye.ui.fragment.fourth.CollFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询收藏记录表
 */
public class SearchCollDBTask extends DBTask {
    private CollFragment mActivity;
    /**
     * Starts empty, so end adds nothing if run never assigned a result.
     */
    private List<Collection> itemList = new ArrayList<Collection>();

    public SearchCollDBTask(CollFragment mnews) {
        super(mnews.getActivity());
        mActivity = mnews;
    }

    @Override
    public void end() {
        /** 数据库查询结束  显示列表 **/
        mActivity.allList.addAll(itemList);
        // The adapter wraps allList itself, so on later runs a notifyDataSetChanged after
        // appending is enough.
        if (mActivity.mAdapter == null) {
            mActivity.mAdapter = new CollAdapter(mActivity.getActivity(), mActivity.allList);
            mActivity.mListView.setAdapter(mActivity.mAdapter);
        } else {
            mActivity.mAdapter.notifyDataSetChanged();
        }
        // The empty-state view datalin is only ever made visible here, when allList has no rows;
        // it is never hidden.
        if (mActivity.allList.size() <= 0) {
            mActivity.datalin.setVisibility(View.VISIBLE);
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
        itemList = DBHelper.selectSearchCollTask(db);
    }

}
