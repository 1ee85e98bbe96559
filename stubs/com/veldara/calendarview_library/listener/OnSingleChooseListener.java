// Stand-in of the calendar view library (com.veldara.calendarview_library, a library module not in this tree): only the members this project calls.
package com.veldara.calendarview_library.listener;

import android.view.View;

import com.veldara.calendarview_library.bean.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}
