/*
 * Mutable holder for one commodity as it is listed in a live stream: its identity, title and
 * snapshot, prices, sell type, state, stock and two service flags. Every property is a wrapper
 * type with a plain getter and setter, so any of them may be null until it is set. The class
 * checks no ranges and does not keep the fields consistent with each other.
 */
package com.aldeto.artmall.dto;

public class LiveShelvedCommodityDto {

    private String id;
    private String title;
    private String snapshot;
    /**
     * Prices are plain Integers, and no unit or scale is fixed here, so callers must agree on one.
     */
    private Integer presentPrice;

    private SellTypeEnum sellTypeEnum;
    private Integer upsetPrise;
    private Integer raisePrice;

    private CommodityStateEnum stateEnum;
    private Integer stockCount;

    /**
     * Boolean wrapper, so it has three states: true, false, or null when never set.
     */
    private Boolean shippingFree;

    private Boolean refundPromise;

    /**
     * The accessor names follow the field spelling upsetPrise exactly, and renaming either one
     * changes the bean property name that tools derive from them.
     */
    public Integer getUpsetPrise() {
        return upsetPrise;
    }

    public void setUpsetPrise(Integer upsetPrise) {
        this.upsetPrise = upsetPrise;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(String snapshot) {
        this.snapshot = snapshot;
    }

    public Integer getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Integer presentPrice) {
        this.presentPrice = presentPrice;
    }

    public SellTypeEnum getSellTypeEnum() {
        return sellTypeEnum;
    }

    public void setSellTypeEnum(SellTypeEnum sellTypeEnum) {
        this.sellTypeEnum = sellTypeEnum;
    }

    public Integer getRaisePrice() {
        return raisePrice;
    }

    public void setRaisePrice(Integer raisePrice) {
        this.raisePrice = raisePrice;
    }

    public CommodityStateEnum getStateEnum() {
        return stateEnum;
    }

    public void setStateEnum(CommodityStateEnum stateEnum) {
        this.stateEnum = stateEnum;
    }

    public Integer getStockCount() {
        return stockCount;
    }

    public void setStockCount(Integer stockCount) {
        this.stockCount = stockCount;
    }

    public Boolean getShippingFree() {
        return shippingFree;
    }

    public void setShippingFree(Boolean shippingFree) {
        this.shippingFree = shippingFree;
    }

    public Boolean getRefundPromise() {
        return refundPromise;
    }

    public void setRefundPromise(Boolean refundPromise) {
        this.refundPromise = refundPromise;
    }
}
