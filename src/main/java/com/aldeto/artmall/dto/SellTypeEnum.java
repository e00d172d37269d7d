package com.aldeto.artmall.dto;

/**
 * The code doubles as the view type of the not-shown goods list.
 */
public enum SellTypeEnum {
    SALE(0),//一口价
    AUCTION(1);//拍卖

    private final int code;

    SellTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
