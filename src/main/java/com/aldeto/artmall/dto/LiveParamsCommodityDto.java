/*
 * Holds the settings for putting one commodity on sale in a live session: which commodity and
 * session, how it is published and sold, its title, stock and images, countdown and auction
 * timing, prices and service flags. It is only a container; nothing here checks that auction
 * timing is set for an auction or that prices are positive, so any combination of values can be
 * stored.
 */
package com.aldeto.artmall.dto;

import java.util.ArrayList;

/**
 * 直播间上架实体类
 */
public class LiveParamsCommodityDto {

    private String id;   //商品id
    private PublishTypeEnum publishTypeEnum;
    /**
     * Holds the same kind of id as LiveLogDto.liveLogId, tying this listing to one recorded
     * session.
     */
    private String liveLogId; //直播记录 id
    private SellTypeEnum sellType;
    private String title;
    private Integer stockCount; //库存
    /**
     * Declared as ArrayList, not List, so the setter rejects a List.of or Arrays.asList result at
     * compile time unless it is first copied into a new ArrayList; the getter hands back the
     * stored list itself.
     */
    private ArrayList<String> imageList;
    //配置倒计时参数
    private String auctionTickCountDownTime;   //拍卖结束时间
    //拍卖配置参数
    private Integer gapMilliseconds; //间隔毫秒
    /**
     * Same names and Integer types as in LiveCommodityDto, so these values copy across directly,
     * unlike auctionTickCountDownTime, which is a String here and a Long there.
     */
    private Integer cycleMilliseconds; //周期毫秒
    //金额
    private Integer upsetPrice; //起拍价
    private Integer raisePrice;  //一口价/加价
    private Boolean shippingFree; //是否包邮 true-包邮
    private Boolean refundPromise; //退货保证 true-开启

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PublishTypeEnum getPublishTypeEnum() {
        return publishTypeEnum;
    }

    public void setPublishTypeEnum(PublishTypeEnum publishTypeEnum) {
        this.publishTypeEnum = publishTypeEnum;
    }

    public String getLiveLogId() {
        return liveLogId;
    }

    public void setLiveLogId(String liveLogId) {
        this.liveLogId = liveLogId;
    }

    public SellTypeEnum getSellType() {
        return sellType;
    }

    public void setSellType(SellTypeEnum sellType) {
        this.sellType = sellType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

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

    public Integer getCycleMilliseconds() {
        return cycleMilliseconds;
    }

    public void setCycleMilliseconds(Integer cycleMilliseconds) {
        this.cycleMilliseconds = cycleMilliseconds;
    }

    public Integer getStockCount() {
        return stockCount;
    }

    public void setStockCount(Integer stockCount) {
        this.stockCount = stockCount;
    }

    public Integer getUpsetPrice() {
        return upsetPrice;
    }

    public void setUpsetPrice(Integer upsetPrice) {
        this.upsetPrice = upsetPrice;
    }

    public Integer getRaisePrice() {
        return raisePrice;
    }

    public void setRaisePrice(Integer raisePrice) {
        this.raisePrice = raisePrice;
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
