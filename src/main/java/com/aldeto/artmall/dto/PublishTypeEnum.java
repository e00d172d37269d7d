/*
 * Publish types; the only one means publishing during a live broadcast.
 */
package com.aldeto.artmall.dto;

public enum PublishTypeEnum {
    UNDERWAY//直播中发布
}
