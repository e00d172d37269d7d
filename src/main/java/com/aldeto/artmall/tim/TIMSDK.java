/*
 * Cordova plugin that lets the web layer drive an instant-messaging SDK: log in and out, update
 * the user's profile, open the conversation list, or open a one-to-one chat. execute() reads
 * positional JSON arguments and routes each action name to a private method, and each method
 * answers through its CallbackContext. "listenUnread" saves its callback in a static field, and
 * invokeUnreadCallback later pushes strings to it. openMessage and chat first auto-login when the
 * SDK reports status 3 and start the activity from that success callback; otherwise they start it
 * at once. A successful login saves the account under Pref.TIM_USER_ID, and a successful logout
 * removes it.
 */
package com.aldeto.artmall.tim;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.aldeto.artmall.mlvb.TCUserMgr;
import com.aldeto.artmall.util.Pref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class TIMSDK extends CordovaPlugin {
    public static final String TAG = TIMSDK.class.getSimpleName();

    /**
     * Latest callback registered by "listenUnread". It is static so invokeUnreadCallback can reach
     * it without a plugin instance, and a newer registration replaces the older one; while it is
     * null, pushes are dropped.
     */
    private static CallbackContext mListenUnreadCallbackContext;

    public static void invokeUnreadCallback(String content) {
        if (mListenUnreadCallbackContext != null) {
            final PluginResult result = new PluginResult(PluginResult.Status.OK, content);
            // Keeping the callback tells Cordova not to release the JavaScript callback after this
            // result, so the same listener can receive every later push.
            result.setKeepCallback(true);
            mListenUnreadCallbackContext.sendPluginResult(result);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case "listenUnread":
                // No result is sent here; the context is kept open and served only by
                // invokeUnreadCallback.
                mListenUnreadCallbackContext = callbackContext;
                return true;
            case "login":
                login(args.getString(0), args.getString(1), callbackContext);
                return true;
            case "logout":
                logout(args.getString(0), callbackContext);
                return true;
            case "updateProfile":
                updateProfile(args.getString(0), args.getString(1), callbackContext);
                return true;
            case "chat":
                // The third argument is optional: a JSON null becomes a Java null goodsId, which
                // is passed through to the chat intent as is.
                chat(args.getString(0), args.getString(1), args.isNull(2) ? null : args.getString(2), callbackContext);
                return true;
            case "openMessage":
                openMessage(args.getString(0), callbackContext);
                return true;
            default:
                return false;
        }
    }

    /**
     * Both values must be non-empty. On success the account is saved to preferences and to
     * TCUserMgr before "ok" is sent. On error the web side gets only a fixed message; the code and
     * description go to the log.
     */
    private void login(String account, String password, CallbackContext callbackContext) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            TUIKit.login(account, password, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("TIM登录成功"));
                    Timber.d("TIM登录成功");
                    Pref.putString(Pref.TIM_USER_ID, account);
                    TCUserMgr.getInstance().setUserId(account);
                    callbackContext.success("ok");
                }

                @Override
                public void onError(String module, final int code, final String desc) {
                    TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("登录失败, errCode = " + code + ", errInfo = " + desc));
                    Timber.e("登录失败, errorCode = " + code + ", errorInfo = " + desc);
                    callbackContext.error("登录失败");
                }
            });
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }

    /**
     * The stored TIM_USER_ID is cleared only when the SDK reports a successful logout. A failed
     * logout logs and reports an error.
     */
    private void logout(String account, CallbackContext context) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.e("TIM退出失败, errorCode = " + code + ", errorInfo = " + desc));
                context.error("退出失败");
            }

            @Override
            public void onSuccess() {
                TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("TIM退出成功"));
                Pref.removeKey(Pref.TIM_USER_ID);
                Timber.d("TIM退出成功");
                context.success();
            }
        });
    }

    /**
     * The account is used only for auto-login when the SDK is logged out; the conversation screen
     * itself takes no arguments.
     */
    private void openMessage(String account, CallbackContext context) {
        if (!TextUtils.isEmpty(account)) {
            // 登录状态 3：未登录，先自动登录
            if (TIMManager.getInstance().getLoginStatus() == 3) {
                TIMManager.getInstance().autoLogin(account, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("登录失败, errCode = " + code + ", errInfo = " + desc));
                        Timber.d("登录失败, errorCode = " + code + ", errorInfo = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("TIM自动登录成功，打开消息中心"));
                        Timber.d("TIM自动登录成功，打开消息中心");
                        Intent i = new Intent(TIMSDK.this.cordova.getActivity(), ConversationActivity.class);
                        TIMSDK.this.cordova.getActivity().startActivity(i);
                    }

                });
            } else {
                Timber.d("打开消息中心");
                Intent i = new Intent(cordova.getActivity(), ConversationActivity.class);
                cordova.getActivity().startActivity(i);
            }
            // Both branches reach this line as soon as the request is issued, so "ok" is sent
            // before any auto-login has finished; an auto-login failure is only logged and opens
            // nothing.
            context.success("ok");
        } else {
            context.error("Expected one non-empty string argument.");
        }
    }

    private void chat(final String from, final String to, final String goodsId, CallbackContext context) {
        Timber.d("from = " + from);
        Timber.d("to = " + to);
        // Requires two non-empty accounts that differ; for example from "a" and to "a" gets the
        // error reply. from is the account that auto-logs in, and to is the peer.
        if (from != null && from.length() > 0 && to != null && to.length() > 0 && !from.equals(to)) {
            // 登录状态 3：未登录，先自动登录
            if (TIMManager.getInstance().getLoginStatus() == 3) {
                TIMManager.getInstance().autoLogin(from, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("登录失败, errCode = " + code + ", errInfo = " + desc));
                        Timber.d("登录失败, errorCode = " + code + ", errorInfo = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        TIMSDK.this.cordova.getActivity().runOnUiThread(() -> Timber.d("TIM自动登录成功，和某人聊天"));
                        Timber.d("TIM自动登录成功，和某人聊天");
                        doChat(to, goodsId);
                    }

                });
            } else {
                doChat(to, goodsId);
            }
            context.success("ok");
        } else {
            context.error("Expected one non-empty string argument.");
        }
    }

    /**
     * Looks up the peer's profile, then opens ChatActivity with a C2C ChatInfo whose id is the
     * peer account and whose title is the nickname, or the account when the nickname is empty. If
     * the lookup fails, it only logs and no screen opens.
     */
    private void doChat(String to, String goodsId) {
        List<String> list = new ArrayList<>();
        list.add(to);
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                Timber.d("getUsersProfile err code = " + code + ", desc = " + desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // The request list holds only the peer id, so index 0 is read as that peer's
                // profile.
                TIMUserProfile profile = timUserProfiles.get(0);
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.C2C);
                chatInfo.setId(to);
                chatInfo.setChatName(TextUtils.isEmpty(profile.getNickName()) ? to : profile.getNickName());
                Intent intent = new Intent(TIMSDK.this.cordova.getActivity(), ChatActivity.class);
                // ChatInfo and the goods id travel as the extras keyed by TimConstants.CHAT_INFO
                // and TimConstants.GOODS_ID.
                intent.putExtra(TimConstants.CHAT_INFO, chatInfo);
                intent.putExtra(TimConstants.GOODS_ID, goodsId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TIMSDK.this.cordova.getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The account doubles as the nickname, and the icon URL must start with "http". On success the
     * pair is cached in TCUserMgr; an SDK failure is only logged.
     */
    private void updateProfile(String account, String iconUrl, CallbackContext context) {
        Timber.d(account);
        Timber.d(iconUrl);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
            HashMap<String, Object> profile = new HashMap<>();
            // 昵称与头像
            profile.put("Tag_Profile_IM_Nick", account);
            profile.put("Tag_Profile_IM_Image", iconUrl);
            TIMFriendshipManager.getInstance().modifySelfProfile(profile, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Timber.d("更新个人信息 err code = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    Timber.d("更新个人信息成功");
                    TCUserMgr.getInstance().setUserInfo(account, iconUrl);
                }
            });
        } else {
            context.error("请求参数错误");
        }
    }
}
