package com.tencent.qcloud.tim.uikit.component;

/** Stand-in for the TUIKit UI library: the voice-message player. No voice messages here. */
public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    /** Nothing plays here, so there is nothing to stop. */
    public void stopPlay() {
    }
}
