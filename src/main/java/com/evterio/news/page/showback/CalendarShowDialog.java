/*
 * Full-screen dialog for picking a day. It shows a month calendar preset to the date passed to
 * getInstance, with year and month header texts. A panel of two wheels, one for year and one for
 * month, lets the user jump to another month. myear, mmonth and mday hold the committed selection
 * and are updated by calendar paging, wheel confirmation and day taps, while tempYear and
 * tempMonth hold wheel values not yet confirmed. Tapping a day of type 1 sends year, month and day
 * to the target fragment's onActivityResult and closes the dialog, so the caller must set a target
 * fragment before showing it.
 */
package com.evterio.news.page.showback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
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

/**
 * 直播回看的时间弹窗
 */
public class CalendarShowDialog extends DialogFragment implements View.OnClickListener {
    private CalendarView calendarView;
    private Context context;

    private TextView tvYear;
    private TextView tvMonth;
    /**
     * Month is 1-based, matching monthList 1..12 and the mmonth - 1 wheel index.
     */
    public int myear;
    public int mmonth;
    public int mday;
    /**
     * Computed once when the class loads, so MAX_YEAR is fixed at that load's year plus one; index
     * 0 is the year and index 1 the month, as used in setInitDate.
     */
    public static int [] cDate =  CalendarUtil.getCurrentDate();
    public static final int MIN_YEAR = 1989;  //最小年份
    public static final int MAX_YEAR = cDate[0] + 1;  //最大年份
    private LinearLayout ll_time;
    private WheelView wv1;
    private WheelView wv2;
    /**
     * Wheel picks held until confirm; they are copied into myear and mmonth only when the calendar
     * accepts the target month.
     */
    private int tempYear;
    private int tempMonth;
    private int type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    /**
     * Window attributes are set here, after the dialog exists: the window is centered, fills the
     * screen in both directions with zero decor padding, and pans rather than resizes for the soft
     * keyboard.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        //设置输入框模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT ;
        lp.height =WindowManager.LayoutParams.MATCH_PARENT ;
        window.setAttributes(lp);
    }
    /**
     * Arguments are stored in a Bundle so they survive recreation; example getInstance(2020, 5,
     * 12) preselects 2020.5.12.
     */
    public static CalendarShowDialog getInstance(int year,int month,int day) {
        CalendarShowDialog dialog = new CalendarShowDialog();
        dialog.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        dialog.setArguments(bundle);
        return dialog;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.xdialog_fragment_dialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_calendar_pop_up, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // view_dismiss closes the whole dialog, while view_dismiss1 only hides the wheel panel.
        View v1 = view.findViewById(R.id.view_dismiss);
        View mask = view.findViewById(R.id.view_dismiss1);
        ll_time = view.findViewById(R.id.ll_time);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ll_time.setVisibility(View.GONE);
            }
        });

        v1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        calendarView = view.findViewById(R.id.calendar);
        TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView confim = view.findViewById(R.id.tv_confim);
        LinearLayout llYearDay = view.findViewById(R.id.ll_year_day);

        llYearDay.setOnClickListener(CalendarShowDialog.this);
        cancle.setOnClickListener(CalendarShowDialog.this);
        confim.setOnClickListener(CalendarShowDialog.this);
        tvYear = view.findViewById(R.id.tv_year);
        tvMonth = view.findViewById(R.id.tv_month);

        // Without arguments the date fields stay 0.
        Bundle mBundle = getArguments();
        if (null != mBundle) {
            myear = mBundle.getInt("year");
            mmonth = mBundle.getInt("month");
            mday = mBundle.getInt("day");
        }

        // Dates use the dotted year.month.day form: the range runs from 1989.12.1 to
        // MAX_YEAR.12.30, the first page shown is the current year and month, and the preselected
        // day is built from the arguments, for example 2020.5.12.
        calendarView
                .setStartEndDate(MIN_YEAR + ".12" + ".1", MAX_YEAR + ".12" + ".30")
                .setInitDate(cDate[0] + "." + cDate[1])
                .setSingleDate(myear + "." + mmonth + "." + mday)
                .init();

        tvYear.setText("-" + myear + " 年-");
        tvMonth.setText("-" + mmonth + " 月-");
        // Paging keeps myear and mmonth on the visible month, so the wheels reopen at the month
        // being shown.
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
                // Only dates whose getType() is 1 are taken; any other tap does nothing.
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
                    // RESULT_OK is passed as both request code and result code, so the receiving
                    // fragment must check for that value to recognise this result.
                    getTargetFragment().onActivityResult(Activity.RESULT_OK, Activity.RESULT_OK, intent);
                    dismiss();
                }
            }
        });


        Calendar minCal = Calendar.getInstance();
        Calendar maxCal = Calendar.getInstance();
        Calendar selectedCal = Calendar.getInstance();

        minCal.set(MIN_YEAR, 1 , 1);
        maxCal.set(MAX_YEAR, 12, 29);

        selectedCal.set(myear, mmonth, mday);


        // Year index i corresponds to year MIN_YEAR + i; for example 2020 sits at index 31.
        final  List<String> yearList = new ArrayList<>();
        final List<String> monthList = new ArrayList<>();

        for (int i = MIN_YEAR; i <= MAX_YEAR; i++) {
            yearList.add(i + "");
        }
        for (int i = 1; i <= 12; i++) {
            monthList.add(i + "");
        }

       wv1 = (WheelView) view.findViewById(R.id.wv1);
       wv2 = (WheelView) view.findViewById(R.id.wv2);
        wv1.setCyclic(false);
        wv2.setCyclic(false);

        wv1.setAdapter(new MyWheelAdapter(yearList));
        wv1.setCurrentItem(myear-MIN_YEAR-1);
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Wheel selection only updates the temp values; nothing changes until confirm.
                tempYear = Integer.parseInt(yearList.get(index));
            }
        });
        wv2.setAdapter( new MyWheelAdapter(monthList));
        wv2.setCurrentItem(mmonth - 1);
        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                tempMonth = Integer.parseInt(monthList.get(index));
            }
        });
        // Seeding the temps lets confirm work even if neither wheel was moved.
        tempYear = myear;
        tempMonth = mmonth;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_year_day) {
            // Opening the panel points the wheels at the committed month, for example 2020 gives
            // index 31 and month 5 gives index 4, and resets the temps so earlier unconfirmed
            // scrolling is discarded.
            wv1.setCurrentItem(myear-MIN_YEAR);
            wv2.setCurrentItem(mmonth - 1);
            tempYear = myear;
            tempMonth = mmonth;
            ll_time.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_cancle) {
            ll_time.setVisibility(View.GONE);
        } else if (id == R.id.tv_confim) {
            // The current mday is kept, and the calendar's toSpecifyDate result decides the
            // outcome: true commits the new year and month and closes the panel, false shows a
            // toast and leaves the panel open.
            if (calendarView.toSpecifyDate(tempYear,tempMonth,mday)) {
                myear = tempYear;
                mmonth = tempMonth;
                tvYear.setText("-" + myear + " 年-");
                tvMonth.setText("-" + mmonth + " 月-");
                ll_time.setVisibility(View.GONE);
            }else {
                ToastUtils.show("日期越界，请重新选择");
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e("zz","aaa");
    }
}
