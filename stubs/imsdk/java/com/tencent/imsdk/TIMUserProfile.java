package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): a user's nickname and avatar. */
public class TIMUserProfile {
    private final String identifier;
    String nickName = "";
    String faceUrl = "";

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
