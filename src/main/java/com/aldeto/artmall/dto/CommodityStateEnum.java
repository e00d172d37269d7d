/*
 * Lists the commodity states, each pairing a numeric code with a display label; toString returns
 * the label, so concatenation or logging prints the label while name() still gives the constant
 * name.
 */
package com.aldeto.artmall.dto;

public enum CommodityStateEnum {

    /**
     * Codes run 0 to 11 in declaration order, so each code equals ordinal(); inserting or
     * reordering constants breaks that match.
     */
    COMMODITY_UNAUDITED(0,"未审核"),//未审核
    COMMODITY_REFUSED(1,"审核未通过"),//审核未通过
    COMMODITY_DISPLAY(2,"已上拍"),//已上拍
    COMMODITY_WAIT_PAID(3,"待付款"),//待付款
    COMMODITY_UNPAID(4,"未付款"),//未付款
    COMMODITY_PAID(5,"已付款"),//已付款
    COMMODITY_DEALING(6,"已成交"),//已成交
    COMMODITY_SHELVED(7,"已下架"),//已下架
    COMMODITY_SOLD_OUT(8,"已售罄"),//已售出
    COMMODITY_TRADING(9,"成交中"),//成交中
    COMMODITY_TIMEOUT(10,"已流拍"),//已流拍
    COMMODITY_NO_DISPLAY (11,"未上拍");//未上拍

    private final int code;
    private final String value;

    private CommodityStateEnum(int code, String value){
        this.code=code;
        this.value=value;
    }

    public int getCode(){
        return code;
    }
    public String getValue(){
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
