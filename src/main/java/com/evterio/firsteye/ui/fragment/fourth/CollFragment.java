/*
 * Shows the saved collection list, loaded from a local database by SearchCollDBTask when the view
 * is first built. Tapping a row opens NewsDetailTabFragment for that entry's URL through a
 * StartBrotherEvent. Swiping a row reveals a single delete action run by DeleteCollDBTask, and the
 * clear text empties everything with DeleteAllCollDBTask after a confirmation. The database tasks
 * are handed this fragment, and allList, the adapter and the empty-state views are public fields.
 * allList must stay in the order of the displayed rows for position lookups to hit the right
 * entry.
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
import com.evterio.firsteye.entity.Collection;
import com.evterio.firsteye.entity.SwipeMenu;
import com.evterio.firsteye.entity.SwipeMenuItem;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.ui.fragment.adapter.CollAdapter;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;
import com.evterio.firsteye.ui.fragment.task.DeleteAllCollDBTask;
import com.evterio.firsteye.ui.fragment.task.DeleteCollDBTask;
import com.evterio.firsteye.ui.fragment.task.SearchCollDBTask;
import com.evterio.firsteye.ui.view.SwipeMenuCreator;
import com.evterio.firsteye.ui.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    public CollAdapter mAdapter;
    private TextView titlename,cleartxt;
    private TextView exitbtn,logintxt;
    public SharedPreferencesHelper helper = null;
    public LinearLayout datalin;
    public TextView txtno;
    public SwipeMenuListView mListView;

    public static CollFragment newInstance() {
        Bundle args = new Bundle();
        CollFragment fragment = new CollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A kept view is returned as it is, so the list is not reloaded on a return visit;
        // initData runs only on first creation.
        if ( null != mView) {
            return mView;
        }
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four_coll, null);
        mListView = (SwipeMenuListView) mView.findViewById(R.id.listview);
        titlename = (TextView) mView.findViewById(R.id.titlename);
        cleartxt = (TextView) mView.findViewById(R.id.cleartxt);
        datalin = (LinearLayout) mView.findViewById(R.id.datalin);
        txtno = (TextView) mView.findViewById(R.id.txtno);
        txtno.setText("没有收藏记录");
        mView.findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop();
            }
        });
        cleartxt.setOnClickListener(this);
        titlename.setText("我的收藏");
        mListView.setOnItemClickListener(onItemClick);
        initData();
        initlistView();
        return mView;
    }
    /**
     * Backing list for the position lookups in the row-click and swipe-delete handlers; while it
     * is empty, the clear confirmation never appears.
     */
    public List<Collection> allList = new ArrayList<Collection>();

    public void initData() {
        new SearchCollDBTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String url = allList.get(position).getUrl();
            EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cleartxt:
                // The confirmation appears only when there is at least one entry; with an empty
                // list the tap does nothing. Confirming runs DeleteAllCollDBTask on this fragment,
                // and declining only dismisses the dialog.
                if (allList.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否清空？");
                    builder.setPositiveButton("清空",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    new DeleteAllCollDBTask(CollFragment.this).execute();
                                }
                            });
                    builder.setNegativeButton("不清空",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives each row one red delete button that is one fifth of getwidth() wide; for example, a
     * width of 1080 gives 216.
     */
    private void initlistView(){
        // create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create the delete item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.RED));
                // set item width
                openItem.setWidth(getwidth() / 5);
                // set item title
                openItem.setTitle("删除");
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only item the creator adds, so it is the only case handled; the
                // entry to delete is taken from allList by row position.
                switch (index){
                    case 0:
                        new DeleteCollDBTask(CollFragment.this,allList.get(position)).execute();
                        break;
                }
            }
        });
        // The swipe start and end callbacks are set but do nothing.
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
