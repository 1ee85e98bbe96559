package com.evterio.usercenter.model;

/**
 * A located place: the district and the city of the device's position.
 */
public class LocationBean {
    private String district;
    private String city;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
