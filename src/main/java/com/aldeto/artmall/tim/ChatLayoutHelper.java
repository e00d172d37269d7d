/*
 * Takes a Context and offers customizeChatLayout as a hook over a ChatLayout; as written, it reads
 * the message and input layouts and changes nothing.
 */
package com.aldeto.artmall.tim;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();
    private Context mContext;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void customizeChatLayout(ChatLayout layout) {
        layout.getMessageLayout();
        layout.getInputLayout();
    }

}
