/*
 * Store details shown in a live room, the data payload of getSkimStore; Gson fills the fields by
 * name.
 */
package com.aldeto.artmall.dto;

/**
 * 直播间的店铺信息
 */
public class LiveStoreDto {

    private String name;
    private String description;
    private String logoUrl;
    private String posterPhoto;
    /**
     * Follower count; a Long, so null when the answer leaves it out.
     */
    private Long fansNum;
    /**
     * Whether the store is followed; a primitive, so false when the JSON omits it.
     */
    private boolean followStore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getPosterPhoto() {
        return posterPhoto;
    }

    public void setPosterPhoto(String posterPhoto) {
        this.posterPhoto = posterPhoto;
    }

    public Long getFansNum() {
        return fansNum;
    }

    public void setFansNum(Long fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isFollowStore() {
        return followStore;
    }

    public void setFollowStore(boolean followStore) {
        this.followStore = followStore;
    }
}
