package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Tencent's IM cloud, in memory: users' profiles, each user's conversations and the
 * groups. Its entries for another party are {@link #send} and {@link #join}: runs and tests play
 * the other user through them.
 */
public final class TIMServer {

    static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    static final Map<String, Set<String>> groups = new HashMap<>();
    private static long lastId;

    private TIMServer() {
    }

    /**
     * A message from {@code from} into the C2C conversation with the user {@code to}, or into the
     * group {@code to}. Answers 0, or the IM error code (10010: no such group, 10007: not a member).
     */
    public static int send(String from, TIMConversationType type, String to, TIMMessage msg) {
        List<TIMMessage> arrived = new ArrayList<>();
        synchronized (TIMServer.class) {
            msg.sender = from;
            msg.type = type;
            msg.target = to;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.uniqueId = ++lastId;
            profile(from);
            Set<String> receivers = new LinkedHashSet<>();
            if (type == TIMConversationType.C2C) {
                conversation(from, type, to).messages.add(msg);
                receivers.add(to);
            } else {
                Set<String> members = groups.get(to);
                if (members == null) {
                    return 10010;
                }
                if (!members.contains(from)) {
                    return 10007;
                }
                conversation(from, type, to).messages.add(msg);
                receivers.addAll(members);
                receivers.remove(from);
            }
            for (String receiver : receivers) {
                TIMConversation conversation = conversation(receiver, type, type == TIMConversationType.C2C ? from : to);
                conversation.messages.add(msg);
                conversation.unread++;
                if (receiver.equals(TIMManager.getInstance().getLoginUser())) {
                    arrived.add(msg);
                }
            }
        }
        changed();
        if (!arrived.isEmpty()) {
            TIMManager.getInstance().newMessages(arrived);
        }
        return 0;
    }

    /** Another user joins a group; false when there is no such group. */
    public static synchronized boolean join(String user, String groupId) {
        Set<String> members = groups.get(groupId);
        return members != null && members.add(user);
    }

    /** Removes the group; each member still in it gets a dissolution notice in the group's conversation. */
    static boolean dissolve(String groupId) {
        Set<String> members;
        synchronized (TIMServer.class) {
            members = groups.remove(groupId);
        }
        if (members == null) {
            return false;
        }
        TIMMessage notice = new TIMMessage();
        notice.addElement(new TIMGroupSystemElem(groupId, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE));
        notice.sender = "@TIM#SYSTEM";
        notice.type = TIMConversationType.Group;
        notice.target = groupId;
        notice.timestamp = System.currentTimeMillis() / 1000;
        synchronized (TIMServer.class) {
            notice.uniqueId = ++lastId;
            for (String member : members) {
                conversation(member, TIMConversationType.Group, groupId).messages.add(notice);
            }
        }
        changed();
        if (members.contains(TIMManager.getInstance().getLoginUser())) {
            TIMManager.getInstance().newMessages(java.util.Collections.singletonList(notice));
        }
        return true;
    }

    /** Forgets every user, conversation and group, as a new cloud. */
    public static synchronized void reset() {
        profiles.clear();
        conversations.clear();
        groups.clear();
    }

    static synchronized TIMUserProfile profile(String user) {
        return profiles.computeIfAbsent(user, TIMUserProfile::new);
    }

    static synchronized TIMConversation conversation(String user, TIMConversationType type, String peer) {
        return conversations.computeIfAbsent(user, u -> new LinkedHashMap<>())
                .computeIfAbsent(type + "/" + peer, key -> new TIMConversation(type, peer));
    }

    static synchronized List<TIMConversation> conversations(String user) {
        return new ArrayList<>(conversations.getOrDefault(user, new LinkedHashMap<>()).values());
    }

    static synchronized boolean delete(String user, TIMConversationType type, String peer) {
        Map<String, TIMConversation> mine = conversations.get(user);
        return mine != null && mine.remove(type + "/" + peer) != null;
    }

    static void changed() {
        TIMManager.getInstance().refreshed();
    }
}
