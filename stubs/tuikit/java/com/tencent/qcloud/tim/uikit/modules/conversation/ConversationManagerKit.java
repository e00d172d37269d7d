package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the TUIKit UI library: the logged-in user's conversations, pinned ones first, and
 * the unread counts it tells its watchers (in all, and of the C2C conversation 官方公告).
 */
public class ConversationManagerKit implements TIMRefreshListener {

    private static final ConversationManagerKit instance = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    private final Set<String> topIds = new HashSet<>();
    private ConversationProvider provider;

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void init() {
        unreadWatchers.clear();
        topIds.clear();
        provider = null;
        TIMManager.getInstance().addRefreshListener(this);
    }

    public void loadConversation(IUIKitCallBack callBack) {
        provider = new ConversationProvider();
        onRefresh();
        callBack.onSuccess(provider);
    }

    /** Pins the conversation, or unpins a pinned one. */
    public void setConversationTop(int position, ConversationInfo info) {
        if (!topIds.remove(info.getId())) {
            topIds.add(info.getId());
        }
        onRefresh();
    }

    public void deleteConversation(int position, ConversationInfo info) {
        TIMManager.getInstance().deleteConversation(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, info.getId());
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.add(watcher);
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    @Override
    public void onRefresh() {
        List<ConversationInfo> infos = new ArrayList<>();
        int total = 0;
        int official = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMMessage last = conversation.getLastMsg();
            if (last == null) {
                continue;
            }
            ConversationInfo info = new ConversationInfo();
            info.setId(conversation.getPeer());
            info.setGroup(conversation.getType() == TIMConversationType.Group);
            info.setTitle(title(conversation));
            info.setTop(topIds.contains(conversation.getPeer()));
            info.setUnRead((int) conversation.getUnreadMessageNum());
            info.setLastMessage(String.valueOf(MessageInfoUtil.TIMMessage2MessageInfo(last).getExtra()));
            info.setLastMessageOrder(last.getMsgUniqueId());
            infos.add(info);
            total += info.getUnRead();
            if (!info.isGroup() && "官方公告".equals(info.getId())) {
                official = info.getUnRead();
            }
        }
        Collections.sort(infos, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getLastMessageOrder(), a.getLastMessageOrder()));
        if (provider != null) {
            provider.setDataSource(infos);
        }
        for (MessageUnreadWatcher watcher : unreadWatchers) {
            watcher.updateUnread(total);
            watcher.updateOfficialAnnouncementUnread(official);
        }
    }

    private static String title(TIMConversation conversation) {
        String[] title = {conversation.getPeer()};
        if (conversation.getType() == TIMConversationType.C2C) {
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(conversation.getPeer()), false,
                    new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> profiles) {
                            if (!profiles.get(0).getNickName().isEmpty()) {
                                title[0] = profiles.get(0).getNickName();
                            }
                        }
                    });
        }
        return title[0];
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);

        void updateOfficialAnnouncementUnread(int count);
    }
}
