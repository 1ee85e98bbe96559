// Stand-in of the WheelView library (com.wx.wheelview, not served by Maven): only the members this project calls.
package com.wx.wheelview.common;

/**
 * One entry of a wheel: its text.
 */
public class WheelData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
