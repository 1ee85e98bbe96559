package com.evterio.base.service.market;

/**
 * A product to open in the shop.
 */
public class MarketInfo {
    // 商品地址
    public String url;
}
