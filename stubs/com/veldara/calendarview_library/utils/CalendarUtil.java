// Stand-in of the calendar view library (com.veldara.calendarview_library, a library module not in this tree): only the members this project calls.
package com.veldara.calendarview_library.utils;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * Today as {year, month (1-12), day}.
     */
    public static int[] getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
