// Stand-in of the calendar view library (com.veldara.calendarview_library, a library module not in this tree): only the members this project calls.
package com.veldara.calendarview_library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldara.calendarview_library.bean.DateBean;
import com.veldara.calendarview_library.listener.OnPagerChangeListener;
import com.veldara.calendarview_library.listener.OnSingleChooseListener;
import com.veldara.calendarview_library.utils.CalendarUtil;

import java.util.Calendar;

/**
 * A month of days, weeks from Sunday, between a start and an end month. Dates are written
 * "year.month" or "year.month.day". A tap on a day goes to the single-choose listener (a day of the
 * month shown becomes the chosen, marked day); toSpecifyDate turns to another month within range.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private int startMonths = 1900 * 12 + 1;
    private int endMonths = 2100 * 12 + 12;
    private int shownYear;
    private int shownMonth;
    private int[] chosen;
    private OnPagerChangeListener pagerChangeListener;
    private OnSingleChooseListener singleChooseListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int[] today = CalendarUtil.getCurrentDate();
        shownYear = today[0];
        shownMonth = today[1];
    }

    public CalendarView setStartEndDate(String startDate, String endDate) {
        int[] start = parse(startDate);
        int[] end = parse(endDate);
        startMonths = start[0] * 12 + start[1];
        endMonths = end[0] * 12 + end[1];
        return this;
    }

    public CalendarView setInitDate(String date) {
        int[] init = parse(date);
        shownYear = init[0];
        shownMonth = init[1];
        return this;
    }

    public CalendarView setSingleDate(String date) {
        chosen = parse(date);
        return this;
    }

    public void init() {
        showMonth();
    }

    /**
     * Turns to the month of the date; false (and nothing changes) when it lies out of range.
     */
    public boolean toSpecifyDate(int year, int month, int day) {
        int months = year * 12 + month;
        if (months < startMonths || months > endMonths) {
            return false;
        }
        shownYear = year;
        shownMonth = month;
        showMonth();
        if (pagerChangeListener != null) {
            pagerChangeListener.onPagerChanged(new int[]{year, month, day});
        }
        return true;
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        pagerChangeListener = listener;
    }

    public void setOnSingleChooseListener(OnSingleChooseListener listener) {
        singleChooseListener = listener;
    }

    /**
     * Unlike the library's view, which pages between months by swiping, this stub shows one month
     * and turns it only through toSpecifyDate, so a swipe never fires onPagerChanged.
     */
    private void showMonth() {
        removeAllViews();
        LinearLayout header = row();
        for (String name : WEEK) {
            header.addView(cell(name, Color.GRAY));
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(shownYear, shownMonth - 1, 1);
        // Back to the Sunday on or before the first of the month; six weeks from there.
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        int shown = shownYear * 12 + shownMonth;
        for (int week = 0; week < 6; week++) {
            LinearLayout row = row();
            for (int i = 0; i < 7; i++) {
                int[] solar = {calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)};
                int months = solar[0] * 12 + solar[1];
                int type = months < shown ? 0 : months > shown ? 2 : 1;
                boolean isChosen = chosen != null && chosen.length > 2 && chosen[0] == solar[0]
                        && chosen[1] == solar[1] && chosen[2] == solar[2];
                TextView day = cell(String.valueOf(solar[2]), type == 1 ? Color.BLACK : Color.LTGRAY);
                if (isChosen && type == 1) {
                    day.setBackgroundColor(0xFFD22329);
                    day.setTextColor(Color.WHITE);
                }
                final DateBean bean = new DateBean(solar, type);
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getType() == 1) {
                            chosen = bean.getSolar();
                            showMonth();
                        }
                        if (singleChooseListener != null) {
                            singleChooseListener.onSingleChoose(v, bean);
                        }
                    }
                });
                row.addView(day);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    /**
     * "year.month[.day]" as {year, month[, day]}.
     */
    private static int[] parse(String date) {
        String[] parts = date.split("\\.");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i].trim());
        }
        return values;
    }
}
