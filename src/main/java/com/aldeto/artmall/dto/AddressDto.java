/*
 * Shipping address as the back end sends and receives it: AddressListResponse carries a list of
 * these, and AddressOrderDto adds an order id for buyerBaseOrderAddress. Gson maps JSON keys to
 * field names, so the field names are the wire format; absent string fields stay null.
 */
package com.aldeto.artmall.dto;

/**
 * 收货地址
 */
public class AddressDto {

    private String id;
    private String name;
    private String tel;
    private String country;
    private String province;
    private String city;
    private String county;
    private String areaCode;
    private String postalCode;
    private String addressDetail;
    /**
     * Gson uses the field name, so the JSON key is isDefault, not default; a missing key leaves
     * false. The accessors are isDefault and setDefault.
     */
    private boolean isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
