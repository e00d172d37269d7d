package com.tencent.imsdk;

import java.util.Set;

/** Stand-in for the IM SDK (Tencent IM): joining and leaving groups. */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        Set<String> members;
        synchronized (TIMServer.class) {
            members = TIMServer.groups.get(groupId);
            if (members != null) {
                members.add(TIMManager.getInstance().getLoginUser());
            }
        }
        if (members == null) {
            cb.onError(10010, "group " + groupId + " does not exist");
        } else {
            cb.onSuccess();
        }
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        Set<String> members;
        synchronized (TIMServer.class) {
            members = TIMServer.groups.get(groupId);
            if (members != null) {
                members.remove(TIMManager.getInstance().getLoginUser());
            }
        }
        if (members == null) {
            cb.onError(10010, "group " + groupId + " does not exist");
        } else {
            cb.onSuccess();
        }
    }
}
