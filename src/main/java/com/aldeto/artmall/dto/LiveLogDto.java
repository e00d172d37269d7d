/*
 * Records one live broadcast session: the room it ran in and its session number, the host's
 * display details, stream parameters, start, duration and end times, audience counters, and the
 * session's sales total and listing count. It is a plain holder whose getters return exactly what
 * the setters stored. Counters come in mixed types: watch and like counts are Strings while
 * turnover and listing counts are Integer, so arithmetic on the first two needs parsing first.
 */
package com.aldeto.artmall.dto;

public class LiveLogDto {

    private String liveLogId; //直播记录id
    private String roomId; //关联微信直播间id
    private String roomName; //直播间名称
    private Integer howManyTimesLive; //第几期直播

    //用户信息
    private String liveUserName; //直播人昵称
    private String liveUserShareText; //直播间分享语
    private String LiveUserLogoUrl; //直播人头像/界面显示
    /**
     * Boolean, so null means the orientation was never set, separate from true and false.
     */
    private Boolean liveLandscape; //横竖屏
    private String livePhotoBig; //直播间封面图

    //直播间参数
    private String liveStreamId; //直播间唯一标识
    private String liveStreamParam;
    private String liveSequence; //直播间回顾次序

    //直播时间
    private String liveStartTime;
    /**
     * liveStartTime above and startLiveTime here are two separate String fields; nothing copies
     * one into the other or checks that either comes before endLiveTime.
     */
    private String startLiveTime; //开始直播时间
    private String liveTime; //直播用时
    private String endLiveTime; //直播结束时间

    /**
     * Stored as text, so nothing ensures the value parses as a number.
     */
    private String watchNum; //观看次数
    private String givelike;//点赞数

    //直播中上架交易额和次数
    private Integer turnoverNum; //直播间单场交易总额
    private Integer passedInNum; //直播间上架次数(单场)

    public String getLiveLogId() {
        return liveLogId;
    }

    public void setLiveLogId(String liveLogId) {
        this.liveLogId = liveLogId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Integer getHowManyTimesLive() {
        return howManyTimesLive;
    }

    public void setHowManyTimesLive(Integer howManyTimesLive) {
        this.howManyTimesLive = howManyTimesLive;
    }

    public String getLiveUserName() {
        return liveUserName;
    }

    public void setLiveUserName(String liveUserName) {
        this.liveUserName = liveUserName;
    }

    public String getLiveUserShareText() {
        return liveUserShareText;
    }

    public void setLiveUserShareText(String liveUserShareText) {
        this.liveUserShareText = liveUserShareText;
    }


    public Boolean getLiveLandscape() {
        return liveLandscape;
    }

    public void setLiveLandscape(Boolean liveLandscape) {
        this.liveLandscape = liveLandscape;
    }

    public String getLivePhotoBig() {
        return livePhotoBig;
    }

    public void setLivePhotoBig(String livePhotoBig) {
        this.livePhotoBig = livePhotoBig;
    }

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public void setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public String getLiveStreamParam() {
        return liveStreamParam;
    }

    public void setLiveStreamParam(String liveStreamParam) {
        this.liveStreamParam = liveStreamParam;
    }

    public String getLiveSequence() {
        return liveSequence;
    }

    public void setLiveSequence(String liveSequence) {
        this.liveSequence = liveSequence;
    }

    /**
     * LiveParamRequest carries liveStartTime as a Long, so filling this String field from a
     * request needs a conversion and a chosen format.
     */
    public String getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public String getStartLiveTime() {
        return startLiveTime;
    }

    public void setStartLiveTime(String startLiveTime) {
        this.startLiveTime = startLiveTime;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getEndLiveTime() {
        return endLiveTime;
    }

    public void setEndLiveTime(String endLiveTime) {
        this.endLiveTime = endLiveTime;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getGivelike() {
        return givelike;
    }

    public void setGivelike(String givelike) {
        this.givelike = givelike;
    }

    public Integer getTurnoverNum() {
        return turnoverNum;
    }

    public void setTurnoverNum(Integer turnoverNum) {
        this.turnoverNum = turnoverNum;
    }

    public Integer getPassedInNum() {
        return passedInNum;
    }

    public void setPassedInNum(Integer passedInNum) {
        this.passedInNum = passedInNum;
    }

    /**
     * The backing field is spelled LiveUserLogoUrl with a capital L, but this accessor pair gives
     * the bean property liveUserLogoUrl, matching LiveParamRequest; tools that read fields
     * directly would see the capitalized name.
     */
    public String getLiveUserLogoUrl() {
        return LiveUserLogoUrl;
    }

    /**
     * Assigns without this. because the lower-case parameter name differs from the capitalized
     * field name, so the two never shadow each other.
     */
    public void setLiveUserLogoUrl(String liveUserLogoUrl) {
        LiveUserLogoUrl = liveUserLogoUrl;
    }
}
