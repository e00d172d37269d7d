/*
 * Describes one commodity listed in a live room with its owning store and account ids, display
 * fields, sale type, schedule strings, auction timing, price and stock counters, service flags and
 * state. Values are only held, never computed or checked: no setter compares prices, counts or
 * times, so an upsetPrice above presentPrice or a negative stockCount is stored as given. Unlike
 * the other commodity DTOs, it gives its state a default, described at getStateEnum.
 */
package com.aldeto.artmall.dto;

/**
 * 直播商品列表
 */
public class LiveCommodityDto {
       // 直播商品列表
        private String liveCommodityId; //直播商品id
        /**
         * Store and account ids are Long while the commodity id above is a String, so the two
         * kinds of id cannot be swapped without conversion.
         */
        private Long storeId;
        private Long accountId;
        private String title; //标题
        private String mark; //标签
        private String snapshot; //快照
        /**
         * Named sellType here but sellTypeEnum in LiveAuctionCommodityDto and
         * LiveSaleCommodityDto, so copying tools that match properties by name will not map it.
         */
        private SellTypeEnum sellType;
        //倒计时
        private String startTime;
        /**
         * Start and finish times are plain Strings whose format is whatever the producer writes;
         * LiveSaleCommodityDto holds finishTime as a java.sql.Timestamp instead.
         */
        private String finishTime;
        //拍卖
        private Long auctionTickCountDownTime;   //拍卖倒计时
        /**
         * Gap and cycle lengths are held in milliseconds as Integer, which caps each at
         * Integer.MAX_VALUE, 2,147,483,647 ms, or about 24.8 days.
         */
        private Integer gapMilliseconds; //间隔毫秒
        private Integer cycleMilliseconds; //周期毫秒
        private Integer bidCount;  //拍卖次数
        private Integer upsetPrice;  //起拍价
        private Integer presentPrice;//当前价
        private Integer raisePrice;  //一口价/加价
        /**
         * Same name and type as the stock field in LiveParamsCommodityDto; nothing here keeps it
         * at or above zero.
         */
        private Integer stockCount;
        private Integer transactionPrice;  //成交金额
        private Integer securityMoney; //保证金
        private Boolean shippingFree; //是否包邮
        private Boolean refundPromise; //退货保证 true-开启
        //状态
        private CommodityStateEnum stateEnum = CommodityStateEnum.COMMODITY_DISPLAY;

        public String getLiveCommodityId() {
            return liveCommodityId;
        }

        public void setLiveCommodityId(String liveCommodityId) {
            this.liveCommodityId = liveCommodityId;
        }

        public Long getStoreId() {
            return storeId;
        }

        public void setStoreId(Long storeId) {
            this.storeId = storeId;
        }

        public Long getAccountId() {
            return accountId;
        }

        public void setAccountId(Long accountId) {
            this.accountId = accountId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getSnapshot() {
            return snapshot;
        }

        public void setSnapshot(String snapshot) {
            this.snapshot = snapshot;
        }

        public SellTypeEnum getSellType() {
            return sellType;
        }

        public void setSellType(SellTypeEnum sellType) {
            this.sellType = sellType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * Returns a Long, whereas LiveAuctionCommodityDto and LiveParamsCommodityDto keep
         * auctionTickCountDownTime as a String, so moving the value between them needs parsing or
         * formatting.
         */
        public Long getAuctionTickCountDownTime() {
            return auctionTickCountDownTime;
        }

        public void setAuctionTickCountDownTime(Long auctionTickCountDownTime) {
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

        public Integer getBidCount() {
            return bidCount;
        }

        public void setBidCount(Integer bidCount) {
            this.bidCount = bidCount;
        }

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

        public Integer getStockCount() {
            return stockCount;
        }

        public void setStockCount(Integer stockCount) {
            this.stockCount = stockCount;
        }

        public Integer getTransactionPrice() {
            return transactionPrice;
        }

        public void setTransactionPrice(Integer transactionPrice) {
            this.transactionPrice = transactionPrice;
        }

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
         * A new instance starts as COMMODITY_DISPLAY from the field initializer, so code that
         * never calls the setter still reads a non-null state; passing null to the setter clears
         * it.
         */
        public CommodityStateEnum getStateEnum() {
            return stateEnum;
        }

        public void setStateEnum(CommodityStateEnum stateEnum) {
            this.stateEnum = stateEnum;
        }


}
