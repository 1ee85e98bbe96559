/*
 * Menu and component keys, some held as Chinese labels and some as short codes; this class only
 * defines them and never uses them itself.
 */
package com.evterio.news;

/**
 * description ：类型常量
 */
public class MenuTypeConst {
    public static final String COMPONENT_HOME = "首页";
    public static final String COMPONENT_MINE = "我的";
    public static final String COMPONENT_COMMON = "COMMON";//通用
    public static final String COMPONENT_XW = "XW";//新闻模块
    public static final String COMPONENT_WD = "WD";//问答模块
    public static final String COMPONENT_LIVE = "直播";
    public static final String COMPONENT_TV = "电视";
    public static final String COMPONENT_MUSIC = "广播";
}
