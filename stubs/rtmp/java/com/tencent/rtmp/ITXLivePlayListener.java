package com.tencent.rtmp;

import android.os.Bundle;

/** Stand-in for the LiteAV SDK (renderer and camera): the player's events. */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
