/*
 * A date wheel of every day from today back to the start of 1990, newest first, lets the user
 * browse past programme listings; selecting a day asks ShowBackApi for that day's menu. Scrolling,
 * tapping, the calendar dialog's result and the date picker listener all write the shared
 * myear/mmonth/mday fields and then either query or move the wheel via pMap. Returned models are
 * posted on the EventBus for other subscribers. initView must run before any of these callbacks,
 * since it fills pMap and creates mApi.
 */
package com.evterio.news.page.showback;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.network.ShowBackApi;
import com.veldara.calendarview_library.utils.CalendarUtil;
import com.wx.wheelview.common.WheelData;
import com.wx.wheelview.widget.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShowBackDetailFragement extends Fragment {

    /**
     * Bundle keys used by getInstance to store the arguments and by initView to read them back.
     */
    private static final String LIVE_ID = "live_id";
    private static final  String LIVE_TITLE = "live_title";
    private static final String COMPANY_ID = "COMPANY_ID";
    private String liveId;
    private String titleName;
    private String companyId;
    private FrameLayout llCalendar;
    private WheelView1 pickShowList;
    /**
     * Maps each "yyyy-MM-dd" wheel label to its wheel index, so a date chosen elsewhere can be
     * turned back into a wheel position.
     */
    private Map<String, Integer> pMap;
    private ShowBackApi mApi;
    private int mday;
    private int mmonth;
    private int myear;
    private View view_calendar;
    private int[] cDate = CalendarUtil.getCurrentDate();

    /**
     * Set when the view is created so that the first wheel selection callback afterwards is
     * swallowed instead of firing a query.
     */
    private boolean isVisableFg = false;

    private final int MIN_YEAR = 1990;
    private final int MAX_YEAR = cDate[0] + 1;
    private final long temp = 288000000;
    private boolean isYear = true;

    private int mIndex = 0;
    private boolean isFirst = true;

    /**
     * Arguments go through setArguments so the framework can restore them when it recreates the
     * fragment; initView reads them.
     */
    public static ShowBackDetailFragement getInstance(String liveId, String livetitle, String companyId) {
        ShowBackDetailFragement show = new ShowBackDetailFragement();
        Bundle args = new Bundle();
        args.putString(LIVE_ID, liveId);
        args.putString(LIVE_TITLE,livetitle);
        args.putString(COMPANY_ID, companyId);
        show.setArguments(args);
        return show;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_show_back_fragment, container, false);
        isVisableFg = true;
        initView(view);
        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // throws if an already registered object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void su(String time){

    }

    private void initView(View view) {

        ImageView calendarSelecter = view.findViewById(R.id.time_selector);
        pickShowList = view.findViewById(R.id.wheelView);

        Calendar calendar=Calendar.getInstance();
        myear=calendar.get(Calendar.YEAR);
        mmonth=calendar.get(Calendar.MONTH)+1;
        mday=calendar.get(Calendar.DAY_OF_MONTH);

        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getString(LIVE_ID);
            titleName = args.getString(LIVE_TITLE);
            companyId = args.getString(COMPANY_ID);
        }

        calendarSelecter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CalendarShowDialog calendarShowDialog = CalendarShowDialog.getInstance(myear,mmonth,mday);
                // Request code -1 is what onActivityResult checks to recognise the calendar
                // dialog's answer.
                calendarShowDialog.setTargetFragment(ShowBackDetailFragement.this,-1);
                calendarShowDialog.show(getFragmentManager(), CalendarShowDialog.class.getSimpleName());

            }
        });

        // Each label is written with sdf, so it matches the format formatDate builds and works as
        // a pMap key.
        final List<MyWheelData> list = new ArrayList<>();
        pMap = new HashMap<>();
        calendar.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

        try {
            Date minDate = sdf.parse("1990-01-01");
            Date currentDate = new Date(System.currentTimeMillis());
            int index = 0;
            // Walks back one day at a time until the date drops below the minimum, so index 0 is
            // today and each higher index is one day earlier; if parsing the minimum fails the
            // list stays empty.
            while (currentDate.getTime() >= minDate.getTime()) {
                String Showtime = sdf.format(currentDate);
                MyWheelData wheelData = new MyWheelData();
                wheelData.setName(Showtime);
                wheelData.titleName = titleName;
                list.add(wheelData);
                calendar.clear();
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                currentDate = calendar.getTime();
                pMap.put(Showtime,index);
                index ++;
            }
        } catch (ParseException e) {
        }
        WheelViewAdapter wheelViewAdapter = new WheelViewAdapter(getActivity());
        pickShowList.setWheelAdapter(wheelViewAdapter);
        pickShowList.setWheelData(list);
        pickShowList.setSkin(WheelView.Skin.None);
        pickShowList.setWheelSize(5);//显示节目的个数
        pickShowList.setWheelClickable(false);
        // Starts on today, which is index 0.
        pickShowList.setSelection(0);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextZoom = 1.5f;
        style.textAlpha = 0.48f;
        pickShowList.setStyle(style);
        pickShowList.setDividerHeight(DPUtils.dp2px(7));

        wheelViewAdapter.setListener(new WheelViewAdapter.OnItemListener() {

            @Override
            public void click(int position, MyWheelData data) {
                if (data == null) {
                    return;
                }

                // Clamps an out-of-range position to the last item, the oldest day.
                if (position > list.size() - 1) {
                    pickShowList.setSelection(list.size() - 1);

                } else {
                    pickShowList.setSelection(position);
                }
                if (data instanceof MyWheelData) {
                    String time = data.getName();
                    if (!TextUtils.isEmpty(time)) {
                        // Labels are "yyyy-MM-dd", so the three split parts give year, month and
                        // day; the fields are kept so the calendar dialog opens on the current
                        // choice.
                        String[] timeArray = time.split("-");
                        myear = Integer.parseInt(timeArray[0]);
                        mmonth = Integer.parseInt(timeArray[1]);
                        mday = Integer.parseInt(timeArray[2]);
                    }
                    // formatDate returns a non-empty label unchanged, so the query uses the
                    // label's own text.
                    mApi.querymenu(1, formatDate(time), listener);
                }
            }
        });

        // Created after the listeners are attached but before any selection can reach them; both
        // listeners call mApi.
        mApi = new ShowBackApi(liveId,companyId);

        pickShowList.setOnWheelItemSelectedListener(new WheelView1.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Only the first callback after onCreateView is skipped, because the flag is
                // cleared here.
                if (isVisableFg) {
                    isVisableFg = false;
                    return;
                }
                // Clamps to the last item but still goes on to query the object that was passed
                // in.
                if (position > list.size() - 1) {
                    pickShowList.setSelection(list.size() - 1);

                }
                if (o == null) {
                    return;
                }
                if (o instanceof WheelData) {
                    String time = ((WheelData) o).getName();
                    if (!TextUtils.isEmpty(time)) {
                        String[] timeArray = time.split("-");
                        myear = Integer.parseInt(timeArray[0]);
                        mmonth = Integer.parseInt(timeArray[1]);
                        mday = Integer.parseInt(timeArray[2]);
                    }
                    mApi.querymenu(1, formatDate(time), listener);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the calendar dialog's request code is handled; a missing extra reads as 0 and
        // produces a key that pMap does not hold.
        if (requestCode == -1) {
            if (data != null) {
                myear = data.getIntExtra("year", 0);
                mmonth = data.getIntExtra("month", 0);
                mday = data.getIntExtra("day", 0);
                String currentDate = formatDate(null);
                // A null result means the chosen day is outside the wheel's range, for example
                // after today, so the user gets a toast instead of a move.
                final Integer integer = pMap.get(currentDate);
                if (integer != null) {
                    pickShowList.setSelection(integer.intValue());
                } else {

                    ToastUtils.show("当前日期没有节目，请过几天再来看吧！");
                }
            }

        }
    }

    /**
     * Builds "year-MM-dd" from the fields when the argument is null or empty, padding month and
     * day below 10 with a zero; for example month 3 and day 12 give "03" and "12".
     */
    public String formatDate(String date) {
        if (date != null && !"".equals(date)) {
            return date;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(myear);
        sb.append("-");
        if (mmonth < 10) {
            sb.append("0");
            sb.append(mmonth);
        } else {
            sb.append(mmonth);
        }
        sb.append("-");
        if (mday < 10) {
            sb.append("0");
            sb.append(mday);
        } else {
            sb.append(mday);
        }
        return sb.toString();
    }

    /**
     * A non-null model is posted on the EventBus for other components to show; null means the day
     * has no programmes.
     */
    ShowBackApi.MenuListener listener = new ShowBackApi.MenuListener() {
        @Override
        public void getData(LiveVideoModel model) {
            if(model!=null){
            EventBus.getDefault().post(model);
            }else{
                ToastUtils.show("当前日期没有节目");
            }

        }
    };

    /**
     * DatePicker months start at 0, so one is added to match the 1-based month in the wheel
     * labels.
     */
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myear=year;
            mmonth=monthOfYear+1;
            mday=dayOfMonth;
            String currentDate = formatDate(null);
            final Integer integer = pMap.get(currentDate);
            // Unlike onActivityResult, a date that is not on the wheel is ignored without a toast.
            if (integer != null) {
                pickShowList.setSelection(integer.intValue());
            }
        }
    };

}
