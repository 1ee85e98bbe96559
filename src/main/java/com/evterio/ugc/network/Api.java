/*
 * Builds the request URLs for the content, catalogue, posting, action and feedback endpoints. Most
 * builders read a company id and product id from SpManager and switch to the NEW_TIMES_CENTER pair
 * when type is "culture". When an id is missing they fall back to OnAirConsts defaults. Strings
 * are assembled on every call from the current preferences, so a change in stored ids takes effect
 * on the next call.
 */
package com.evterio.ugc.network;

import com.alibaba.android.arouter.utils.TextUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class Api {

    /**
     * The v2 createCatalogue URL is built here only when both ids are non-empty. If either is
     * empty, for example a "culture" call before the NEW_TIMES_CENTER ids are stored, it returns
     * OnAirConsts.getCreateCatalogue() instead.
     */
    public static String getCreateCatalogue(String type) {
        String companyId = SpManager.getInstance().get("COMPANDID","");
        String  productId = SpManager.getInstance().get("PRODUCTID","");
        if("culture".equals(type)){
            companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
            productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID","");
        }
        if(!TextUtils.isEmpty(companyId)&&!TextUtils.isEmpty(productId)){
            String url = OnAirConsts.PUBLIC3 +
                    "api/ugc/v2/createCatalogue?appCode=" + OnAirConsts.APP_CODE_HUIJU +
                    "&companyId=" + companyId +
                    "&userId=" + OnAirConsts.UGC_USER_ID +
                    "&productId=" + productId +
                    "&serviceCode=" + OnAirConsts.SERVICE_CODE;

            return url ;
        }


        return OnAirConsts.getCreateCatalogue();
    }
    //查询内容列表  店铺ID
    public static String queryContentList(String type,String companyId) {
        // An empty companyId argument falls back to the stored COMPANDID value.
        if(TextUtils.isEmpty(companyId)){
            companyId = SpManager.getInstance().get("COMPANDID","");
        }
        String  productId = SpManager.getInstance().get("PRODUCTID","");
        // For "culture" both ids are replaced outright, so a companyId passed in by the caller is
        // ignored.
        if("culture".equals(type)){
            companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
            productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID","");
        }
        // There are three tiers: both ids, company id only, or neither. For example, companyId
        // "c1" with no stored product id takes the one-argument faBuAppCode branch.
        if(!TextUtils.isEmpty(companyId)&&!TextUtils.isEmpty(productId)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode(companyId, productId);
        }else if(!TextUtils.isEmpty(companyId)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode(companyId);
        }else{
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode();
        }

    }
    //查询内容列表
    public static String queryContentList(String type) {
        String companyId = SpManager.getInstance().get("COMPANDID","");
        String  productId = SpManager.getInstance().get("PRODUCTID","");
        if("culture".equals(type)){
            companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
            productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID","");
        }
        if(!TextUtils.isEmpty(companyId)&&!TextUtils.isEmpty(productId)){
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode(companyId, productId);
        }else{
            return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryContentList" + OnAirConsts.faBuAppCode();
        }

    }
    //根据sourceId查询ugc
    public static String queryUGCContent(String sourceId) {
        // The user id is fetched from the IUserData service on each call, so the URL reflects
        // whoever is signed in at that moment.
        return OnAirConsts.PUBLIC3 + "api/ugc/source/v1/querySourceBySourceId?appCode=APPCENTER_YUNSHI&companyId=" + OnAirConsts.COMPANY_ID + "&userId=" + IService.getService(IUserData.class).getUserId() + "&sourceId=" + sourceId + "&serviceCode=NEWUGC_YUNSHI";
    }

    public static String queryCatalogueById() {
        return OnAirConsts.publicUrl() + "api/ugc/catalogue/v1/queryCatalogueById" + OnAirConsts.faBuAppCode();
    }
    //发布爆料
    public static String createAppPost() {
        return OnAirConsts.PUBLIC3 + "api/xy/app/v1/createAppPost" + OnAirConsts.faBuAppCode();
    }

    public static String queryByUserIdUGC() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryByUserIdUGC" + OnAirConsts.faBuAppCode();
    }

    /**
     * companyId starts empty and is filled only for "culture", so every other type, or "culture"
     * with no stored id, gets OnAirConsts.queryToBUerId().
     */
    public static String  queryToBUerId(String type) {
        boolean is_culture = "culture".equals(type);
        String  companyId="";
        if(is_culture){
             companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID","");
        }
        if(!TextUtils.isEmpty(companyId)){
            return OnAirConsts.PUBLIC3 +
                    OnAirConsts.pathCommonParam(companyId) +
                    "/v2/api4wx/getActionInfo/";
        }
        return OnAirConsts.queryToBUerId();
    }

    public static String  querySupportNumBatch() {
        // This builder starts from COMMENT_HOST rather than publicUrl() or PUBLIC3.
        return OnAirConsts.COMMENT_HOST +
                "api/statistic/v1/querySupportNumBatch" +
                OnAirConsts.faBuAppCode();
    }


    public static String createActions(String companyid) {
        // A non-empty companyid is paired with the fixed OnAirConsts.PRODUCT_ID, not the stored
        // PRODUCTID.
        if(!android.text.TextUtils.isEmpty(companyid)){
            return OnAirConsts.publicUrl() + "api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode(companyid,OnAirConsts.PRODUCT_ID);
        }
        return OnAirConsts.publicUrl() + "api/xy/fb/v1/createActions" + OnAirConsts.faBuAppCode();
    }



    //意见反馈
    public static String createFeedBack() {
        String companyId = SpManager.getInstance().get("COMPANDID","");
        String  productId = SpManager.getInstance().get("PRODUCTID","");
        // Uses only the stored COMPANDID and PRODUCTID, with no "culture" switch.
        if(!TextUtils.isEmpty(companyId)&&!TextUtils.isEmpty(productId)){
            return OnAirConsts.publicUrl() + "api/xy/suggestion/v1/create" + OnAirConsts.faBuAppCode(companyId,productId);
        }
        return OnAirConsts.publicUrl() + "api/xy/suggestion/v1/create" + OnAirConsts.faBuAppCode();
    }

}
