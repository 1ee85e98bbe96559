// Stand-in of the calendar view library (com.veldara.calendarview_library, a library module not in this tree): only the members this project calls.
package com.veldara.calendarview_library.bean;

/**
 * One day cell: solar {year, month, day}; type 0 a day of the month before, 1 of the month shown,
 * 2 of the month after.
 */
public class DateBean {
    private final int[] solar;
    private final int type;

    public DateBean(int[] solar, int type) {
        this.solar = solar;
        this.type = type;
    }

    public int[] getSolar() {
        return solar;
    }

    public int getType() {
        return type;
    }
}
