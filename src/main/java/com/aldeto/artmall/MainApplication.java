/*
 * Application subclass that stores itself in a static field so code without a Context can call
 * getContext or getInstance, both usable only after onCreate has run. onCreate plants a debug
 * Timber tree, initialises the customer-service SDK with options kept in DemoCache, and starts
 * TUIKit. It forwards the unread count to TIMSDK's callback. Using a counter kept by activity
 * lifecycle callbacks, it posts a notification for one-to-one messages that arrive while no
 * activity is started.
 */
package com.aldeto.artmall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.aldeto.artmall.qiyu.DemoCache;
import com.aldeto.artmall.tim.CustomOfflinePushNotification;
import com.aldeto.artmall.tim.TIMSDK;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import timber.log.Timber;

/**
 * The application: keeps itself reachable for the code that has no context at hand, and sets up
 * logging, IM (unread count to JS, a notification for a message that comes in the background) and
 * customer service.
 */
public class MainApplication extends Application {

    /**
     * Null until onCreate, so getContext called earlier throws NullPointerException.
     */
    private static MainApplication instance;

    /** Activities started and not yet stopped: none means the app is in the background. */
    private int startedActivities;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());

        // DemoCache keeps the context and the same options object handed to Unicorn.init for later
        // use.
        DemoCache.context = this;
        DemoCache.ysfOptions = new YSFOptions();
        Unicorn.init(this, DemoCache.ysfOptions);

        TUIKit.init(this);
        ConversationManagerKit.getInstance().addUnreadWatcher(new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                // The count is passed as a decimal string, e.g. 3 becomes "3".
                TIMSDK.invokeUnreadCallback(String.valueOf(count));
            }

            @Override
            public void updateOfficialAnnouncementUnread(int count) {
            }
        });
        TIMManager.getInstance().addMessageListener(msgs -> {
            for (TIMMessage msg : msgs) {
                // Only C2C messages arriving while startedActivities is zero get a notification
                // with the launcher icon; group messages and messages arriving in the foreground
                // don't.
                if (startedActivities == 0 && msg.getConversation().getType() == TIMConversationType.C2C) {
                    new CustomOfflinePushNotification(this, msg).doNotify(this, R.mipmap.ic_launcher);
                }
            }
            return false;
        });
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Start and stop come in pairs, so the counter returns to zero when the last
                // activity is stopped.
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
