package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the LiteAV SDK's player (a renderer; the served SDK is native-only): keeps what it
 * plays and fires the events the app listens for, a resolution change when a published stream
 * starts and a disconnect when there is none or it stops.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXLivePlayConfig config;
    private int renderMode;
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    /** 0 when playing starts, -1 for an empty URL (which also disconnects). */
    public int startPlay(String playUrl, int playType) {
        url = playUrl;
        if (playUrl == null || playUrl.isEmpty() || !LiveStreams.watch(playUrl, this)) {
            disconnected("no stream at " + playUrl);
            return playUrl == null || playUrl.isEmpty() ? -1 : 0;
        }
        if (view != null) {
            view.showStream(playUrl);
        }
        Bundle begin = new Bundle();
        fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, begin);
        Bundle resolution = new Bundle();
        resolution.putInt(TXLiveConstants.EVT_PARAM1, 720);
        resolution.putInt(TXLiveConstants.EVT_PARAM2, 1280);
        fire(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, resolution);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        if (url != null) {
            LiveStreams.leave(url, this);
        }
        if (view != null && clearLastFrame) {
            view.showStream(null);
        }
        url = null;
        return 0;
    }

    void disconnected(String why) {
        url = null;
        Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_MSG, why);
        fire(TXLiveConstants.PLAY_ERR_NET_DISCONNECT, param);
    }

    private void fire(int event, Bundle param) {
        handler.post(() -> {
            if (listener != null) {
                listener.onPlayEvent(event, param);
            }
        });
    }
}
