package com.aldeto.artmall.mlvb;

import com.aldeto.artmall.Screens;
import com.aldeto.artmall.mlvb.liveroom.IMLVBLiveRoomListener;
import com.aldeto.artmall.mlvb.liveroom.MLVBLiveRoom;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMServer;

import java.nio.charset.StandardCharsets;

/** Plays the other people of a live room: the anchor who creates it, the viewers who talk in it. */
public final class LiveRooms {

    private LiveRooms() {
    }

    public static void login(String user, String nickname) {
        TIMManager.getInstance().login(user, "pw", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
        TCUserMgr.getInstance().setUserId(user);
        TCUserMgr.getInstance().setUserInfo(nickname, "");
    }

    /** The anchor creates the room and publishes; then {@code viewer} is the one logged in. */
    public static void anchorCreates(String roomID, String anchorName, String viewer) {
        login("anchor01", anchorName);
        MLVBLiveRoom.sharedInstance().setSelfProfile(anchorName, "");
        boolean[] created = {false};
        MLVBLiveRoom.sharedInstance().createRoom(roomID, "直播间", new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                throw new AssertionError(errInfo);
            }

            @Override
            public void onSuccess(String id) {
                created[0] = true;
            }
        });
        Screens.waitFor(() -> created[0]);
        login(viewer, "藏家小王");
    }

    /** The payload of the last room message in the logged-in user's copy of the group. */
    public static String lastMessage(String roomID) {
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomID).getLastMsg();
        return new String(((TIMCustomElem) last.getElement(0)).getData(), StandardCharsets.UTF_8);
    }

    /** A room message from another member, as MLVBLiveRoom sends them. */
    public static void say(String user, String name, String roomID, String cmd, String msg) {
        TIMServer.join(user, roomID);
        String json = "{\"cmd\":\"CustomCmdMsg\",\"data\":{\"userName\":\"" + name + "\",\"userAvatar\":\"\",\"cmd\":\""
                + cmd + "\",\"msg\":\"" + msg + "\"}}";
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMServer.send(user, TIMConversationType.Group, roomID, message);
    }
}
