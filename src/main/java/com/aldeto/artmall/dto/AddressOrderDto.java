package com.aldeto.artmall.dto;

/**
 * 订单的收货地址: an address and the order it is for.
 */
public class AddressOrderDto extends AddressDto {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
