/*
 * Holds two shop link strings with plain getters and setters; neither value is validated, and
 * either stays null when never set.
 */
package com.evterio.firsteye.model;

public class ShopBean {

    private String integralShopUrl; // 积分商城
    private String shopUrl;  // 商城

    public String getIntegralShopUrl() {
        return integralShopUrl;
    }

    public void setIntegralShopUrl(String integralShopUrl) {
        this.integralShopUrl = integralShopUrl;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }
}
