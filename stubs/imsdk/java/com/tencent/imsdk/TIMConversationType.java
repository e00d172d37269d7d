package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM). */
public enum TIMConversationType {
    C2C,
    Group
}
