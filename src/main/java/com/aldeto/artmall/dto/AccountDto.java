/*
 * Account data returned by getUserInfo; Gson fills id, username and photoUrl by field name, so
 * renaming a field changes the JSON key it reads.
 */
package com.aldeto.artmall.dto;

/**
 * 用户基本信息
 */
public class AccountDto {

    private String id;
    private String username;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
