package com.aldeto.artmall.mlvb.audience;

/**
 * 交互键盘高度的变化
 */
public interface KeyboardHeightObserver {
    /**
     * 设置当前键盘高度
     */
    void onKeyboardHeightChanged(int keyboardHeight);
}
