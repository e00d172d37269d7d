/*
 * Carries store info, an audience count and a share link. The count starts at 0 and the link at
 * the empty string, so before any setter runs only storeInfo can be null.
 */
package com.aldeto.artmall.dto;

public class ShareCommodityInfoDto {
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
     * These accessors drop the m prefix, so the bean property is currentAudienceCount.
     */
    public long getCurrentAudienceCount() {
        return mCurrentAudienceCount;
    }

    public void setCurrentAudienceCount(long currentAudienceCount) {
        mCurrentAudienceCount = currentAudienceCount;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }



}
