package com.aldeto.artmall.mlvb.liveroom.roomutil.commondef;

/**
 * A viewer of a room: the user id and the user info JSON (name and avatar).
 */
public class AudienceInfo {
    public String userID;
    public String userInfo;
}
