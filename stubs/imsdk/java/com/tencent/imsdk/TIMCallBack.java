package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): an outcome without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
