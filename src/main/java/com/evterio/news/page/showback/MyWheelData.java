/*
 * Adds a titleName text to the wheel library's WheelData; MyWheelItem shows it, using an empty
 * string for null.
 */
package com.evterio.news.page.showback;

import com.wx.wheelview.common.WheelData;

public class MyWheelData extends WheelData {

    public String titleName;

}
