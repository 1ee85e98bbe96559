package com.evterio.news.model.configmodel;

/**
 * The parts of the app config that the news screens read: the article page settings, the share
 * settings, the base map picture and the logo.
 */
public class ConfigModel {
    private String baseMap;                     // 基础地图图片
    private LogoBean logo;
    private DocDetailPageBean docDetailPage;    // 详情页配置
    private ShareConfigModel share;             // 分享配置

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

    public DocDetailPageBean getDocDetailPage() {
        return docDetailPage;
    }

    public void setDocDetailPage(DocDetailPageBean docDetailPage) {
        this.docDetailPage = docDetailPage;
    }

    public ShareConfigModel getShare() {
        return share;
    }

    public void setShare(ShareConfigModel share) {
        this.share = share;
    }

    /**
     * Logo picture; show is "1" when it is to be shown.
     */
    public static class LogoBean {
        private String imgUrl;
        private String show;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }
}
