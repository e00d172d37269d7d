package com.tencent.imsdk;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the IM SDK (Tencent IM): joining and leaving groups. */
public class TIMGroupManager {

    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Creates the group with the logged-in user as its owner and member; 10025 if it exists. */
    public void createGroup(String groupId, TIMValueCallBack<String> cb) {
        boolean created;
        synchronized (TIMServer.class) {
            created = !TIMServer.groups.containsKey(groupId);
            if (created) {
                Set<String> members = new LinkedHashSet<>();
                members.add(TIMManager.getInstance().getLoginUser());
                TIMServer.groups.put(groupId, members);
            }
        }
        if (created) {
            cb.onSuccess(groupId);
        } else {
            cb.onError(10025, "group " + groupId + " exists");
        }
    }

    /** Dissolves the group; its members get a notice. */
    public void deleteGroup(String groupId, TIMCallBack cb) {
        if (TIMServer.dissolve(groupId)) {
            cb.onSuccess();
        } else {
            cb.onError(10010, "group " + groupId + " does not exist");
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        membership(groupId, true, cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        membership(groupId, false, cb);
    }

    /** The logged-in user joins or leaves; 10010 when the group does not exist. */
    private static void membership(String groupId, boolean join, TIMCallBack cb) {
        Set<String> members;
        synchronized (TIMServer.class) {
            members = TIMServer.groups.get(groupId);
            if (members != null && join) {
                members.add(TIMManager.getInstance().getLoginUser());
            } else if (members != null) {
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
