/*
 * Carries request values for one live session identified by liveLogId: host logo, name and share
 * text, a playing-state enum and a start time. The logo, name and share text mirror same-named
 * String properties of LiveLogDto, but liveStartTime is a Long here against a String there.
 */
package com.aldeto.artmall.dto;

public class LiveParamRequest {
    private String liveLogId;
    private String liveUserLogoUrl;
    private String liveUserName;
    private String liveUserShareText;
    private LivePlayingEnum livePlayingEnum;
    /**
     * Boxed Long, so a start time that was never set stays null, distinct from 0.
     */
    private Long liveStartTime;


    public String getLiveLogId() {
        return liveLogId;
    }

    public void setLiveLogId(String liveLogId) {
        this.liveLogId = liveLogId;
    }

    public String getLiveUserLogoUrl() {
        return liveUserLogoUrl;
    }

    public void setLiveUserLogoUrl(String liveUserLogoUrl) {
        this.liveUserLogoUrl = liveUserLogoUrl;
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

    public LivePlayingEnum getLivePlayingEnum() {
        return livePlayingEnum;
    }

    public void setLivePlayingEnum(LivePlayingEnum livePlayingEnum) {
        this.livePlayingEnum = livePlayingEnum;
    }

    public Long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(Long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }
}
