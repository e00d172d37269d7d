package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Stand-in for the IM SDK (Tencent IM): profiles. */
public class TIMFriendshipManager {

    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /**
     * forceUpdate is ignored in this stub, which reads only TIMServer's in-memory profiles, unlike
     * the IM SDK, where true fetches them from the server.
     */
    public void getUsersProfile(List<String> users, boolean forceUpdate, TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMManager.getInstance().getLoginStatus() != 1) {
            cb.onError(6014, "not logged in");
            return;
        }
        List<TIMUserProfile> result = new ArrayList<>();
        for (String user : users) {
            TIMUserProfile profile = TIMServer.profiles.get(user);
            result.add(profile == null ? new TIMUserProfile(user) : profile);
        }
        cb.onSuccess(result);
    }

    /** Takes the keys Tag_Profile_IM_Nick and Tag_Profile_IM_Image. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack cb) {
        if (TIMManager.getInstance().getLoginStatus() != 1) {
            cb.onError(6014, "not logged in");
            return;
        }
        TIMUserProfile self = TIMServer.profile(TIMManager.getInstance().getLoginUser());
        if (profile.containsKey("Tag_Profile_IM_Nick")) {
            self.nickName = String.valueOf(profile.get("Tag_Profile_IM_Nick"));
        }
        if (profile.containsKey("Tag_Profile_IM_Image")) {
            self.faceUrl = String.valueOf(profile.get("Tag_Profile_IM_Image"));
        }
        cb.onSuccess();
    }
}
