package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

/** Stand-in for the TUIKit UI library: where a custom message draws its content. */
public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
