/*
 * Shows an AlertDialog of three NumberPickers (year, month, day) over a start and an end date, and
 * hands the chosen date to the ResultHandler. The constructor parses both bounds and sets the
 * selection to the start. show() builds the pickers from that state and keeps the day picker's
 * maximum in step with the chosen month. The positive button clamps the pick into the range, then
 * formats it.
 */
package com.evterio.usercenter.widget.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog over a range. The range is given as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm", and
 * the result handed to {@link ResultHandler} is written the way the range's start is; in
 * {@link MODE#YMD} only year, month and day are picked and the time part is that of the range's
 * start. The picker opens on the start date.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD
    }

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final String format;
    private MODE mode = MODE.YMD;

    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        // The output format comes from the start string only, so a date-time start yields
        // date-time results even when the end is a plain date.
        this.format = formatOf(startDate);
        start.setTime(parse(startDate));
        end.setTime(parse(endDate));
        selected.setTimeInMillis(start.getTimeInMillis());
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    public void show() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        final NumberPicker year = picker(content, start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        final NumberPicker month = picker(content, 1, 12, selected.get(Calendar.MONTH) + 1);
        // The day range starts at the length of the start date's month; the listener below updates
        // it whenever the year or month changes.
        final NumberPicker day = picker(content, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar first = Calendar.getInstance();
                // clear() drops the time fields, so only the year, the month and day 1 decide the
                // month's length. For example, February gives 29 in a leap year and 28 otherwise.
                first.clear();
                first.set(year.getValue(), month.getValue() - 1, 1);
                day.setMaxValue(first.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(monthLength);
        month.setOnValueChangedListener(monthLength);

        new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the date fields are set, so the hour and minute copied from the
                        // start in the constructor stay in the result.
                        selected.set(year.getValue(), month.getValue() - 1, day.getValue());
                        // Kept inside the range.
                        if (selected.before(start)) {
                            // The year picker already limits the year, but month and day can still
                            // fall before the start or after the end within the boundary years.
                            // Such a pick becomes that bound itself, time included.
                            selected.setTimeInMillis(start.getTimeInMillis());
                        } else if (selected.after(end)) {
                            selected.setTimeInMillis(end.getTimeInMillis());
                        }
                        handler.handle(new SimpleDateFormat(format, Locale.CHINA).format(selected.getTime()));
                    }
                })
                .show();
    }

    private NumberPicker picker(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        parent.addView(picker);
        return picker;
    }

    private static String formatOf(String date) {
        // Chosen by length: a 10-character string matches "yyyy-MM-dd" exactly, and anything
        // longer is read as "yyyy-MM-dd HH:mm".
        return date.length() > DATE.length() ? DATE_TIME : DATE;
    }

    private static java.util.Date parse(String date) {
        try {
            return new SimpleDateFormat(formatOf(date), Locale.CHINA).parse(date);
        } catch (ParseException e) {
            // A string in neither format makes the constructor fail with an unchecked
            // IllegalArgumentException instead of a checked ParseException.
            throw new IllegalArgumentException("not " + DATE + " or " + DATE_TIME + ": " + date, e);
        }
    }
}
