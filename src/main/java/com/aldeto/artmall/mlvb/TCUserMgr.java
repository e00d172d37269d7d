/*
 * Single shared instance over the TCUserInfo preferences; every getter reads the file again and
 * gives an empty string for a missing key, and setters apply asynchronously.
 */
package com.aldeto.artmall.mlvb;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldeto.artmall.MainApplication;

/**
 * The logged-in user's id, nickname and avatar, kept in the "TCUserInfo" preferences
 * ("userid", "nickname", "useravatar") that the live and chat screens read.
 */
public class TCUserMgr {

    private static final TCUserMgr instance = new TCUserMgr();

    public static TCUserMgr getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return MainApplication.getContext().getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return preferences().getString("userid", "");
    }

    public String getNickname() {
        return preferences().getString("nickname", "");
    }

    public String getAvatar() {
        return preferences().getString("useravatar", "");
    }

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = preferences().edit();
        // A different user id clears the old nickname and avatar in the same edit, so one user's
        // profile never shows for another; the same id keeps them. A null userId throws
        // NullPointerException.
        if (!userId.equals(getUserId())) {
            editor.remove("nickname").remove("useravatar");
        }
        editor.putString("userid", userId).apply();
    }

    public void setUserInfo(String nickname, String avatar) {
        preferences().edit().putString("nickname", nickname).putString("useravatar", avatar).apply();
    }
}
