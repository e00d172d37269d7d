package com.aldeto.artmall.mlvb.common.msg;

/**
 * One line of a room's chat. Type 0 is a text, 1 a join, 2 a quit, 4 a purchase and 5 a bid.
 */
public class TCChatEntity {
    private String senderName;
    private String content;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
