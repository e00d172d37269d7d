/*
 * Shared string keys for IM intent extras and preferences, plus hash routes of the web app.
 * GOODS_DETAIL ends with "id=", so a goods id is appended directly to it.
 */
package com.aldeto.artmall.tim;

public class TimConstants {

    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String LOGOUT = "logout";
    public static final String USERINFO = "userInfo";
    public static final String ICON_URL = "icon_url";
    public static final String CHAT_INFO = "chatInfo";
    /**
     * Intent extra key of a goods that the chat offers to send.
     */
    public static final String GOODS_ID = "goodsId";

    public static final String ROOM = "room";

    public static final String MESSAGE_NOTICE="#/message_notice";
    public static final String GOODS_DETAIL="#/commodity_particulars?id=";

}
