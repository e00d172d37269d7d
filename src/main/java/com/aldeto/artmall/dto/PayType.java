/*
 * Names the two payment channels a caller can choose between.
 */
package com.aldeto.artmall.dto;

public enum PayType {
    Alipay,
    Wechat
}
