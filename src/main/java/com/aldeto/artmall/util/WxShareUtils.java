/*
 * Shares a link card through the WeChat SDK. The two public methods differ only in the scene they
 * pass to share. share registers the app, builds a web-page message with an optional thumbnail,
 * and sends it.
 */
package com.aldeto.artmall.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page through WeChat, to a chat or to the timeline.
 */
public class WxShareUtils {

    public static boolean shareWeb(Context context, String appId, String webUrl, String title, String content, Bitmap bitmap) {
        // WXSceneSession sends the card to a chat that the user picks.
        return share(context, appId, webUrl, title, content, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static boolean shareWebToTimeLine(Context context, String appId, String webUrl, String title, String content, Bitmap bitmap) {
        // WXSceneTimeline posts the card to the user's Moments timeline.
        return share(context, appId, webUrl, title, content, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** False when WeChat did not take the request (for one, when it is not installed). */
    private static boolean share(Context context, String appId, String webUrl, String title, String content, Bitmap bitmap, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        // A new API object is built on every share, and the app ID is registered with it before
        // sendReq is called.
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        if (bitmap != null) {
            message.setThumbImage(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A per-send tag that WeChat echoes back in its answer, so that answer can be matched to
        // this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
