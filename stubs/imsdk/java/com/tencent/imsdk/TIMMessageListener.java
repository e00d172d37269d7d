package com.tencent.imsdk;

import java.util.List;

/** Stand-in for the IM SDK (Tencent IM): told of the messages others send to the logged-in user. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
