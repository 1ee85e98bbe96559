/*
 * Builds the URL strings for the frequency-room network calls and sends nothing itself. Each
 * method joins a host from OnAirConsts, an endpoint path and a query, built either by OnAirConsts
 * helpers or by hand. Several methods read the "PRODUCTID" and "COMPANDID" values saved in
 * SpManager, so that stored ids take the place of the OnAirConsts defaults. Others fall back to
 * OnAirConsts.COMPANY_ID when the caller passes an empty company id.
 */
package com.evterio.frequencyroom.network;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

public class Api {

    public static String queryPostByModelId() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryPostByModuleId" + OnAirConsts.faBuAppCode();
    }
    /**
     * Unlike the other endpoints, the page-view counter goes to COMMENT_HOST rather than the
     * public host.
     */
    public static String addPv() {
        return OnAirConsts.COMMENT_HOST + "api/statistic/v1/addPv" + OnAirConsts.faBuAppCode();
    }

    public static String queryAppModule4page() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryAppModule4page" + OnAirConsts.faBuAppCode();
    }

    public static String queryLiveByModuleType() {
        return OnAirConsts.publicUrl() + "api/xy/app/v1/queryLiveByModuleType" + OnAirConsts.faBuAppCode();
    }

    /**
     * The four branches differ only in productId and labelName. A stored PRODUCTID replaces
     * OnAirConsts.PRODUCT_ID. labelName is "电视" only when name equals "电视"; any other name yields
     * "广播". The userId is fetched from IUserData each time, and name must not be null because
     * equals is called on it.
     */
    public static String queryHorTv(String name) {
        String code = SpManager.getInstance().get("PRODUCTID","");
        if(code.equals("")){
            // Example: with no stored product and name "电视", the query ends in
            // productId=<OnAirConsts.PRODUCT_ID>&serviceCode=<SERVICE_CODE>&labelName=电视.
            if (name.equals("电视")) {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?" +
                        "appCode=" + OnAirConsts.FABU_CODE +
                        "&userId=" + IService.getService(IUserData.class).getUserId() +
                        "&productId=" + OnAirConsts.PRODUCT_ID +
                        "&serviceCode=" + OnAirConsts.SERVICE_CODE +
                        "&labelName=" +"电视" ;
            }else {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?" +
                        "appCode=" + OnAirConsts.FABU_CODE +
                        "&userId=" + IService.getService(IUserData.class).getUserId() +
                        "&productId=" + OnAirConsts.PRODUCT_ID +
                        "&serviceCode=" + OnAirConsts.SERVICE_CODE +
                        "&labelName=" +"广播" ;
            }

        }else {
            if (name.equals("电视")) {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?" +
                        "appCode=" + OnAirConsts.FABU_CODE +
                        "&userId=" + IService.getService(IUserData.class).getUserId() +
                        "&productId=" + code +
                        "&serviceCode=" + OnAirConsts.SERVICE_CODE +
                        "&labelName=" +"电视" ;
            }else {
                return OnAirConsts.PUBLIC + "api/xy/toc/v1/queryLivePage?" +
                        "appCode=" + OnAirConsts.FABU_CODE +
                        "&userId=" + IService.getService(IUserData.class).getUserId() +
                        "&productId=" + code +
                        "&serviceCode=" +OnAirConsts.SERVICE_CODE +
                        "&labelName=" +"广播" ;
            }

        }




    }

    /**
     * Applies the same label mapping as queryHorTv. Any label other than "电视" requests "广播". The
     * group list is always asked for as page 1 with pageNum=100, so it arrives in one request.
     * labelName must be non-null.
     */
    public static String queryTv(String labelName){
        if (labelName.equals("电视")) {
            return OnAirConsts.PUBLIC + "api/xy/toc/v3/queryCompanyGroup"
                    + OnAirConsts.faBuAppCode()
                    + "&labelName=" + "电视"
                    + "&currentPage=1&pageNum=100";
        }else {
            return OnAirConsts.PUBLIC + "api/xy/toc/v3/queryCompanyGroup"
                    + OnAirConsts.faBuAppCode()
                    + "&labelName=" + "广播"
                    + "&currentPage=1&pageNum=100";
        }
    }


    /**
     * The two-argument faBuAppCode is used only when both the stored company id and product id are
     * non-empty. If just one of them is stored, both are ignored and the default query is used.
     * type is appended as given, without encoding.
     */
    public static String queryLiveTabs(String type) {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if(!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)){
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getLiveLabel4page" + OnAirConsts.faBuAppCode(companyId, productId) + "&type=" + type;
        }else {
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getLiveLabel4page" + OnAirConsts.faBuAppCode() + "&type=" + type;
        }
    }


    /**
     * Applies the same stored-pair rule as queryLiveTabs, with no extra parameter.
     */
    public static String queryLive4Page() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if(!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)){
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getLive4Page" + OnAirConsts.faBuAppCode(companyId, productId);
        }else {
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getLive4Page" + OnAirConsts.faBuAppCode();
        }
    }


    /**
     * Applies the same stored-pair rule again, for the other-live endpoint.
     */
    public static String queryOtherLive4Page() {
        String companyId = SpManager.getInstance().get("COMPANDID", "");
        String productId = SpManager.getInstance().get("PRODUCTID", "");
        if(!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(productId)){
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getOtherLive4Page" + OnAirConsts.faBuAppCode(companyId, productId);
        }else {
            return OnAirConsts.PUBLIC + "api/xy/app/v1/getOtherLive4Page" + OnAirConsts.faBuAppCode();
        }

    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so either one falls back to
     * OnAirConsts.COMPANY_ID before releaseCompanyId builds the query. The next two methods follow
     * the same rule.
     */
    public static String queryTvRadioPrograms(String companyId) {
        if(TextUtils.isEmpty(companyId)){
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryTvRadioPrograms" + OnAirConsts.releaseCompanyId(companyId);
    }

    public static String tvPlusQueryPage(String companyId) {
        if(TextUtils.isEmpty(companyId)){
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/tvPlusQueryPage" + OnAirConsts.releaseCompanyId(companyId);
    }

    public static String listenRadioPage(String companyId) {
        if(TextUtils.isEmpty(companyId)){
            companyId = OnAirConsts.COMPANY_ID;
        }
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/listenRadio/queryPage" + OnAirConsts.releaseCompanyId(companyId);
    }
}
