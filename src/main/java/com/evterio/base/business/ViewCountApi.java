/*
 * A single shared instance holds an item's latest view count, like, comment and follow state, plus
 * the page and list position it belongs to. Callers pass it along through setters and getters, and
 * reset() returns it to defaults. The fields are plain values with no synchronization.
 */
package com.evterio.base.business;

//传递浏览量
public class ViewCountApi {
    public static final int FOCUS_FRAGMENT = 1;
    public static final int MASTER_SHOW_FRAGMENT = 2;
    public static final int MASTER_DETAIL_FRAGMENT = 3;
    public static final int UGC_FRAGMENT = 100;


    /**
     * Values 1 to 3 match FOCUS_FRAGMENT, MASTER_SHOW_FRAGMENT and MASTER_DETAIL_FRAGMENT,
     * UGC_FRAGMENT is 100, and -1 is what reset restores.
     */
    private int page = -1;//1，代表关注的fragment;2代表媒体号频道列表;3代表媒体号频道详情;

    private boolean refreshItem = false;
    private int itemPosition = -1;
    private int viewCount = 0;
    //点赞
    private boolean isLiked = false;
    private String docId;
    /**
     * -1 is the value that actionType and commentNum return to on reset; refreshViewCount also
     * starts at -1.
     */
    private int actionType = -1;
    private int refreshViewCount = -1;

    private boolean isComment = false;
    private int commentNum = -1;

    /**
     * Follow state is kept as text and defaults to 'no'.
     */
    private String isFollow = "no";

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setComment(boolean comment) {
        isComment = comment;
    }

    public void setRefreshViewCount(int refreshViewCount) {
        this.refreshViewCount = refreshViewCount;
    }

    public int getRefreshViewCount() {
        return refreshViewCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    private ViewCountApi() {
    }

    /**
     * The single instance is created when getInstance first touches this holder class, and class
     * initialization runs that only once.
     */
    private static class ViewCountApiHolder {
        public final static ViewCountApi ourInstance = new ViewCountApi();
    }

    public static ViewCountApi getInstance() {
        return ViewCountApi.ViewCountApiHolder.ourInstance;
    }

    public boolean isRefreshItem() {
        return refreshItem;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Restores the starting value of every field except refreshViewCount, which keeps whatever was
     * last set.
     */
    public void reset() {
        this.actionType = -1;
        this.page = -1;
        this.refreshItem = false;
        this.itemPosition = -1;
        this.viewCount = 0;
        this.isLiked = false;
        this.docId = null;
        this.isComment = false;
        this.commentNum = -1;
        this.isFollow = "no";
    }

}
