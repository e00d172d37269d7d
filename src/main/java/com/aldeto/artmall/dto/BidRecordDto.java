/*
 * One bid's price in cents, as an Integer so a missing value stays null.
 */
package com.aldeto.artmall.dto;

/**
 * 出价记录, price in cents
 */
public class BidRecordDto {

    private Integer bidPrice;

    public Integer getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(Integer bidPrice) {
        this.bidPrice = bidPrice;
    }

}
