/*
 * Holds one configuration record as plain mutable state: identifiers, display strings, nested
 * beans for menus, pages, sharing, comments and similar sections, two boolean switches and a
 * numeric order. Every method is a getter or setter that reads or writes one field directly, with
 * no validation, defaults, copying or derived values, so callers get exactly what was last stored.
 * Nested beans and lists are held by reference, so a change made through a returned object also
 * shows up in this config.
 */
package com.evterio.firsteye.model;

import com.evterio.news.model.configmodel.HoverWindowBean;
import com.evterio.news.model.configmodel.ShareConfigModel;

import java.util.List;

/**
 * Reference-typed fields start as null and primitive ones as false or 0 until a setter runs, so
 * readers must check nested beans and lists before using them.
 */
public class ConfigModel {
    private String _id;                     // 配置id
    private String serviceCode;             // 平台id
    private String productId;               // 产品id
    private String companyId;               // 公司id
    private String browserTitle;            // 浏览器打开的标题
    private String appCode;
    private String loadingGif;              // 启动动画Url
    private String componentAppId;
    /**
     * Kept as a String rather than a boolean, so the deleted state is whatever text was stored; no
     * method here interprets it.
     */
    private String isDel;                   // 是否被删除
    private String baseMap;
    private LogoBean logo;
    private AppDownloadMapBean appDownloadMap;
    private CommentBean comment;            // 评论相关
    private NavigationBarBean navigationBar;    // 导航栏
    /**
     * Creation and modification times are plain strings; nothing in this class parses or compares
     * them, so whoever writes them decides their format.
     */
    private String ctime;                    // 配置创建时间
    private String utime;                   // 修改时间
    /**
     * Two fields share one declaration, but each has its own getter and setter further down.
     */
    private String uuserId, cuserId;        // 修改用户id和创建用户id
    private String color;                   // 顶层背景颜色
    /**
     * Primitive boolean, so an unset value reads as false rather than null.
     */
    private boolean putGray;                    // 是否置灰
    private BottomMenuBean bottomMenu;      // 底部菜单
    private DocDetailPageBean docDetailPage;    // 详情页配置
    private ShareConfigModel share;         // 分享配置
    private WelcomeModel welcomePage;
    private HoverWindowBean hoverWindow;   //悬浮窗配置
    private HomeUgcBean homeUgc; //首页中部UGC配置
    /**
     * Stored and returned as the same list object with no copy, so changes a caller makes to the
     * returned list alter this config.
     */
    private List<String> searchTerm;
    /**
     * Same reference handling as searchTerm, and null when never set.
     */
    private List<AnchorBean> onlineVoice;
    /**
     * Independent of onlineVoice: nothing here ties this flag to whether that list is null or
     * empty.
     */
    private boolean onlineVoiceShow;  // 线上爆料是否展示
    private ShopBean userMenu;   //商城配置

    public boolean isOnlineVoiceShow() {
        return onlineVoiceShow;
    }

    public void setOnlineVoiceShow(boolean onlineVoiceShow) {
        this.onlineVoiceShow = onlineVoiceShow;
    }

    public List<AnchorBean> getOnlineVoice() {
        return onlineVoice;
    }

    public void setOnlineVoice(List<AnchorBean> onlineVoice) {
        this.onlineVoice = onlineVoice;
    }

    public ShopBean getUserMenu() {
        return userMenu;
    }

    public void setUserMenu(ShopBean userMenu) {
        this.userMenu = userMenu;
    }

    public HoverWindowBean getHoverWindow() {
        return hoverWindow;
    }

    public void setHoverWindow(HoverWindowBean hoverWindow) {
        this.hoverWindow = hoverWindow;
    }

    /**
     * Declared among the methods rather than with the other fields; as a long primitive it reads 0
     * until set, and nothing in this class sorts or compares by it.
     */
    private long order;

    public HomeUgcBean getHomeUgc() {
        return homeUgc;
    }

    public void setHomeUgc(HomeUgcBean homeUgc) {
        this.homeUgc = homeUgc;
    }

    public List<String> getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(List<String> searchTerm) {
        this.searchTerm = searchTerm;
    }

    public boolean isPutGray() {
        return putGray;
    }

    public BottomMenuBean getBottomMenu() {
        return bottomMenu;
    }

    public void setBottomMenu(BottomMenuBean bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setPutGray(boolean putGray) {
        this.putGray = putGray;
    }

    public DocDetailPageBean getDocDetailPage() {
        return docDetailPage;
    }

    public void setDocDetailPage(DocDetailPageBean docDetailPage) {
        this.docDetailPage = docDetailPage;
    }

    public String getColor() {
        return color;
    }

    public ShareConfigModel getShare() {
        return share;
    }

    public void setShare(ShareConfigModel share) {
        this.share = share;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    /**
     * The accessor names keep the field's leading underscore, so callers must use get_id and
     * set_id.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getComponentAppId() {
        return componentAppId;
    }

    public void setComponentAppId(String componentAppId) {
        this.componentAppId = componentAppId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public AppDownloadMapBean getAppDownloadMap() {
        return appDownloadMap;
    }

    public void setAppDownloadMap(AppDownloadMapBean appDownloadMap) {
        this.appDownloadMap = appDownloadMap;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }
}
