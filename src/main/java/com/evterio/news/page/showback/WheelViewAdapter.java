package com.evterio.news.page.showback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Makes a MyWheelItem (day, year.month and the live's title) for each replay day; a tap on a day
 * goes to the listener with its position and data.
 */
public class WheelViewAdapter extends BaseWheelAdapter<MyWheelData> {

    private final Context context;
    private OnItemListener listener;

    public WheelViewAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected View bindView(final int position, View convertView, ViewGroup parent) {
        MyWheelItem item = convertView instanceof MyWheelItem ? (MyWheelItem) convertView : new MyWheelItem(context);
        final MyWheelData data = mList.get(position);
        item.setData(data);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click(position, data);
                }
            }
        });
        return item;
    }

    public interface OnItemListener {
        void click(int position, MyWheelData data);
    }
}
