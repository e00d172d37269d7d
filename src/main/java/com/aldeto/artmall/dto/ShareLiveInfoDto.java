/*
 * Holds the same three values as ShareCommodityInfoDto: store info, an audience count that
 * defaults to 0, and a share link that defaults to the empty string.
 */
package com.aldeto.artmall.dto;

public class ShareLiveInfoDto {
    private LiveStoreDto storeInfo;
    private long mCurrentAudienceCount = 0; // 当前观众
    private String shareURL = "";

    public LiveStoreDto getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(LiveStoreDto storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * These accessors keep the m prefix, which makes the bean property mCurrentAudienceCount. A
     * mapper that derives names from accessors therefore uses a different key here than for
     * ShareCommodityInfoDto.
     */
    public long getmCurrentAudienceCount() {
        return mCurrentAudienceCount;
    }

    public void setmCurrentAudienceCount(long mCurrentAudienceCount) {
        this.mCurrentAudienceCount = mCurrentAudienceCount;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }


}
