/*
 * Follow choices with integer codes: FOLLOW is 1, FOLLOW_CANCEL is 0.
 */
package com.aldeto.artmall.dto;

public enum FollowEnum {
    FOLLOW(1),//关注
    FOLLOW_CANCEL(0);//取消关注

    private final Integer code;

    FollowEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
