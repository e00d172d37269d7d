package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the IM SDK (Tencent IM): a message, seen from the logged-in user's side. */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender;
    TIMConversationType type;
    String target;
    long timestamp;
    long uniqueId;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch at which the cloud took the message. */
    public long timestamp() {
        return timestamp;
    }

    /** Grows with each message the cloud takes, so it orders messages sent in the same second. */
    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** The conversation this message belongs to, for the logged-in user. */
    public TIMConversation getConversation() {
        String peer = type == TIMConversationType.C2C && !isSelf() ? sender : target;
        return TIMManager.getInstance().getConversation(type, peer);
    }
}
