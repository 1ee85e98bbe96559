/*
 * Holds one home-page UGC icon as three strings with direct getters and setters; the
 * comma-separated formats noted on workMark and src are stored as given, never split or checked
 * here.
 */
package com.evterio.firsteye.model;

/**
 * 首页UGC图标配置
 */
public class HomeUgcBean {
    private String imgUrl; //图标图片链接地址
    private String workMark;  //标志：视点号,0,1
    private String src;   //跳转路径：路径名称($1$run),路径地址

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWorkMark() {
        return workMark;
    }

    public void setWorkMark(String workMark) {
        this.workMark = workMark;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
