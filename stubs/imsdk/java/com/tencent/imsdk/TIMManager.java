package com.tencent.imsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the IM SDK (Tencent IM): the client's login and conversations. */
public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private volatile String loginUser;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TIMRefreshListener> refreshListeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    /** A new process: nobody is logged in and nobody listens. The cloud keeps its state. */
    public void init(Context context) {
        loginUser = null;
        messageListeners.clear();
        refreshListeners.clear();
    }

    /**
     * This stub checks only that both strings are non-empty and calls back at once on the calling
     * thread, while the real SDK logs in over the network and answers later.
     */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            cb.onError(6017, "invalid identifier or sig");
            return;
        }
        TIMServer.profile(identifier);
        loginUser = identifier;
        cb.onSuccess();
        refreshed();
    }

    /** Logs in again a user who has logged in before. */
    public void autoLogin(String identifier, TIMCallBack cb) {
        if (!TIMServer.profiles.containsKey(identifier)) {
            cb.onError(6208, "no saved login for " + identifier);
            return;
        }
        login(identifier, "saved", cb);
    }

    public void logout(TIMCallBack cb) {
        loginUser = null;
        cb.onSuccess();
    }

    /** 1: logged in, 3: logged out. */
    public int getLoginStatus() {
        // This stub answers only 1 or 3; the real SDK also reports 2 while a login is under way.
        return loginUser == null ? 3 : 1;
    }

    public String getLoginUser() {
        return loginUser == null ? "" : loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return loginUser == null ? new TIMConversation(type, peer) : TIMServer.conversation(loginUser, type, peer);
    }

    public List<TIMConversation> getConversationList() {
        return loginUser == null ? new ArrayList<>() : TIMServer.conversations(loginUser);
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        boolean deleted = loginUser != null && TIMServer.delete(loginUser, type, peer);
        refreshed();
        return deleted;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addRefreshListener(TIMRefreshListener listener) {
        refreshListeners.add(listener);
    }

    void newMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : messageListeners) {
            listener.onNewMessages(msgs);
        }
    }

    void refreshed() {
        for (TIMRefreshListener listener : refreshListeners) {
            listener.onRefresh();
        }
    }
}
