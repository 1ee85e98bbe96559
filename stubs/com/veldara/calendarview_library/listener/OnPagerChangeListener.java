// Stand-in of the calendar view library (com.veldara.calendarview_library, a library module not in this tree): only the members this project calls.
package com.veldara.calendarview_library.listener;

public interface OnPagerChangeListener {
    /**
     * date: {year, month, day} of the month now shown.
     */
    void onPagerChanged(int[] date);
}
