package com.tencent.qcloud.tim.uikit.base;

import android.view.View;

/** Stand-in for the TUIKit UI library: a title bar with a left and a right group. */
public interface ITitleBarLayout {

    void setTitle(String title, POSITION position);

    void setOnLeftClickListener(View.OnClickListener listener);

    void setOnRightClickListener(View.OnClickListener listener);

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
