package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): told whenever the logged-in user's conversations change. */
public interface TIMRefreshListener {
    void onRefresh();
}
