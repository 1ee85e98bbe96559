package com.evterio.firsteye.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 此接口用于监听条目的点击事件，并把此条目信息传送到勇于执行特定的操作
 */

public interface OnItemClickListener {

    /**
     * 点击监听接口
     * @param postion 索引
     * @param view   点击的条目
     * @param rh    vh对象
     */
    void onItemClick(int postion, View view, RecyclerView.ViewHolder rh);
}
