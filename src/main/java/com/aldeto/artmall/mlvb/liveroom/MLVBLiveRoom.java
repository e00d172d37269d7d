/*
 * A process-wide singleton that ties one live room's IM group, the HTTP room service and the
 * stream player or pusher together. A viewer calls enterRoom, which joins the group, starts
 * playing and registers with the service. An anchor calls startLocalPreview and then createRoom,
 * which creates the group, registers the room and publishes to the push URL the service returns.
 * Both paths record roomID and the creator flag, which exitRoom and sendRoomCustomMsg rely on
 * later. Group messages arrive through onNewMessages and go to the listener set with setListener.
 */
package com.aldeto.artmall.mlvb.liveroom;

import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.mlvb.TCUserMgr;
import com.aldeto.artmall.mlvb.common.msg.CommonJson;
import com.aldeto.artmall.mlvb.common.msg.RoomCustomMessage;
import com.aldeto.artmall.mlvb.liveroom.roomutil.http.HttpRequests;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import timber.log.Timber;

/**
 * A live room: its IM group carries the room's messages, the live-room service lists it, and the
 * player or the pusher carries its stream.
 */
public class MLVBLiveRoom implements TIMMessageListener {

    /**
     * Created lazily by sharedInstance, so every screen works on the same room state.
     */
    private static MLVBLiveRoom instance;

    private IMLVBLiveRoomListener listener;
    /**
     * Empty until setSelfProfile is called. These values go into each custom message and into the
     * viewer info sent to the service.
     */
    private String selfName = "";
    private String selfAvatar = "";
    /**
     * Set by listen after a successful enter or create and cleared by exitRoom. While it is null,
     * onNewMessages passes on messages from every group.
     */
    private String roomID;
    /**
     * Decides in exitRoom whether to remove the room and its group, or only to leave them.
     */
    private boolean creator;
    private TXLivePlayer player;
    private TXLivePusher pusher;

    public static synchronized MLVBLiveRoom sharedInstance() {
        if (instance == null) {
            instance = new MLVBLiveRoom();
        }
        return instance;
    }

    public void setSelfProfile(String userName, String avatarURL) {
        selfName = userName;
        selfAvatar = avatarURL;
    }

    /** While a listener is set, the messages of the user's groups reach it as room messages. */
    public void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
        // Removing before adding means repeated calls don't add this object again; with a null
        // listener it stays removed.
        TIMManager.getInstance().removeMessageListener(this);
        if (listener != null) {
            TIMManager.getInstance().addMessageListener(this);
        }
    }

    /** Joins the room's group, plays its stream on the view and registers this viewer with the service. */
    public void enterRoom(String roomID, String playURL, TXCloudVideoView view, IMLVBLiveRoomListener.EnterRoomCallback callback) {
        // The stream starts, and the service hears of the viewer, only after the group accepts the
        // join. A failed join reaches the callback with nothing else started.
        TIMGroupManager.getInstance().applyJoinGroup(roomID, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                listen(roomID, false);
                player = new TXLivePlayer(MainApplication.getContext());
                player.setPlayerView(view);
                // A URL containing ".flv" is played as live FLV and any other URL as RTMP; for
                // example, a path ending in live.flv plays as FLV.
                player.startPlay(playURL, playURL.contains(".flv") ? TXLivePlayer.PLAY_TYPE_LIVE_FLV : TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
                // The registration's answer isn't awaited (the callback is null), so success is
                // reported at once.
                HttpRequests.shareInstance().addAudience(roomID, TCUserMgr.getInstance().getUserId(), selfInfo(), null);
                callback.onSuccess();
            }
        });
    }

    /** Leaves the room; the anchor who created it also removes it and dissolves its group. */
    public void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback) {
        // The id is read and cleared first, so a second call finds null and simply succeeds. From
        // then on, onNewMessages no longer filters by room.
        String leaving = roomID;
        roomID = null;
        // Both the player and the pusher are stopped and dropped whatever the role, before any
        // network call.
        if (player != null) {
            player.stopPlay(true);
            player = null;
        }
        if (pusher != null) {
            pusher.stopPusher();
            pusher.stopCameraPreview(true);
            pusher = null;
        }
        // With no room recorded (never entered, or already left), there is nothing to leave
        // remotely.
        if (leaving == null) {
            callback.onSuccess();
            return;
        }
        String userID = TCUserMgr.getInstance().getUserId();
        TIMCallBack done = new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        };
        // The service's answers are ignored; only the group delete or quit decides what the
        // callback hears.
        if (creator) {
            HttpRequests.shareInstance().destroyRoom(leaving, userID, null);
            TIMGroupManager.getInstance().deleteGroup(leaving, done);
        } else {
            HttpRequests.shareInstance().delAudience(leaving, userID, null);
            TIMGroupManager.getInstance().quitGroup(leaving, done);
        }
    }

    /** Sends the room message {"cmd":"CustomCmdMsg","data":{userName,userAvatar,cmd,msg}} to the group. */
    public void sendRoomCustomMsg(String cmd, String message, IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        CommonJson<RoomCustomMessage> json = new CommonJson<>();
        // The outer cmd is fixed because roomMessage requires it on receipt; the caller's own cmd
        // travels inside data.
        json.cmd = "CustomCmdMsg";
        json.data = new RoomCustomMessage();
        json.data.userName = selfName;
        json.data.userAvatar = selfAvatar;
        json.data.cmd = cmd;
        json.data.msg = message;
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(json, new TypeToken<CommonJson<RoomCustomMessage>>() {
        }.getType()).getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        // The target group is the room recorded by enterRoom or createRoom.
        TIMConversation group = TIMManager.getInstance().getConversation(TIMConversationType.Group, roomID);
        group.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The callback may be null, in which case neither outcome is reported.
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** The anchor's camera picture on the view, before and while publishing. */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        // The pusher created here is kept for createRoom, which publishes on the same instance if
        // it exists, so the preview carries on into the broadcast.
        if (pusher == null) {
            pusher = new TXLivePusher(MainApplication.getContext());
        }
        // The camera is switched only when the current one differs from the one asked for.
        if (pusher.isFrontCamera() != frontCamera) {
            pusher.switchCamera();
        }
        pusher.startCameraPreview(view);
    }

    public void switchCamera() {
        if (pusher != null) {
            pusher.switchCamera();
        }
    }

    /** False when the torch can't be switched (no preview, or the front camera). */
    public boolean enableTorch(boolean enable) {
        return pusher != null && pusher.turnOnFlashLight(enable);
    }

    /** Creates the room's group and its entry in the service, then publishes the camera to it. */
    public void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback) {
        // The steps run in order: group first, then the service entry, then publishing. A failure
        // at either of the first two reports its code and skips the rest.
        TIMGroupManager.getInstance().createGroup(roomID, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(String groupId) {
                HttpRequests.shareInstance().createRoom(roomID, TCUserMgr.getInstance().getUserId(), selfName, selfAvatar, roomInfo,
                        (code, message, data) -> {
                            // Code 0 means success; -1 comes from HttpRequests when the service
                            // can't be reached.
                            if (code != 0) {
                                callback.onError(code, message);
                                return;
                            }
                            listen(roomID, true);
                            if (pusher == null) {
                                pusher = new TXLivePusher(MainApplication.getContext());
                            }
                            // The push URL comes from the service's create_room answer.
                            pusher.startPusher(data.pushURL);
                            callback.onSuccess(roomID);
                        });
            }
        });
    }

    private void listen(String roomID, boolean creator) {
        this.roomID = roomID;
        this.creator = creator;
    }

    private String selfInfo() {
        try {
            // Produces {"userName":…,"userAvatar":…} for the service; on a JSONException the
            // service receives an empty string instead.
            return new JSONObject().put("userName", selfName).put("userAvatar", selfAvatar).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // A message is skipped when no listener is set, when it isn't a group message, or when
            // a room is recorded and the message comes from another group.
            String group = msg.getConversation().getPeer();
            if (listener == null || msg.getConversation().getType() != TIMConversationType.Group
                    || (roomID != null && !roomID.equals(group))) {
                continue;
            }
            // Each element is dispatched on its own, so one message can produce several callbacks.
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMGroupSystemElem
                        && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                    listener.onRoomDestroy(group);
                } else if (elem instanceof TIMTextElem) {
                    // A plain text element carries no name or avatar, so empty strings are passed
                    // for them.
                    listener.onRecvRoomTextMsg(group, msg.getSender(), "", "", ((TIMTextElem) elem).getText());
                } else if (elem instanceof TIMCustomElem) {
                    roomMessage(group, msg.getSender(), new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                }
            }
        }
        return false;
    }

    /**
     * Malformed JSON is logged and dropped. Valid JSON with another outer cmd, or with no data, is
     * ignored without a log.
     */
    private void roomMessage(String group, String sender, String data) {
        CommonJson<RoomCustomMessage> json;
        try {
            json = new Gson().fromJson(data, new TypeToken<CommonJson<RoomCustomMessage>>() {
            }.getType());
        } catch (JsonParseException e) {
            Timber.d("[IM] 无法解析的群消息: " + data);
            return;
        }
        if (json != null && "CustomCmdMsg".equals(json.cmd) && json.data != null) {
            listener.onRecvRoomCustomMsg(group, sender, json.data.userName, json.data.userAvatar, json.data.cmd, json.data.msg);
        }
    }
}
