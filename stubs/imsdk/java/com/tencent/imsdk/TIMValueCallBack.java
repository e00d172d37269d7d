package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): an outcome with a value. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
