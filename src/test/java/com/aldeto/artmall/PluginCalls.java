package com.aldeto.artmall;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;

import java.lang.reflect.Field;

/**
 * Plays the JS bridge: hands a call to the activity's PluginManager and reads back what the
 * plugins sent, in Cordova's encoding ("S01 id sText" for an OK string, "F09 …" for an error).
 */
public final class PluginCalls {

    private PluginCalls() {
    }

    public static void exec(CordovaActivity activity, String service, String action, String callbackId, String jsonArgs) {
        queue(activity);
        webView(activity).getPluginManager().exec(service, action, callbackId, jsonArgs);
    }

    /** Everything the plugins sent since the last read. */
    public static String results(CordovaActivity activity) {
        String encoded = queue(activity).popAndEncode(false);
        return encoded == null ? "" : encoded;
    }

    public static CordovaWebView webView(CordovaActivity activity) {
        return (CordovaWebView) field(CordovaActivity.class, "appView", activity);
    }

    private static NativeToJsMessageQueue queue(CordovaActivity activity) {
        CordovaWebView webView = webView(activity);
        NativeToJsMessageQueue queue = (NativeToJsMessageQueue) field(webView.getClass(), "nativeToJsMessageQueue", webView);
        if (!queue.isBridgeEnabled()) {
            queue.setBridgeMode(0);
        }
        return queue;
    }

    private static Object field(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
