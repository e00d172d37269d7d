/*
 * Extends BaseResponse with a live-playing state and a live log record, and both stay null until
 * their setters run.
 */
package com.aldeto.artmall.dto;

public class LiveingResponse extends BaseResponse{
    //直播枚举
    private LivePlayingEnum livePlayingEnum;
    /**
     * Held by reference as given to the setter, so it is not copied.
     */
    private LiveLogDto liveLogDto;

    public LivePlayingEnum getLivePlayingEnum() {
        return livePlayingEnum;
    }

    public void setLivePlayingEnum(LivePlayingEnum livePlayingEnum) {
        this.livePlayingEnum = livePlayingEnum;
    }

    public LiveLogDto getLiveLogDto() {
        return liveLogDto;
    }

    public void setLiveLogDto(LiveLogDto liveLogDto) {
        this.liveLogDto = liveLogDto;
    }
}
