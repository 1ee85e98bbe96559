/*
 * Holds one module's settings as plain fields: ids and names, texts and image URLs, an int style,
 * a show-number string, a list of doc ids, a list of Integer rows, and two ints for paging and
 * position. Setters store values as given, and getters return the stored references, lists
 * included.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * One module of a page (queryModules): its type name, source and the next page to ask for (pNo).
 */
public class ListConfigModel {
    private String _id;
    private String type;
    private String src;
    private String moduleName;
    private String title;
    private String remark;
    /**
     * style, pNo and position are ints, so each reads 0 until set; an unset page number therefore
     * looks the same as page 0.
     */
    private int style;
    private String imgUrl;
    private String backgroundUrl;
    /**
     * A String, not a number, so callers must parse it; Integer.parseInt throws
     * NumberFormatException on null, empty or non-digit text.
     */
    private String showNumber;
    private List<String> docids;
    /**
     * Boxed Integers: an element may be null, and unboxing a null element, as in int r =
     * getRows().get(0), throws NullPointerException.
     */
    private List<Integer> rows;
    private int pNo;
    private int position;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    public List<String> getDocids() {
        return docids;
    }

    public void setDocids(List<String> docids) {
        this.docids = docids;
    }

    public List<Integer> getRows() {
        return rows;
    }

    public void setRows(List<Integer> rows) {
        this.rows = rows;
    }

    /**
     * The accessor names keep the field's lowercase p, giving getpNo and setpNo.
     */
    public int getpNo() {
        return pNo;
    }

    public void setpNo(int pNo) {
        this.pNo = pNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
