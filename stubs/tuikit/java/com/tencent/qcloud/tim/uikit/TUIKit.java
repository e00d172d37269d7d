package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/** Stand-in for the TUIKit UI library: its start and login, over the IM SDK. */
public class TUIKit {

    /**
     * Takes only a context, unlike the library's init, which also takes the app ID and a config.
     */
    public static void init(Context context) {
        TIMManager.getInstance().init(context);
        ConversationManagerKit.getInstance().init();
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }
}
