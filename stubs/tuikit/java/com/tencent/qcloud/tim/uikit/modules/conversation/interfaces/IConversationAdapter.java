package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

/** Stand-in for the TUIKit UI library: the conversation list's adapter. */
public interface IConversationAdapter {

    void setDataProvider(IConversationProvider provider);

    void notifyDataSetChanged();
}
