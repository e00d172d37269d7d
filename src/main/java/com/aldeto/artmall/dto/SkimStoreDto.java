/*
 * Store profile for a browsing page: identity and owner account, live platform id, name and
 * ratings, store type, deposit and fan count, status flags, live-room details, logo and live
 * state. The numeric ratings and counts are wrapper types that may be null. followStore,
 * excellent, canLive and livePlaying are primitive booleans that default to false.
 */
package com.aldeto.artmall.dto;

/**
 * The live state is kept twice, as a LivePlayingEnum value and as the livePlaying boolean, and
 * nothing here keeps the two in agreement.
 */
public class SkimStoreDto {
    /**
     * 店铺id
     */
    private String id;

    /**
     * 用户Id
     */
    private Long accountId;

    /**
     * 直播平台id
     */
    private String liveStreamId;

    /**
     * 名称
     */
    private String name;

    /**
     * 分数评估
     */
    private Integer score;

    /**
     * 店铺类型
     * 个人\企业
     */
    private StoreTypeEnum storeType;

    /**
     * 店铺等级
     */
    private Integer level;

    /**
     * 纠纷率
     */
    private Integer disputeRate;

    /**
     * 描述
     */
    private String description;

    /**
     * 商家保证金
     */
    private Integer cashDeposit;

    /**
     * 商家粉丝
     */
    private Long fansNum;

    /**
     * 关注店铺
     */
    private boolean followStore;

    /**
     * 商家信誉良好
     */
    private boolean excellent;

    /**
     * 店铺可直播
     */
    private boolean canLive;

    /**
     * 商家消息回复率
     */
    private Integer msgReplayRate;

    /**
     * 直播分享文案
     */
    private String liveShareText;

    /**
     * 直播标题
     */
    private String liveTitle;

    /**
     * 直播封面
     */
    private String liveCover;

    /**
     * 直播间号
     */
    private String roomId;

    /**
     * 店铺头像地址
     */
    private String logoUrl;

    /**
     * 主播状态枚举
     */
    private LivePlayingEnum livePlayingEnum;

    /**
     * 是否正在直播
     */
    private boolean livePlaying;
}
