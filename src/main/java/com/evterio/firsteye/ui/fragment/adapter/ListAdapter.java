/*
 * Feeds the list inside ThirdTabNewFragment: each row is a titled BigInfo group whose BigItem
 * entries fill an embedded GridView through ThirdGridAdapter. Tapping a grid cell posts a
 * StartBrotherEvent on the default EventBus carrying a ThirdListPageFragment for that item's name.
 * Because a GridView nested in a list does not size itself to all its rows, getView sets each
 * grid's height explicitly after binding its adapter.
 */
package com.evterio.firsteye.ui.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evterio.firsteye.R;
import com.evterio.firsteye.entity.BigInfo;
import com.evterio.firsteye.entity.BigItem;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.third.ThirdListPageFragment;
import com.evterio.firsteye.ui.fragment.third.ThirdTabNewFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListAdapter extends BaseAdapter {
    /**
     * The owning fragment, used for its Activity's inflater and passed on to each
     * ThirdGridAdapter.
     */
    private ThirdTabNewFragment mContext;
    protected LayoutInflater mInflater;
    List<BigInfo> mNewInfoList;
    private int lastPosition = -1;

    public ListAdapter(ThirdTabNewFragment mActivity, List<BigInfo> mInfoList) {
        this.mContext = mActivity;
        this.mNewInfoList = mInfoList;
        this.mInflater = LayoutInflater.from(mContext.getActivity());
    }

    @Override
    public int getCount() {
        return mNewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView titletxt;
        GridView qxGridView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final BigInfo mInfo = mNewInfoList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_tab_three_new_item, null);
            viewHolder = new ViewHolder();
            viewHolder.titletxt = (TextView) convertView.findViewById(R.id.titletxt);
            viewHolder.qxGridView = (GridView) convertView.findViewById(R.id.qxGridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A new grid adapter and click listener are set on every bind, recycled rows included, so
        // a reused grid always shows this row's items.
        ThirdGridAdapter adapter = new ThirdGridAdapter(mContext,mInfo.getItemList());
        viewHolder.qxGridView.setAdapter(adapter);
        viewHolder.qxGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped cell's index, shadowing the row position, and picks
                // the BigItem whose name opens the page.
                EventBus.getDefault().post(new StartBrotherEvent(ThirdListPageFragment.newInstance(mInfo.getItemList().get(position).getItemName())));
            }
        });
        // Must follow setAdapter, since the height is measured from the adapter just set.
        setListViewHeightBasedOnChildren(viewHolder.qxGridView);
        viewHolder.titletxt.setText(mInfo.getTitlename());
        return convertView;
    }

    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取GridView对应的Adapter
        android.widget.ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Assumes four columns and measures one cell per row: 9 items measure cells 0, 4 and 8 for
        // three rows.
        int ColumnNum=4;
        for (int i = 0; i < listAdapter.getCount(); i+=ColumnNum) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each cell reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计各行的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Above four items, count / 4 times 30 is added for spacing: 9 items add 2 × 30 = 60, 8
        // items also add 60, and 5 to 7 items add 30.
        if (listAdapter.getCount()>4) {
            // 多于一行时每行额外加30的间距
            params.height = totalHeight + (listAdapter.getCount() / 4)*30;
        }else{
            params.height = totalHeight;
        }
        // params.height最后得到整个GridView完整显示需要的高度
        ((ViewGroup.MarginLayoutParams) params).setMargins(30, 30, 30, 50);
        // The params are cast to MarginLayoutParams, so the grid's parent must supply that type;
        // margins are set to 30, 30, 30, 50.
        listView.setLayoutParams(params);
    }


}
