package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): kinds of group notice. */
public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE
}
