package com.tencent.qcloud.tim.uikit.modules.conversation.base;

/** Stand-in for the TUIKit UI library: one row of the conversation list. */
public class ConversationInfo {

    private String id;
    private String title;
    private boolean group;
    private boolean top;
    private int unRead;
    private String lastMessage;
    private long lastMessageOrder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageOrder() {
        return lastMessageOrder;
    }

    public void setLastMessageOrder(long lastMessageOrder) {
        this.lastMessageOrder = lastMessageOrder;
    }
}
