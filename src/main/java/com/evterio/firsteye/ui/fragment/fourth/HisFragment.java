/*
 * Shows the browsing history in a swipe-to-delete list and opens a tapped entry's url in
 * NewsDetailTabFragment through an EventBus StartBrotherEvent. Loading, deleting one entry and
 * clearing all are each handed to a database task that is built with this fragment. allList is the
 * list the tap and delete handlers index into by row position, so it must stay in the same order
 * as the rows shown. The view, listeners and first load are set up once, in the first onCreateView
 * call.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.entity.History;
import com.evterio.firsteye.entity.SwipeMenu;
import com.evterio.firsteye.entity.SwipeMenuItem;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.adapter.HisAdapter;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.fragment.task.DeleteAllHisDBTask;
import com.evterio.firsteye.ui.fragment.task.DeleteHisDBTask;
import com.evterio.firsteye.ui.fragment.task.SearchHisDBTask;
import com.evterio.firsteye.ui.view.SwipeMenuCreator;
import com.evterio.firsteye.ui.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The list, adapter, data and empty-state fields are public, and each database task below is given
 * the fragment itself.
 */
public class HisFragment extends  BaseFragment implements View.OnClickListener{
    public SwipeMenuListView mListView ;
    public HisAdapter mAdapter;
    /**
     * Row position maps straight to an index here: the item click reads the url from
     * allList.get(posi), and swipe deletion passes allList.get(position).
     */
    public List<History> allList = new ArrayList<>();
    public TextView txtno;
    public LinearLayout datalin;
    private TextView titlename,cleartxt;
    public SharedPreferencesHelper helper = null;
    private View mView;
    public static HisFragment newInstance() {

        Bundle args = new Bundle();

        HisFragment fragment = new HisFragment();
        fragment.setArguments(args);
        return fragment;
    }
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {
            String url = allList.get(posi).getUrl();
            EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // A cached view is returned unchanged, so the history query in initData runs only on first
       // creation, and onResume does not reload it.
       if (mView != null) {
            return mView;
        }
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four_coll, null);
        mListView = (SwipeMenuListView)mView.findViewById(R.id.listview);
        titlename = (TextView) mView.findViewById(R.id.titlename);
        cleartxt = (TextView) mView.findViewById(R.id.cleartxt);
        datalin = (LinearLayout) mView.findViewById(R.id.datalin);
        txtno = (TextView) mView.findViewById(R.id.txtno);
        txtno.setText("没有浏览记录");
        mView.findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        cleartxt.setOnClickListener(this);
        titlename.setText("最近浏览");
        mListView.setOnItemClickListener(onItemClick);
        initData();//初始化本地数据
        initlistView();
        return mView;
    }
    /**
     * Only starts the history query and returns nothing. SearchHisDBTask is handed this fragment.
     */
    public  void initData(){
        new SearchHisDBTask(this).execute();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.cleartxt:
                // An empty allList skips the dialog, so tapping clear with no history does
                // nothing.
                if (allList.size() > 0){
                    AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否清空？");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing everything runs in DeleteAllHisDBTask, which is given this
                            // fragment, once the user confirms.
                            new DeleteAllHisDBTask(HisFragment.this).execute();
                        }
                    });
                    builder.setNegativeButton("不清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
                break;
        }
    }
    /**
     * 设置浏览记录列表的侧滑删除菜单
     */
    private void initlistView(){
        //创建一个SwipeMenuCreator对象
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.RED));
                // The width is one fifth of getwidth(); for example, if that returns 1080, the
                // delete button is 216 wide.
                openItem.setWidth(getwidth()/5);
                openItem.setTitle("删除");
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        mListView.setMenuCreator(creator);
        // set menu item click event
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item that create adds, so this case is the delete
                // action. The entry is chosen by its row position in allList.
                switch (index) {
                    case 0:

                        new DeleteHisDBTask(HisFragment.this,allList.get(position)).execute();

                        break;
                }
            }
        });
        mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });

    }
}
