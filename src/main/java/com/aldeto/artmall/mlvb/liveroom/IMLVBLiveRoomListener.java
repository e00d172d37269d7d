/*
 * Callbacks a live room sends to its screen: room destruction, incoming text and custom messages,
 * viewers entering and leaving, debug logs, errors and warnings. Each nested interface reports the
 * outcome of one asynchronous call, either onSuccess or onError with a code and a text. On
 * success, CreateRoomCallback also receives the room id.
 */
package com.aldeto.artmall.mlvb.liveroom;

import android.os.Bundle;

import com.aldeto.artmall.mlvb.liveroom.roomutil.commondef.AudienceInfo;

/**
 * What a live room tells its screen, and the outcomes of its calls.
 */
public interface IMLVBLiveRoomListener {

    void onRoomDestroy(String roomID);

    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    void onAudienceEnter(AudienceInfo audienceInfo);

    void onAudienceExit(AudienceInfo audienceInfo);

    void onDebugLog(String log);

    void onError(int errCode, String errMsg, Bundle extraInfo);

    void onWarning(int warningCode, String warningMsg, Bundle extraInfo);

    interface CreateRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(String roomID);
    }

    interface EnterRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface ExitRoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    interface SendRoomCustomMsgCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}
