package com.aldeto.artmall.mlvb.common.msg;

/**
 * The payload of a room message: who sent it, its command and its text.
 */
public class RoomCustomMessage {
    public String userName;
    public String userAvatar;
    public String cmd;
    public String msg;
}
