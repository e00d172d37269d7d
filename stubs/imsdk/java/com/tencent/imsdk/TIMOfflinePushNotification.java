package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

/** Stand-in for the IM SDK (Tencent IM): the notification of a message that came in the background. */
public class TIMOfflinePushNotification {

    private String content = "";

    public TIMOfflinePushNotification() {
    }

    public TIMOfflinePushNotification(Context context, TIMMessage msg) {
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) {
                content = ((TIMTextElem) msg.getElement(i)).getText();
                return;
            }
        }
        content = "[自定义消息]";
    }

    public String getContent() {
        return content;
    }

    /** Messages here carry no sound of their own. */
    public Uri getSound() {
        return null;
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(0, new Notification.Builder(context).setSmallIcon(iconId).setContentText(content).build());
    }
}
