package com.tencent.qcloud.tim.uikit.component.action;

/** Stand-in for the TUIKit UI library: a pop-up menu entry was chosen. */
public interface PopActionClickListener {
    void onActionClick(int position, Object data);
}
