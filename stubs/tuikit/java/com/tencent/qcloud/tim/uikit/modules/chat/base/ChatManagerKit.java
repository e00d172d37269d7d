package com.tencent.qcloud.tim.uikit.modules.chat.base;

import android.widget.Toast;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.List;

/** Stand-in for the TUIKit UI library: one chat's messages, kept in step with the IM SDK. */
public class ChatManagerKit implements TIMMessageListener {

    private static final TIMCallBack QUIET = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    private final MessageLayout messageLayout;
    private TIMConversation conversation;

    public ChatManagerKit(MessageLayout messageLayout) {
        this.messageLayout = messageLayout;
    }

    /** Loads the conversation's messages, marks them read and listens for new ones. */
    public void setChatInfo(ChatInfo chatInfo) {
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        messageLayout.clear();
        for (TIMMessage msg : conversation.getMessages()) {
            messageLayout.add(MessageInfoUtil.TIMMessage2MessageInfo(msg));
        }
        conversation.setReadMessage(null, QUIET);
        TIMManager.getInstance().removeMessageListener(this);
        TIMManager.getInstance().addMessageListener(this);
    }

    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /** Shows a message in the chat without sending it. */
    public void showMessage(MessageInfo info, boolean retry) {
        messageLayout.add(info);
    }

    public void deleteMessageInfo(MessageInfo info) {
        conversation.remove(info.getTIMMessage());
        messageLayout.remove(info);
    }

    /** Sends and, once the cloud took it, shows the message; a retry first drops the failed copy. */
    public void sendMessage(MessageInfo info, boolean retry) {
        if (retry) {
            messageLayout.remove(info);
        }
        conversation.sendMessage(info.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(messageLayout.getContext(), "发送失败: " + desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // Only a successful send shows the message; a failure just toasts. The library
                // instead shows the message at once with a sending state and marks it failed on
                // error.
                messageLayout.add(info);
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            TIMConversation from = msg.getConversation();
            if (from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
                messageLayout.add(MessageInfoUtil.TIMMessage2MessageInfo(msg));
                conversation.setReadMessage(null, QUIET);
            }
        }
        return false;
    }
}
