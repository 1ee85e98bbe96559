/*
 * Shared type constants: int codes and text labels for layout block kinds, channel type strings,
 * content source codes for back-end data, and the remark prefix for channels from a new product
 * line. HomePagerAdapter compares channel types with these strings, and TabMenuConfig looks for
 * NEW_PRODUCT at the start of remarks.
 */
package com.evterio.news;

public class TypeConsts {
    /**
     * Codes run from 0 to 24 with no gaps or repeats, so a new block kind would take 25.
     */
    public static final int BANNER_TYPE = 0; //轮播图
    public static final int CUSTOM_PIC_TYPE = 1; //自定义图片
    public static final int SCROLL_NOTICE_TYPE = 2; //滚动公告区
    public static final int HORI_PICS_TYPE = 3; //横版多图
    public static final int BIG_PIC_TYPE = 4; //大图列表
    public static final int LEFT_TEXT_RIGHT_PIC_TYPE = 5; //左文右图
    public static final int SHORT_VIDEO_TYPE = 6; //短视频播放
    public static final int SOME_PICS_TYPE = 7; //多图列表
    public static final int SMALL_PICS_TYPE = 8; //小图列表
    public static final int MEDIA_NUM_TYPE = 9; //媒体号推荐
    public static final int PICS_COLLECTION_TYPE = 10; //图集
    public static final int NEW_PICS_COLLECTION_TYPE = 11; //新版图集
    public static final int NEW_SHORT_VIDEO_TYPE = 12; //新版短视频播放
    public static final int ARTICLE_LIST_TYPE = 13; //文章列表
    public static final int EMER_BROAD_TYPE = 14; //应急广播
    public static final int H5_LINK_TYPE = 15; //H5外链
    public static final int IMAGES_NEW_TYPE = 16; //瀑布流
    public static final int WATER_FALL_TYPE = 17; //新瀑布流
    public static final int INLINE_WATERFALL_FLOW_TYPE = 18; //inlineWaterfallFlow 行内布
    public static final int LISTEN_PROGRAM_TYPE = 19; //听节目
    public static final int SCROLL_ARTICLE_TYPE = 20; //scrollArticle
    public static final int SPECIAL_LIST_TYPE = 21; //专栏类别
    public static final int SPECIAL_LIST_COURSE_VIDEO_INTRODUCTION_TYPE = 22; //专栏课程视频介绍信息
    public static final int SPECIAL_LIST_COURSE_VIDEO_TYPE = 23; //专栏课程视频/节目
    public static final int IMAGES_NEW_BANNER_TYPE = 24; //新版瀑布流下轮播图

    /**
     * Labels are paired with the int codes only by name; this class holds no mapping between them.
     */
    public static final String CUSTOM_PIC = "自定义图片";

    public static final String BANNER = "轮播图";
    public static final String SCROLL_NOTICE = "滚动公告区";
    public static final String HORI_PICS = "横版多图";
    public static final String BIG_PIC = "大图列表";
    public static final String LEFT_TEXT_RIGHT_PIC = "左文右图";
    public static final String SHORT_VIDEO = "小视频播放"; //小视频
    public static final String SOME_PICS = "多图列表";
    public static final String SMALL_PICS = "小图列表";
    public static final String MEDIA_NUM = "媒体号推荐";
    public static final String PICS_COLLECTION = "图集";
    public static final String NEW_PICS_COLLECTION = "新版图集";
    public static final String NEW_SHORT_VIDEO = "小视频播放新";
    public static final String ARTICLE_LIST = "文章列表";
    public static final String EMER_BROAD = "应急广播";
    public static final String H5_LINK = "H5外链";
    public static final String WATER_FALL = "waterfallFlow";
    public static final String IMAGES_NEW = "imagesNew"; //瀑布流

    public static final String INLINE_WATERFALL_FLOW = "inlineWaterfallFlow"; //行内布（瀑布流）
    public static final String LISTEN_PROGRAM = "听节目";
    public static final String SCROLL_ARTICLE = "scrollArticle";

    /**
     * Menu and structure keys; none of these is compared in the files shown here.
     */
    public static final String DEFAULT_MENUID = "default";
    public static final String NAVIGATION = "NAVIGATION";
    public static final String SECTION = "SECTION";
    /**
     * HomePagerAdapter.getPage compares the channel type to these with equals, so the server's
     * spelling and case must match exactly.
     */
    public static final String TV_TYPE = "tv";
    public static final String RADIO_TYPE = "radio";
    //小程序
    public static final String MINI_PROGRAM_TYPE = "miniprogram";
    //站点和外链在一个类型下
    public static final String SITE_LINK_TYPE = "sitelink";
    public static final String OUT_URL_TYPE = "outerUrl";
    //朋友圈
    public static final String CIRCLE_TYPE = "circle";


    /**
     * getPage does not match this type, so such channels get the common list fragment unless they
     * are named 关注.
     */
    public static final String PAGE_TYPE = "page";

    //后端接口
    //文章
    public static final String SRC_ARTICLE = "1";
    //直播
    public static final String SRC_LIVE = "2";
    //图集
    public static final String SRC_TOPIC = "3";
    //词语
    public static final String SRC_WORD_MARK = "4";
    //媒体号
    public static final String SRC_MEDIA_NUM = "5";
    //媒体号内容
    public static final String SRC_MEDIA_NUM_CONTENT = "6";
    //文本
    public static final String SRC_TEXT = "0";
    //电台
    public static final String SRC_BROADCAST = "8";
    //外链
    public static final String SRC_OUT_LINK = "9";


    //新产品线频道的type
    public static final String NEW_PRODUCT = "new_product";
}
