/*
 * Holds three mode labels that CircleHomeFragment passes to SearchOrMineCircleActivity.launch.
 * Also holds a mutable circle id and an exit flag, each with a plain getter and setter.
 */
package com.evterio.seedingmaster.model;

public class CircleDataUtils {
    public static final String SEARCH_CIRCLE = "搜索名堂";
    public static final String MINE_CIRCLE = "我的名堂";
    public static final String ALL_CIRCLE = "全部名堂";

    private String circleId;
    private boolean isExitCircle;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public boolean isExitCircle() {
        return isExitCircle;
    }

    public void setExitCircle(boolean exitCircle) {
        isExitCircle = exitCircle;
    }
}
