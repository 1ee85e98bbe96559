/*
 * Carries the data for one feed entry as a plain mutable bean: three ints, a flag, several
 * strings, and many optional payload objects and lists of different model types. Nothing in the
 * class reads one field to decide another, so any combination may be filled while the rest stay
 * null, 0 or false. The subModels list holds further Model instances, so entries can nest into a
 * tree of any depth. Every getter returns the stored reference and every setter stores the one
 * passed in, so lists are shared with the caller rather than copied.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ShortVideoInfoModel;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field begins
 * at its default value.
 */
public class Model {
    /**
     * style and type are separate ints; no setter limits their range or ties one to the other.
     */
    private int style;
    private String src;
    private int viewCount;
    /**
     * Named with a capital letter, unlike the other fields; the setter below can assign it without
     * this. because its parameter differs only in case.
     */
    private List<ArticleInfo> TopArticleLists;
    private ShortVideoInfoModel shortVideoInfoModel;
    private ArticleInfo articleModel;
    /**
     * This field and the next have no access modifier, so classes in com.evterio.news.model can
     * read and replace them directly, skipping the accessors.
     */
    List<NewBannerInfo> newBannerInfos;
    List<ShortVideoInfoModel> lineWaterFallInfos;
    private String backgroundUrl;
    private boolean isRefreshTopType;
    private String title;
    private String remark;

    private String imgUrl;
    private String myMoudleId;
    private String moduleName;
    private List<ScrollArticleInfo> scrollArticleInfoList;
    private int type;

    /**
     * Nested entries of the same type, making Model a tree node; setSubModels performs no check,
     * so depth is unbounded.
     */
    private List<Model> subModels;

    private TopicModel topicModel;
    private LiveModel liveModel;

    private CourseSpecialIntroductionBean courseSpecialIntroductionBean;


    private LiveInfoModel liveInfoModel;
    private TopicInfoModel topicInfoModel;
    /**
     * Holds one ArticleInfoModel object, not a list, despite the plural name.
     */
    private ArticleInfoModel banners;

    private BoardInfo boardModel;
    private ArticlesListInfo articlesListInfo;
    private PicsCollectionInfo picsCollectionInfo;
    private MediaNumInfo mediaNumInfo;
    private ScrollNoticeArticleModel scrollNoticeArticleModel;
    private CustomPicModel customPicModel;

    private H5LinkInfo h5LinkInfo;//h5

    private ScrollNoticeTextModel scrollNoticeTextModel;

    public List<ArticleInfo> getTopArticleLists() {
        return TopArticleLists;
    }

    public void setTopArticleLists(List<ArticleInfo> topArticleLists) {
        TopArticleLists = topArticleLists;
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

    public List<ScrollArticleInfo> getScrollArticleInfoList() {
        return scrollArticleInfoList;
    }

    public void setScrollArticleInfoList(List<ScrollArticleInfo> scrollArticleInfoList) {
        this.scrollArticleInfoList = scrollArticleInfoList;
    }

    /**
     * The boolean accessor pair follows the is/set form, so the bean property is refreshTopType
     * while the field keeps the is prefix.
     */
    public boolean isRefreshTopType() {
        return isRefreshTopType;
    }

    public void setRefreshTopType(boolean refreshTopType) {
        isRefreshTopType = refreshTopType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMyMoudleId() {
        return myMoudleId;
    }

    public void setMyMoudleId(String myMoudleId) {
        this.myMoudleId = myMoudleId;
    }

    /**
     * Holds the same ShortVideoInfoModel type as the single shortVideoInfoModel field, but as a
     * list; the two are stored independently.
     */
    public List<ShortVideoInfoModel> getLineWaterFallInfos() {
        return lineWaterFallInfos;
    }

    public void setLineWaterFallInfos(List<ShortVideoInfoModel> lineWaterFallInfos) {
        this.lineWaterFallInfos = lineWaterFallInfos;
    }

    public List<NewBannerInfo> getNewBannerInfos() {
        return newBannerInfos;
    }

    public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
    }

    public H5LinkInfo getH5LinkInfo() {
        return h5LinkInfo;
    }

    public void setH5LinkInfo(H5LinkInfo h5LinkInfo) {
        this.h5LinkInfo = h5LinkInfo;
    }

    public BoardInfo getBoardModel() {
        return boardModel;
    }

    public void setBoardModel(BoardInfo boardModel) {
        this.boardModel = boardModel;
    }

    public ArticlesListInfo getArticlesListInfo() {
        return articlesListInfo;
    }

    public void setArticlesListInfo(ArticlesListInfo articlesListInfo) {
        this.articlesListInfo = articlesListInfo;
    }

    public PicsCollectionInfo getPicsCollectionInfo() {
        return picsCollectionInfo;
    }

    public void setPicsCollectionInfo(PicsCollectionInfo picsCollectionInfo) {
        this.picsCollectionInfo = picsCollectionInfo;
    }

    public MediaNumInfo getMediaNumInfo() {
        return mediaNumInfo;
    }

    public void setMediaNumInfo(MediaNumInfo mediaNumInfo) {
        this.mediaNumInfo = mediaNumInfo;
    }

    /**
     * Returns the stored list itself, or null if never set; adding to it changes this model's
     * children.
     */
    public List<Model> getSubModels() {
        return subModels;
    }

    /**
     * Plain int with no lower bound; a negative value passed to setViewCount is kept as given.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Stores the given reference; later changes the caller makes to that list show through
     * getSubModels.
     */
    public void setSubModels(List<Model> subModels) {
        this.subModels = subModels;
    }

    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ScrollNoticeTextModel getScrollNoticeTextModel() {
        return scrollNoticeTextModel;
    }

    public void setScrollNoticeTextModel(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }

    public ShortVideoInfoModel getShortVideoInfoModel() {
        return shortVideoInfoModel;
    }

    public void setShortVideoInfoModel(ShortVideoInfoModel shortVideoInfoModel) {
        this.shortVideoInfoModel = shortVideoInfoModel;
    }

    public ScrollNoticeArticleModel getScrollNoticeArticleModel() {
        return scrollNoticeArticleModel;
    }

    public void setScrollNoticeArticleModel(ScrollNoticeArticleModel scrollNoticeArticleModel) {
        this.scrollNoticeArticleModel = scrollNoticeArticleModel;
    }

    public CustomPicModel getCustomPicModel() {
        return customPicModel;
    }

    public void setCustomPicModel(CustomPicModel customPicModel) {
        this.customPicModel = customPicModel;
    }

    /**
     * Returns 0 when setType was never called, the int default, which callers cannot tell apart
     * from an explicit 0.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfoModel getBanners() {
        return banners;
    }

    public void setBanners(ArticleInfoModel banners) {
        this.banners = banners;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Like every other payload getter, returns null until the matching setter has run, so callers
     * check before use.
     */
    public CourseSpecialIntroductionBean getCourseSpecialIntroductionBean() {
        return courseSpecialIntroductionBean;
    }

    public void setCourseSpecialIntroductionBean(CourseSpecialIntroductionBean courseSpecialIntroductionBean) {
        this.courseSpecialIntroductionBean = courseSpecialIntroductionBean;
    }
}
