/*
 * Shows a full-screen calendar dialog where the user picks one day, and hands that day to the
 * fragment that targeted it. getInstance packs the starting year, month and day into the
 * arguments, and onViewCreated reads them into myear, mmonth and mday before it builds the
 * CalendarView and two wheel pickers. Paging the calendar or confirming the wheels rewrites myear
 * and mmonth and the header text. Tapping a day of type 1 sends the date through the target
 * fragment's onActivityResult and dismisses the dialog. tempYear and tempMonth hold the wheel
 * choice until confirm copies them into the shared fields.
 */
package com.evterio.news.page.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.page.showback.MyWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.veldara.calendarview_library.CalendarView;
import com.veldara.calendarview_library.bean.DateBean;
import com.veldara.calendarview_library.listener.OnPagerChangeListener;
import com.veldara.calendarview_library.listener.OnSingleChooseListener;
import com.veldara.calendarview_library.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarShowDialog extends DialogFragment implements View.OnClickListener {
    /**
     * These start from the arguments and then follow the month the calendar shows; mday changes
     * only when a day is tapped.
     */
    public int myear;
    public int mmonth;
    public int mday;
    /**
     * Lower bound of both the calendar range and the year wheel; wheel index i maps to year
     * MIN_YEAR + i, so 1989 is index 0 and 1995 is index 6.
     */
    public static final int MIN_YEAR = 1989;
    /**
     * Read once when the class loads; index 0 is the year and index 1 the month, as setInitDate
     * uses them.
     */
    public static int cDate[] = CalendarUtil.getCurrentDate();// 获取当前日期
    /**
     * The last year offered is one past the year in cDate, so if that year is Y, both the calendar
     * and the wheel stop at Y+1.
     */
    public static final int MAX_YEAR = cDate[0] + 1;
    private Context context;
    private int type;
    private CalendarView calendarView;
    private TextView tvYear, tvMonth;
    private LinearLayout ll_time;
    private WheelView wv1, wv2;
    /**
     * Wheel choice not yet applied; it reaches myear and mmonth only when the calendar accepts it
     * on confirm.
     */
    private int tempYear, tempMonth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;// 弹窗位置
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Values travel in the arguments bundle so they survive recreation; month is later used
     * 1-based, as mmonth - 1 for the wheel index and directly in the date string.
     */
    public static CalendarShowDialog getInstance(int year, int month, int day) {
        CalendarShowDialog calendarShowDialog = new CalendarShowDialog();
        calendarShowDialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        calendarShowDialog.setArguments(bundle);
        return calendarShowDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.xdialog_fragment_dialog);// 规定dialog样式
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_calendar_pop_up, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Two tap areas: view_dismiss closes the whole dialog, while view_dismiss1 only hides the
        // year/month wheel panel.
        View childDismiss = view.findViewById(R.id.view_dismiss);
        View childDismiss1 = view.findViewById(R.id.view_dismiss1);
        ll_time = view.findViewById(R.id.ll_time);
        childDismiss1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_time.setVisibility(View.GONE);
            }
        });
        childDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarShowDialog.this.dismiss();
            }
        });
        calendarView = view.findViewById(R.id.calendar);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);
        TextView tv_confim = view.findViewById(R.id.tv_confim);

        LinearLayout ll_year_day = view.findViewById(R.id.ll_year_day);
        ll_year_day.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_confim.setOnClickListener(this);
        tvYear = view.findViewById(R.id.tv_year);
        tvMonth = view.findViewById(R.id.tv_month);

        Bundle arguments = getArguments();
        // These are read before init because the highlighted single date is built from them.
        if (arguments != null) {
            myear = arguments.getInt("year");
            mmonth = arguments.getInt("month");
            mday = arguments.getInt("day");
        }

        // Dates are dot-separated year.month.day strings; the range runs from December 1 of
        // MIN_YEAR to December 30 of MAX_YEAR, the first page shown is the current month, and the
        // highlighted day is the one passed in.
        calendarView.setStartEndDate(MIN_YEAR + ".12.1", MAX_YEAR + ".12.30")
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(myear + "." + mmonth + "." + mday)
                .init();

        tvYear.setText("-" + myear + " 年-");
        tvMonth.setText("-" + mmonth + " 月-");

        // Swiping to another month rewrites myear and mmonth, so opening the wheels later starts
        // on the shown month rather than the argument.
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                myear = date[0];
                mmonth = date[1];
                tvYear.setText("-" + myear + " 年-");
                tvMonth.setText("-" + mmonth + " 月-");
            }
        });


        calendarView.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // Only a DateBean of type 1 is handled; any other type is ignored and the dialog
                // stays open.
                if (date.getType() == 1) {
                    myear = date.getSolar()[0];
                    mmonth = date.getSolar()[1];
                    mday = date.getSolar()[2];
                    tvYear.setText("-" + myear + " 年-");
                    tvMonth.setText("-" + mmonth + " 月-");

                    Intent intent = new Intent();
                    intent.putExtra("year", myear);
                    intent.putExtra("month", mmonth);
                    intent.putExtra("day", mday);
                    // The result is delivered by calling the target fragment directly with
                    // RESULT_OK in both code slots, so a target fragment must be set before the
                    // dialog is shown.
                    getTargetFragment().onActivityResult(Activity.RESULT_OK, Activity.RESULT_OK, intent);
                    CalendarShowDialog.this.dismiss();
                }
            }
        });

        //日历初始化参数
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        final Calendar singleDate = Calendar.getInstance();
        startDate.set(MIN_YEAR, 1, 1);
        endDate.set(MAX_YEAR, 12, 29);
        singleDate.set(myear, mmonth, mday);

        //自定义的滚轮
        final List<String> yearList = new ArrayList<>();
        final List<String> monthList = new ArrayList<>();


        // Year labels run from MIN_YEAR to MAX_YEAR inclusive and month labels from 1 to 12, so a
        // label's position is its wheel index.
        for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
            yearList.add(i + "");
        }
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + "");
        }

        //自定义的日历选择
        wv1 = (WheelView) view.findViewById(R.id.wv1);
        wv2 = (WheelView) view.findViewById(R.id.wv2);
        wv1.setCyclic(false);
        wv2.setCyclic(false);
        wv1.setAdapter(new MyWheelAdapter(yearList));
        // Converts the year to a wheel index, e.g. 1995 - 1989 = 6; the month wheel likewise uses
        // mmonth - 1.
        wv1.setCurrentItem(myear - MIN_YEAR);
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Parses the label back to a number instead of converting the index, so the value
                // is the year shown.
                tempYear = Integer.parseInt(yearList.get(index));
            }
        });
        wv2.setAdapter(new MyWheelAdapter(monthList));
        wv2.setCurrentItem(mmonth - 1);

        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tempMonth = Integer.parseInt(monthList.get(index));
            }
        });

        // 滚轮选择的初始值
        tempYear = myear;
        tempMonth = mmonth;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_year_day) {
            // Reopening the panel resyncs the wheels and temp values with the shown month,
            // dropping any earlier choice that was cancelled.
            wv1.setCurrentItem(myear - MIN_YEAR);
            wv2.setCurrentItem(mmonth - 1);
            tempYear = myear;
            tempMonth = mmonth;
            ll_time.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_cancle) {
            ll_time.setVisibility(View.GONE);
        } else if (id == R.id.tv_confim) {
            // toSpecifyDate returns whether the jump worked, keeping mday as the day; on false the
            // fields and panel stay as they are and a toast asks the user to choose again.
            boolean isInit = calendarView.toSpecifyDate(tempYear, tempMonth, mday);
            if (isInit) {
                myear = tempYear;
                mmonth = tempMonth;
                tvYear.setText("-" + myear + " 年-");
                tvMonth.setText("-" + mmonth + " 月-");
                ll_time.setVisibility(View.GONE);
            } else {
                ToastUtils.show("日期越界，请重新选择");
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("zz", "aaa");
    }
}
