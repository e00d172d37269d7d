package com.tencent.imsdk;

/** Stand-in for the IM SDK (Tencent IM): one part of a message. */
public class TIMElem {
}
