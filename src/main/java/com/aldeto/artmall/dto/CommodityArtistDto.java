/*
 * Holds an artist's profile as nine String properties, each read and written through a plain
 * getter and setter pair with no validation, conversion or defaults, so any field not set stays
 * null.
 */
package com.aldeto.artmall.dto;

public class CommodityArtistDto {

    private String id;
    private String name;
    private String gender;
    /**
     * Held as one String rather than a collection, so any separator or encoding of several tags is
     * left to the code that fills and reads it; the same holds for awardList.
     */
    private String tagList;
    private String awardList;
    private String artReview;
    private String resume;
    private String authorization;
    private String authFileKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gender is free text here, and no set of allowed values is enforced.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getAwardList() {
        return awardList;
    }

    public void setAwardList(String awardList) {
        this.awardList = awardList;
    }

    public String getArtReview() {
        return artReview;
    }

    public void setArtReview(String artReview) {
        this.artReview = artReview;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getAuthFileKey() {
        return authFileKey;
    }

    public void setAuthFileKey(String authFileKey) {
        this.authFileKey = authFileKey;
    }
}
