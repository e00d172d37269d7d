package com.aldeto.artmall.dto;

public enum LivePlayingEnum {
    PLAYING,//直播中
    FINISHED//已结束
}
