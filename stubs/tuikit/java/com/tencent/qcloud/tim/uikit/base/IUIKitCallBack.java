package com.tencent.qcloud.tim.uikit.base;

/** Stand-in for the TUIKit UI library: an outcome. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
