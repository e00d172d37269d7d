/*
 * Describes one auction-view item: identity, title and snapshot, prices, sale type and state,
 * countdown settings and two service flags. It is the element type of GroupCommodityResponse's
 * auction list. All fields are object types that start null, so callers that unbox prices or flags
 * must handle unset values.
 */
package com.aldeto.artmall.dto;

public class LiveAuctionCommodityDto {
    private String id;
    private String title;
    private String snapshot;
    private Integer presentPrice;    //当前价
    private SellTypeEnum sellTypeEnum;
    private Integer raisePrice;  //一口价时单买金额
    private CommodityStateEnum stateEnum;
    //倒计时
    private String auctionTickCountDownTime;   //拍卖倒计时
    private Integer gapMilliseconds; //间隔毫秒
    private Boolean shippingFree;
    private Boolean refundPromise;
    /**
     * upsetPrice has no comment here but shares its name and Integer type with the starting-price
     * field of LiveCommodityDto and LiveParamsCommodityDto.
     */
    private Integer upsetPrice;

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

    /**
     * The countdown is kept as a String here, while LiveCommodityDto holds the same-named field as
     * a Long, so copying between the two needs a conversion.
     */
    public String getAuctionTickCountDownTime() {
        return auctionTickCountDownTime;
    }

    public void setAuctionTickCountDownTime(String auctionTickCountDownTime) {
        this.auctionTickCountDownTime = auctionTickCountDownTime;
    }

    public Integer getGapMilliseconds() {
        return gapMilliseconds;
    }

    public void setGapMilliseconds(Integer gapMilliseconds) {
        this.gapMilliseconds = gapMilliseconds;
    }

    /**
     * Boolean rather than boolean, so null, true and false are three distinct states; using a null
     * value in an if throws NullPointerException on unboxing.
     */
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

    public Integer getUpsetPrice() {
        return upsetPrice;
    }

    public void setUpsetPrice(Integer upsetPrice) {
        this.upsetPrice = upsetPrice;
    }
}
