/*
 * Describes one item for the sale view: identity, title, snapshot, prices, sale type, finish time,
 * stock and two service flags. It is the element type of GroupCommodityResponse's sale list and,
 * unlike LiveAuctionCommodityDto, carries no state or countdown fields.
 */
package com.aldeto.artmall.dto;

import java.sql.Timestamp;

public class LiveSaleCommodityDto {

    private String id;
    private String title;
    private String snapshot;
    private Integer presentPrice;    //当前价
    private SellTypeEnum sellTypeEnum;
    private Integer raisePrice;  //一口价时单买金额
    /**
     * java.sql.Timestamp here, while LiveCommodityDto keeps finishTime as a String; Timestamp is
     * mutable and the setter stores the reference, so changing the passed object later changes
     * what getFinishTime returns.
     */
    private Timestamp finishTime;
    /**
     * Nothing here decrements or bounds stockCount; it is whatever the setter last received.
     */
    private Integer stockCount;
    private Boolean shippingFree;


    private Boolean refundPromise;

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

    public Timestamp getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Timestamp finishTime) {
        this.finishTime = finishTime;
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
