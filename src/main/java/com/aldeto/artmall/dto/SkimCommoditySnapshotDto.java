/*
 * Compact row for one commodity in a list: id, title, image, current price, service flags, bid
 * count, end time, sell type, state, and preview onlooker data. Every field is a wrapper or a
 * String with plain accessors, so each may be null, and the class does no validation or
 * conversion.
 */
package com.aldeto.artmall.dto;

public class SkimCommoditySnapshotDto {

    /**
     * 商品id
     */
    private String id;

    /**
     * 商品标题
     */
    private String title;

    /**
     * 商品图片
     */
    private String snapshot;

    /**
     * 当前出场价格
     */
    private Integer presentPrice;

    /**
     * 包邮
     */
    private Boolean shippingFree;

    /**
     * 假一罚十
     */
    private Boolean refundPromise;

    /**
     * 竞拍次数
     */
    private Integer bidCount;

    /**
     * 活动结束时间
     */
    private Long finishTime;

    /**
     * 商品活动类型
     */
    private SellTypeEnum sellType;

    /**
     * 商品状态
     */
    private CommodityStateEnum stateEnum;

    /**
     * 预展围观人数
     */
    private String onlookersNum;

    /**
     * 是否围观了预展
     */
    private Boolean isOnlookers;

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

    /**
     * An Integer like the other price fields in this package, with no unit fixed here.
     */
    public Integer getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Integer presentPrice) {
        this.presentPrice = presentPrice;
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

    public Integer getBidCount() {
        return bidCount;
    }

    public void setBidCount(Integer bidCount) {
        this.bidCount = bidCount;
    }

    /**
     * A Long, matching finishTime in SkimCommodityDto, so the value can be copied across without
     * conversion.
     */
    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public SellTypeEnum getSellType() {
        return sellType;
    }

    public void setSellType(SellTypeEnum sellType) {
        this.sellType = sellType;
    }

    public CommodityStateEnum getStateEnum() {
        return stateEnum;
    }

    public void setStateEnum(CommodityStateEnum stateEnum) {
        this.stateEnum = stateEnum;
    }

    /**
     * The count is held as a String. Filling it from a null Long with String.valueOf produces the
     * text "null", not a null value.
     */
    public String getOnlookersNum() {
        return onlookersNum;
    }

    public void setOnlookersNum(String onlookersNum) {
        this.onlookersNum = onlookersNum;
    }

    /**
     * The property name onlookers comes from these accessors, not from the field name isOnlookers.
     */
    public Boolean getOnlookers() {
        return isOnlookers;
    }

    public void setOnlookers(Boolean onlookers) {
        isOnlookers = onlookers;
    }
}
