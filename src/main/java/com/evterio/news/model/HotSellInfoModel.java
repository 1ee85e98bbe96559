/*
 * Holds one product sold in a live room as eight strings: two ids, name, thumbnail, two prices,
 * promotion text and address. Each is stored and returned unchanged, with no checks on format or
 * presence.
 */
package com.evterio.news.model;

/**
 * A product sold in a live room.
 */
public class HotSellInfoModel {
    /**
     * commodityId and companyId are separate ids; nothing here checks that either is set.
     */
    private String commodityId;
    private String companyId;
    private String name;
    private String thumbnail;
    /**
     * Both prices are strings, not numbers, so any sum or comparison must parse them first;
     * Double.parseDouble on an empty price throws NumberFormatException.
     */
    private String price;
    private String originalPrice;
    /**
     * Stays null until set.
     */
    private String promotionalInfo;
    private String address;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPromotionalInfo() {
        return promotionalInfo;
    }

    public void setPromotionalInfo(String promotionalInfo) {
        this.promotionalInfo = promotionalInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
