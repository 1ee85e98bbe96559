/*
 * Builds the full request URLs for the points feature: each static method joins the base URL, a
 * fixed API path and the app code suffix, and rebuilds the string on every call.
 */
package com.evterio.integral.http;

import com.evterio.base.onair.OnAirConsts;

public class Api {

    public static String loadMyTaskList (){
        // The path has no leading slash, so the base URL is expected to end with one.
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryDailyTask" + OnAirConsts.faBuAppCode();
    }

    public static String getIntegralDetail() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryIntegralDetail" + OnAirConsts.faBuAppCode();
    }



    public static String sign() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/signup" + OnAirConsts.faBuAppCode();
    }


    public static String queryFansById() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryFansById" + OnAirConsts.faBuAppCode();
    }

    public static String queryShopList() {
        return OnAirConsts.publicUrl() + "api/xy/commodity/v1/listCommodity" + OnAirConsts.faBuAppCode();
    }


    public static String exchangeGoods() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/exchangeIntegral" + OnAirConsts.faBuAppCode();
    }

}
