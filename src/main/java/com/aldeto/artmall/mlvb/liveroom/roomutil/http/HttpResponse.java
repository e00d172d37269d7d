/*
 * Shapes of the live-room service's replies: every reply carries code and message, CreateRoom adds
 * the created room's ID and push URL, and PusherList describes a room together with its pushers.
 */
package com.aldeto.artmall.mlvb.liveroom.roomutil.http;

import java.util.List;

/**
 * Answers of the live-room service: code 0 for success.
 */
public class HttpResponse {
    public int code;
    public String message;

    public static class CreateRoom extends HttpResponse {
        public String roomID;
        public String pushURL;
    }

    /**
     * Pusher does not extend HttpResponse, so it has no code or message; it is the element type of
     * PusherList.pushers.
     */
    public static class Pusher {
        public String userID;
        public String userName;
        public String userAvatar;
    }

    public static class PusherList extends HttpResponse {
        public String roomID;
        public String roomInfo;
        public String roomCreator;
        public String mixedPlayURL;
        public int roomStatusCode;
        public int audienceCount;
        public List<Pusher> pushers;
    }
}
