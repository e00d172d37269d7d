package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

/** Stand-in for the TUIKit UI library: builds messages. */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return TIMMessage2MessageInfo(msg);
    }

    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return TIMMessage2MessageInfo(msg);
    }

    /** A message not yet sent counts as the logged-in user's. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setFromUser(msg.getSender() == null ? TIMManager.getInstance().getLoginUser() : msg.getSender());
        if (msg.getElementCount() > 0 && msg.getElement(0) instanceof TIMCustomElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            info.setExtra("[自定义消息]");
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(msg.getElementCount() > 0 && msg.getElement(0) instanceof TIMTextElem
                    ? ((TIMTextElem) msg.getElement(0)).getText() : "[系统消息]");
        }
        return info;
    }
}
