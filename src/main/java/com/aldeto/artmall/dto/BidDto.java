/*
 * Carries one page of bid records together with an order id and a sale type, as plain settable
 * fields with no checks; every field starts null and each setter stores whatever reference it is
 * given.
 */
package com.aldeto.artmall.dto;

public class BidDto {

    private PageDto<BidRecordDto> bidRecordDtoPageDto;
    private String orderId;
    private SellTypeEnum sellTypeEnum;

    public PageDto<BidRecordDto> getBidRecordDtoPageDto() {
        return bidRecordDtoPageDto;
    }

    public void setBidRecordDtoPageDto(PageDto<BidRecordDto> bidRecordDtoPageDto) {
        this.bidRecordDtoPageDto = bidRecordDtoPageDto;
    }

    public SellTypeEnum getSellTypeEnum() {
        return sellTypeEnum;
    }

    public void setSellTypeEnum(SellTypeEnum sellTypeEnum) {
        this.sellTypeEnum = sellTypeEnum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
