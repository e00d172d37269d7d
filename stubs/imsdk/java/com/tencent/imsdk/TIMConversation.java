package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the IM SDK (Tencent IM): one user's conversation with a peer or in a group. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** Marks everything read; the message argument is ignored, as with null. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack cb) {
        unread = 0;
        TIMServer.changed();
        cb.onSuccess();
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        int code = TIMServer.send(self, type, peer, msg);
        if (code == 0) {
            cb.onSuccess(msg);
        } else {
            cb.onError(code, "send failed");
        }
    }

    public List<TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Removes one message from this user's copy of the conversation. */
    public boolean remove(TIMMessage msg) {
        boolean removed = messages.remove(msg);
        TIMServer.changed();
        return removed;
    }
}
