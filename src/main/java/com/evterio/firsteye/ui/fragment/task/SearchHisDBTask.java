/*
 * Loads browsing history for HisFragment. run fills itemList from DBHelper.selectSearchHisTask.
 * end appends the rows to the fragment's allList, attaching a HisAdapter the first time and
 * otherwise notifying the existing one.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.evterio.firsteye.base.DBHelper;
import com.evterio.firsteye.base.DBTask;
import com.evterio.firsteye.entity.History;
import com.evterio.firsteye.ui.fragment.adapter.HisAdapter;
import com.evterio.firsteye.ui.fragment.fourth.HisFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询浏览记录表
 */
public class SearchHisDBTask extends DBTask {
    private HisFragment mActivity;
    private List<History> itemList = new ArrayList<History>();

    public SearchHisDBTask(HisFragment mnews) {
        super(mnews.getActivity());
        mActivity = mnews;
    }

    @Override
    public void end() {
        /** 数据库查询结束  显示列表 **/
        mActivity.allList.addAll(itemList);
        // Rows are appended rather than replaced, so two runs without clearing allList list each
        // row twice. The adapter shares allList, so a notify suffices after the first run.
        if (mActivity.mAdapter == null) {
            mActivity.mAdapter = new HisAdapter(mActivity.getActivity(), mActivity.allList);
            mActivity.mListView.setAdapter(mActivity.mAdapter);
        } else {
            mActivity.mAdapter.notifyDataSetChanged();
        }
        // datalin is shown only when there are no rows at all and is left unchanged otherwise.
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
        itemList = DBHelper.selectSearchHisTask(db);
    }

}
