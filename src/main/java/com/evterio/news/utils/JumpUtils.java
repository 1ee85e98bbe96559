/*
 * Turns a content link into a screen. jumpFormModel checks the link text of a SkipData against an
 * ordered chain of substring tests, and the first test that matches wins. It reads ids from the
 * query with UtilsTools.decodeUrlInfo or Uri, packs them into a fresh Bundle and hands that to a
 * Router launcher, the login screen, the mini-program SDK or the WeChat API. jumpFormUrl and
 * jumpDetailNew are thin entry points that build their input and call on. The four-argument
 * jumpFormModel repeats the chain so that an isPlay flag can reach native article pages. The only
 * shared value touched is the static WordKeyTypeManger.PAGE_SOUCEID, which is written for
 * company-product links.
 */
package com.evterio.news.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsTools;
import com.evterio.usercenter.codelogin.CodeLoginActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniStartOptions;

/**
 * Every member is static, so callers use the class name and no instance state exists.
 */
public class JumpUtils {

    /**
     * Opens the native news page with contentId under DOC_ID and the new-window flag always false;
     * contentId is not checked for empty or null.
     */
    public  static  void  jumpDetailNew(Context mContext,String  contentId){
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", contentId);
        Router.launchMediaNumNewsActivity(mContext, bundle, false);
    }

    /**
     * Same as the two-argument form, but the news page also receives isPlay under the key isPlay.
     */
    public  static  void  jumpDetailNew(Context mContext,String  contentId,boolean  isPlay){
        Bundle bundle = new Bundle();
        bundle.putString("DOC_ID", contentId);
        bundle.putBoolean("isPlay", isPlay);
        Router.launchMediaNumNewsActivity(mContext, bundle, false);
    }

    /**
     * Opens a bare link (one a web page opens in a new window) by the same rules as jumpFormModel,
     * with no title and no new-task flag.
     */
    public static void jumpFormUrl(Context mContext, String url) {
        // Only srcLink is set, so branches that read model.title get whatever title SkipData holds
        // by default.
        SkipData data = new SkipData();
        data.srcLink = url;
        jumpFormModel(mContext, data, false);
    }

    /**
     * Each test sees only links that failed every test above it, so a link containing
     * firstappletid goes to the mini-program even if it also looks like a topic or article. A null
     * or empty srcLink does nothing, and a null model throws before any check. isNewWindow goes to
     * the launchers that accept it; in the article branch it also picks the web view over the
     * native page.
     */
    public static void jumpFormModel(Context mContext, SkipData model, boolean isNewWindow) {
        String linkurl = model.srcLink;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(linkurl)) {
            if (linkurl.contains("firstappletid")) { //小程序
                String appId = UtilsTools.decodeUrlInfo(linkurl, "firstappletid");
                boolean isLogin = IService.getService(IUserData.class).isLogined();
                // Without a login the code-login screen opens and the mini-program is not started;
                // nothing here starts it after the login succeeds.
                if (!isLogin){
                    CodeLoginActivity.launch(mContext,0);
                }else{
                    MiniStartOptions options = new MiniStartOptions();
                    // The cast needs mContext to be an Activity in this branch; any other Context
                    // throws ClassCastException.
                    TmfMiniSDK.startMiniApp((Activity) mContext, appId, 1001, 0, options);
                }
            } else if (linkurl.contains("type=special") || linkurl.contains("special/special.html")) {//专题
                String topicId = UtilsTools.decodeUrlInfo(linkurl, "_id");
                String src = UtilsTools.decodeUrlInfo(linkurl,"src");
                String subSpecial  =  UtilsTools.decodeUrlInfo(linkurl,"subSpecial");
                if (!TextUtils.isEmpty(topicId)) {
                    bundle.putString("TOPIC_ID", topicId);
                    // IS_TOPIC is false only when src is exactly "4"; a src of "1", an empty src
                    // or a null src all give true.
                    bundle.putBoolean("IS_TOPIC", !"4".equals(src));
                    if(subSpecial != null && !subSpecial.isEmpty())
                    {
                        // A subSpecial of "3" gives SUB_TOPIC_SIZE 3; a non-numeric value makes
                        // Integer.parseInt throw NumberFormatException, and this method does not
                        // catch it.
                        bundle.putInt("SUB_TOPIC_SIZE",  Integer.parseInt(subSpecial));
                    }
                    else
                    {
                        // A missing or empty subSpecial gives SUB_TOPIC_SIZE 0.
                        bundle.putInt("SUB_TOPIC_SIZE",  0);
                    }
                    Router.launchTopicDetailsActivity(mContext, bundle, isNewWindow);
                } else {
                    // With no topic id the link still opens, as a web page titled with
                    // model.title.
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(mContext, bundle, isNewWindow);
                }
            }else if (linkurl.contains("singleDetails/details.html") || linkurl.contains("singleOfficialDetails/details.html") || linkurl.contains("officialDetails/details.html")
                    || linkurl.contains("details/details.html")) { //新闻文章
                // The title falls back to model.title when dyytitle is empty, in every outcome of
                // this branch.
                String docId = UtilsTools.decodeUrlInfo(linkurl, "docid");
                String dyyTitle = UtilsTools.decodeUrlInfo(linkurl, "dyytitle");
                if (!TextUtils.isEmpty(docId)) {
                    // A new-window request shows the article as a web page with the full URL, and
                    // the docid is not passed on.
                    if (isNewWindow) {
                        bundle.putString("WEB_URL", linkurl);
                        bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyyTitle) ? model.title : dyyTitle);
                        Router.launchWebViewActivity(mContext, bundle, isNewWindow);
                    } else {
                        // The native page gets the id and the title but not the URL.
                        bundle.putString("DOC_ID", docId);
                        bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyyTitle) ? model.title : dyyTitle);
                        Router.launchMediaNumNewsActivity(mContext, bundle, isNewWindow);
                    }

                } else {
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyyTitle) ? model.title : dyyTitle);
                    Router.launchWebViewActivity(mContext, bundle, isNewWindow);
                }
            }else if (linkurl.contains("liveDetails/detail.html")) { //直播详情
                String contentId = UtilsTools.decodeUrlInfo(linkurl, "_id");
                String type = UtilsTools.decodeUrlInfo(linkurl, "type");
                if (!TextUtils.isEmpty(contentId)) {
                    bundle.putString("LIVE_ID", contentId);
                    // type picks the screen: imgText opens the image-text live page, H5 opens a
                    // web view with LIVE_ID still in the bundle, and anything else, including a
                    // missing type, opens the native live page at LIVE_POSITION 0.
                    if ("imgText".equals(type)) {
                        Router.launchLiveImageDetailActivity(mContext, bundle,isNewWindow);
                    } else if ("H5".equals(type)) {
                        bundle.putString("WEB_URL", linkurl);
                        bundle.putString("WEB_TITLE", model.title);
                        Router.launchWebViewActivity(mContext, bundle,isNewWindow);
                    } else {
                        bundle.putInt("LIVE_POSITION", 0);
                        Router.launchLiveDetailActivity(mContext, bundle,isNewWindow);
                    }
                } else {
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(mContext, bundle,isNewWindow);
                }
            }else if (linkurl.contains("liveVideoVertical/index.html")) { //竖屏直播
                // Unlike the branches above, this one does not check for an empty _id, so the
                // vertical live page opens with whatever decodeUrlInfo returned.
                String contentId  =  UtilsTools.decodeUrlInfo(linkurl,"_id");
                bundle.putString("liveId", contentId);
                bundle.putBoolean("customPic",true);
                Router.launchVerticalLiveDetailActivity(mContext, bundle,isNewWindow);
            }else if(linkurl.contains("tvPlusList.html")){ //电视广播列表
                String companyId = UtilsTools.decodeUrlInfo(linkurl, "companyId");
                if (!TextUtils.isEmpty(companyId)) {
                    // The TV list launcher takes no new-window flag, and tab_name is always
                    // "tease".
                    bundle.putString("tab_name", "tease");
                    bundle.putString("companyId", companyId);
                    Router.launchTvRadioListActivity(mContext,bundle);
                }else{
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(mContext,bundle,isNewWindow);
                }
            }else if(!TextUtils.isEmpty(linkurl) && linkurl.contains("companyId") && linkurl.contains("productId") && linkurl.contains("type=sjzx") && linkurl.contains("sourceId")){
                  Uri uri  =  Uri.parse(linkurl);
                  String    companyName  =  uri.getQueryParameter("companyName");
                  String    companyId  =  uri.getQueryParameter("companyId");
                  String    productId =  uri.getQueryParameter("productId");
                  // This writes shared static state: later readers of PAGE_SOUCEID see this link's
                  // sourceId until the next such jump overwrites it.
                  WordKeyTypeManger.PAGE_SOUCEID=  uri.getQueryParameter("sourceId");
                bundle.putString("NEW_TIMES_COMPANY_NAME",companyName);
                bundle.putString("NEW_TIMES_COMPANY_ID",companyId);
                bundle.putString("NEW_TIMES_PRODUCT_ID",productId);
                Router.launchNewTimesHomeActivity(mContext,bundle);
            }else if (!TextUtils.isEmpty(linkurl) && linkurl.contains("ys_type=YS_XY_ACTIVITY")){
                // The title comes only from the link's dyyTitle, never from model.title, and this
                // launcher takes no new-window flag.
                String dyyTitle    =  UtilsTools.decodeUrlInfo(linkurl,"dyyTitle");
                bundle.putString("WEB_URL", linkurl);
                bundle.putString("WEB_TITLE",dyyTitle);
                Router.launchActionWebvewActivity(mContext,bundle);
            }else if (!TextUtils.isEmpty(linkurl) && linkurl.contains("firsteyetype=wxminiprogram")){
                // Both ids must be present and non-empty; otherwise this branch opens nothing at
                // all, not even a web view.
                if (linkurl.contains("wxfirstappid") && linkurl.contains("wxminiprogramid")){
                    String wxfirstappid         = UtilsTools.decodeUrlInfo(linkurl,"wxfirstappid");
                    String wxminiprogramid    = UtilsTools.decodeUrlInfo(linkurl,"wxminiprogramid");
                    if (!TextUtils.isEmpty(wxfirstappid) && !TextUtils.isEmpty(wxminiprogramid)){
                        // The WXAPI is built with the app id taken from the link, and the request
                        // asks for the released mini-program; the result of sendReq is not
                        // checked.
                        IWXAPI api  = WXAPIFactory.createWXAPI(mContext, wxfirstappid);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = wxminiprogramid; // 填小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }
                }
            }else{
                // This is the fallback for any other non-empty link: a web view with the URL and
                // no title.
                bundle.putString("WEB_URL", linkurl);
                Router.launchWebViewActivity(mContext, bundle,isNewWindow);
            }
        }
    }

    /**
     * This runs the same dispatch as the three-argument form, and isPlay reaches only the native
     * article page. It has no WeChat mini-program test, so links with firsteyetype=wxminiprogram
     * go on through the later tests and, if none match, end in the plain web view.
     */
    public static void jumpFormModel(Context mContext, SkipData model, boolean isNewWindow,boolean isPlay) {
        String linkurl = model.srcLink;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(linkurl)) {
            if (linkurl.contains("firstappletid")) { //小程序
                String appId = UtilsTools.decodeUrlInfo(linkurl, "firstappletid");
                boolean isLogin = IService.getService(IUserData.class).isLogined();
                if (!isLogin){
                    CodeLoginActivity.launch(mContext,0);
                }else{
                    MiniStartOptions options = new MiniStartOptions();
                    // As in the three-argument form, mContext must be an Activity here.
                    TmfMiniSDK.startMiniApp((Activity) mContext, appId, 1001, 0, options);
                }
            } else if (linkurl.contains("type=special") || linkurl.contains("special/special.html")) {//专题
                String topicId = UtilsTools.decodeUrlInfo(linkurl, "_id");
                String src = UtilsTools.decodeUrlInfo(linkurl,"src");
                String subSpecial  =  UtilsTools.decodeUrlInfo(linkurl,"subSpecial");
                if (!TextUtils.isEmpty(topicId)) {
                    bundle.putString("TOPIC_ID", topicId);
                    // Same rule as above: only a src of exactly "4" clears IS_TOPIC.
                    bundle.putBoolean("IS_TOPIC", !"4".equals(src));
                    if(subSpecial != null && !subSpecial.isEmpty())
                    {
                        // A non-numeric subSpecial throws NumberFormatException here too.
                        bundle.putInt("SUB_TOPIC_SIZE",  Integer.parseInt(subSpecial));
                    }
                    else
                    {
                        bundle.putInt("SUB_TOPIC_SIZE",  0);
                    }
                    Router.launchTopicDetailsActivity(mContext, bundle, isNewWindow);
                } else {
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(mContext, bundle, isNewWindow);
                }
            }else if (linkurl.contains("singleDetails/details.html") || linkurl.contains("singleOfficialDetails/details.html") || linkurl.contains("officialDetails/details.html")
                    || linkurl.contains("details/details.html")) { //新闻文章
                String docId = UtilsTools.decodeUrlInfo(linkurl, "docid");
                String dyyTitle = UtilsTools.decodeUrlInfo(linkurl, "dyytitle");
                if (!TextUtils.isEmpty(docId)) {
                    // In the new-window case isPlay is dropped, because only the native page
                    // receives it.
                    if (isNewWindow) {
                        bundle.putString("WEB_URL", linkurl);
                        bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyyTitle) ? model.title : dyyTitle);
                        Router.launchWebViewActivity(mContext, bundle, isNewWindow);
                    } else {
                        bundle.putString("DOC_ID", docId);
                        bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyyTitle) ? model.title : dyyTitle);
                        // isPlay sits alongside DOC_ID and the title, so the native page can
                        // decide whether to start playing.
                        bundle.putBoolean("isPlay", isPlay);
                        Router.launchMediaNumNewsActivity(mContext, bundle, isNewWindow);
                    }

                } else {
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", TextUtils.isEmpty(dyyTitle) ? model.title : dyyTitle);
                    Router.launchWebViewActivity(mContext, bundle, isNewWindow);
                }
            }else if (linkurl.contains("liveDetails/detail.html")) { //直播详情
                String contentId = UtilsTools.decodeUrlInfo(linkurl, "_id");
                String type = UtilsTools.decodeUrlInfo(linkurl, "type");
                if (!TextUtils.isEmpty(contentId)) {
                    bundle.putString("LIVE_ID", contentId);
                    if ("imgText".equals(type)) {
                        Router.launchLiveImageDetailActivity(mContext, bundle,isNewWindow);
                    } else if ("H5".equals(type)) {
                        bundle.putString("WEB_URL", linkurl);
                        bundle.putString("WEB_TITLE", model.title);
                        Router.launchWebViewActivity(mContext, bundle,isNewWindow);
                    } else {
                        bundle.putInt("LIVE_POSITION", 0);
                        Router.launchLiveDetailActivity(mContext, bundle,isNewWindow);
                    }
                } else {
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(mContext, bundle,isNewWindow);
                }
            }else if (linkurl.contains("liveVideoVertical/index.html")) { //竖屏直播
                // An empty _id is not checked here either.
                String contentId  =  UtilsTools.decodeUrlInfo(linkurl,"_id");
                bundle.putString("liveId", contentId);
                bundle.putBoolean("customPic",true);
                Router.launchVerticalLiveDetailActivity(mContext, bundle,isNewWindow);
            }else if(linkurl.contains("tvPlusList.html")){ //电视广播列表
                String companyId = UtilsTools.decodeUrlInfo(linkurl, "companyId");
                if (!TextUtils.isEmpty(companyId)) {
                    bundle.putString("tab_name", "tease");
                    bundle.putString("companyId", companyId);
                    Router.launchTvRadioListActivity(mContext,bundle);
                }else{
                    bundle.putString("WEB_URL", linkurl);
                    bundle.putString("WEB_TITLE", model.title);
                    Router.launchWebViewActivity(mContext,bundle,isNewWindow);
                }
            }else if(!TextUtils.isEmpty(linkurl) && linkurl.contains("companyId") && linkurl.contains("productId") && linkurl.contains("type=sjzx") && linkurl.contains("sourceId")){
                Uri uri  =  Uri.parse(linkurl);
                String    companyName  =  uri.getQueryParameter("companyName");
                String    companyId  =  uri.getQueryParameter("companyId");
                String    productId =  uri.getQueryParameter("productId");
                // This overwrites the shared PAGE_SOUCEID, just as the three-argument form does.
                WordKeyTypeManger.PAGE_SOUCEID=  uri.getQueryParameter("sourceId");
                bundle.putString("NEW_TIMES_COMPANY_NAME",companyName);
                bundle.putString("NEW_TIMES_COMPANY_ID",companyId);
                bundle.putString("NEW_TIMES_PRODUCT_ID",productId);
                Router.launchNewTimesHomeActivity(mContext,bundle);
            }else if (!TextUtils.isEmpty(linkurl) && linkurl.contains("ys_type=YS_XY_ACTIVITY")){
                // The title is taken only from dyyTitle in the link.
                String dyyTitle    =  UtilsTools.decodeUrlInfo(linkurl,"dyyTitle");
                bundle.putString("WEB_URL", linkurl);
                bundle.putString("WEB_TITLE",dyyTitle);
                Router.launchActionWebvewActivity(mContext,bundle);
            }else{
                // This is the last resort, which WeChat mini-program links also reach in this
                // overload.
                bundle.putString("WEB_URL", linkurl);
                Router.launchWebViewActivity(mContext, bundle,isNewWindow);
            }
        }
    }
}
