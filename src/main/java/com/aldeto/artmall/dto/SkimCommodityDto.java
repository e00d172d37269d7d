/*
 * Full view of one commodity for a browsing page: identity and specification, image and video
 * lists, activity timing, stock and bid figures, prices and deposit, service flags, the artist,
 * and preview onlooker data. Every field is a wrapper or collection type with plain accessors, so
 * each one may be null. No method derives one value from another or validates any of them.
 */
package com.aldeto.artmall.dto;

import java.util.ArrayList;

public class SkimCommodityDto {

    //商品id
    private String id;

    //商品标题
    private String title;

    //商品规格
    private String specification;

    //商品销售类型
    private SellTypeEnum sellType;

    //图片列表
    private ArrayList<String> imageList;

    //视频列表
    private ArrayList<String> videoList;

    //活动开始时间
    private Long startTime;

    //活动结束时间
    private Long finishTime;

    //拍卖、竞价活动的访问时间间隔毫秒数
    private Integer gapMilliseconds;

    //拍卖、竞价活动的周期毫秒数
    private Integer cycleMilliseconds;

    //商品库存
    private Integer stockCount;

    //竞拍次数
    private Integer bidCount;

    //底价
    private Integer upsetPrice;

    //商品价格
    private Integer presentPrice;

    //加价幅度
    private Integer raisePrice;

    //保证金
    private Integer securityMoney;

    //包邮
    private Boolean shippingFree;

    //假一罚十/无理由退款
    private Boolean refundPromise;

    //艺术家信息
    private CommodityArtistDto commodityArtist;

    /**
     * 预展围观人数
     */
    private Long onlookersNum;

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

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public SellTypeEnum getSellType() {
        return sellType;
    }

    public void setSellType(SellTypeEnum sellType) {
        this.sellType = sellType;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this object's list. It
     * returns null until setImageList runs.
     */
    public ArrayList<String> getImageList() {
        return imageList;
    }

    /**
     * Keeps the given ArrayList by reference. Any other List type has to be converted to an
     * ArrayList before it can be passed in.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
    }

    public ArrayList<String> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<String> videoList) {
        this.videoList = videoList;
    }

    /**
     * startTime and finishTime are Longs, while the gap and cycle fields are Integers.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(Long finishTime) {
        this.finishTime = finishTime;
    }

    public Integer getGapMilliseconds() {
        return gapMilliseconds;
    }

    public void setGapMilliseconds(Integer gapMilliseconds) {
        this.gapMilliseconds = gapMilliseconds;
    }

    /**
     * An Integer millisecond value tops out at 2,147,483,647, which is about 24.8 days, so no
     * longer cycle fits in this type.
     */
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

    public Integer getBidCount() {
        return bidCount;
    }

    public void setBidCount(Integer bidCount) {
        this.bidCount = bidCount;
    }

    /**
     * The three price fields are stored independently, and nothing here keeps presentPrice at or
     * above upsetPrice or adds raisePrice to it.
     */
    public Integer getUpsetPrice() {
        return upsetPrice;
    }

    public void setUpsetPrice(Integer upsetPrice) {
        this.upsetPrice = upsetPrice;
    }

    public Integer getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(Integer presentPrice) {
        this.presentPrice = presentPrice;
    }

    public Integer getRaisePrice() {
        return raisePrice;
    }

    public void setRaisePrice(Integer raisePrice) {
        this.raisePrice = raisePrice;
    }

    /**
     * A null deposit means it was never set, which is not the same as zero.
     */
    public Integer getSecurityMoney() {
        return securityMoney;
    }

    public void setSecurityMoney(Integer securityMoney) {
        this.securityMoney = securityMoney;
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

    /**
     * Stores the CommodityArtistDto reference itself, so changes made through either reference are
     * visible through both.
     */
    public CommodityArtistDto getCommodityArtist() {
        return commodityArtist;
    }

    public void setCommodityArtist(CommodityArtistDto commodityArtist) {
        this.commodityArtist = commodityArtist;
    }

    /**
     * The count is a Long here, while SkimCommoditySnapshotDto keeps it as a String, so moving it
     * between the two needs a conversion.
     */
    public Long getOnlookersNum() {
        return onlookersNum;
    }

    public void setOnlookersNum(Long onlookersNum) {
        this.onlookersNum = onlookersNum;
    }

    /**
     * Because the field is a Boolean wrapper exposed through getOnlookers and setOnlookers, the
     * bean property is onlookers rather than isOnlookers.
     */
    public Boolean getOnlookers() {
        return isOnlookers;
    }

    public void setOnlookers(Boolean onlookers) {
        isOnlookers = onlookers;
    }
}
