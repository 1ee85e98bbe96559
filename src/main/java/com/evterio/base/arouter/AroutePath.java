/*
 * Holds the string route keys that callers use to open screens and fragments by path instead of by
 * class. Each value is a slash-separated group and name, such as /medianum/FocusFragment. Only
 * constants live here, with no logic.
 */
package com.evterio.base.arouter;

public class AroutePath {

    //短视频详情
    public final static String SHORTVIDEO_SIMPLEDETAIL_ACTIVITY = "/shortvideo/ShortVideoDetailActivity";
    //评论详情
    public final static String COMMENT_PAGE_FRAGMENT = "/page/comment/CommentFragment";


    //关注
    public final static String FOCUS_FRAGMENT = "/medianum/FocusFragment";
    //用户详情
    public final static String PROFILE_FRAGMENT = "/medianum/UserMediaNumberDetailFragment";
    //圈子动态(Ugc列表)
    public final static String CIRCLE_DYNAMICS_FRAGMENT = "/seedingmaster/CircleDynamicsFragment";

    //聚合
    public final static String UGC_LIST_FRAGMENT = "/ugc/list/UgcListFragment";
    //个人圈子
    public final static String UGC_LIST_FRAGMENT_My = "/ugc/list/UgcListMyFragment";

    /**
     * Program list route; the listen variant below differs only in the final path segment.
     */
    public final static String PROGRAM_LIST_FRAGMENT = "/tv/programlist/HomeProgramListFragment";

    public final static String PROGRAM_LIST_LISTEN_FRAGMENT = "/tv/programlist/HomeListenProgramListFragment";

    //新时空
    public final static String NEW_TIMES_HOME_FRAGMENT = "/newtimes_center/NewTimesHomeFragment";

    /**
     * Both news routes share the /news group prefix.
     */
    public final static String SHORT_VIDEO_ACTIVITY = "/news/ShortVideoActivity";

    public final static String NEWS_LIST_FRAGMENT = "/news/CommonListFragment";
}
