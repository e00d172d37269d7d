/*
 * Replaces the IM SDK's offline push display with a notification titled with the sender's name.
 * The constructor records the conversation peer. doNotify prepares a builder with text, icon,
 * sound and, on Android O and later, a channel, then asks the account service for that peer's
 * profile. When the profile arrives, the avatar is loaded through Glide and the notification is
 * posted from the Glide callback, with the username as title and a tap that opens
 * ConversationActivity.
 */
package com.aldeto.artmall.tim;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.api.NativeApiService;
import com.aldeto.artmall.api.NativeRetrofit;
import com.aldeto.artmall.dto.AccountDto;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

public class CustomOfflinePushNotification extends TIMOfflinePushNotification {

    /**
     * Peer id of the message's conversation. It is both the account whose name and avatar are
     * queried and the tag of the posted notification.
     */
    private String tag;


    /**
     * This constructor leaves tag null.
     */
    public CustomOfflinePushNotification() {
        super();
    }

    public CustomOfflinePushNotification(Context context, TIMMessage msg) {
        super(context, msg);
        tag=msg.getConversation().getPeer();
    }

    /**
     * Nothing is posted unless the user info request succeeds; an avatar that fails to load leaves
     * the large icon out. A request failure is only printed.
     */
    @Override
    public void doNotify(Context context, int notifyId) {
        Timber.d("发送通知:" + this.toString());
        NotificationManager nm = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            Timber.e("获取NotificationManager失败");
            return;
        }
        Notification.Builder builder;

        // 1、创建一个通知(必须设置channelId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From Android O a notification needs a channel. Creating an existing channel id again
            // updates it instead of adding a second one, so doing this on every push keeps one
            // channel.
            builder = new Notification.Builder(context, "FakeNotification");
            NotificationChannel channel = new NotificationChannel("FakeNotification", "FakeNotificationName", NotificationManager.IMPORTANCE_HIGH);
            nm.createNotificationChannel(channel);


        } else {
            builder = new Notification.Builder(context);
        }

        // 2、设置通知的标题
        builder.setTicker("收到一条新消息");

        // 3、设置通知的内容
        builder.setContentText(this.getContent());

        // 4、设置小图标
        builder.setSmallIcon(R.mipmap.ic_launcher);

        // 6、设置自动消失
        builder.setAutoCancel(true);

        // 7、设置声音，震动
        builder.setDefaults(Notification.DEFAULT_ALL);

        // 8、如果有声音，替换声音文件设置声音
        if (this.getSound() != null) {
            // A custom sound replaces the default-all flags with vibrate and lights only, so the
            // default sound does not play over it.
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            builder.setSound(this.getSound());
        }


        // Copied into a local that is never reassigned, so the anonymous callbacks below can
        // capture it.
        Notification.Builder finalBuilder = builder;
        // 9、生成最终通知对象并发送
        NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class)
                .getUserInfo(tag)
                .enqueue(new Callback<AccountDto>() {
                    @Override
                    public void onResponse(Call<AccountDto> call, Response<AccountDto> response) {
                        AccountDto accountDto = response.body();
                        // A missing body is handled like a failed request, through an
                        // HttpException built from the response.
                        if (accountDto == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        Timber.d("获得了用户："+accountDto.getId()+"的基本信息");

                        String uri;

                        // startsWith("http") already covers "https". Any other value is treated as
                        // a path under the media host; without a photo nothing is loaded.
                        if (accountDto.getPhotoUrl() != null && !(accountDto.getPhotoUrl().startsWith("http")||accountDto.getPhotoUrl().startsWith("https"))) {
                            uri = "http://res.media.example/" + accountDto.getPhotoUrl();
                        }else {
                            uri=accountDto.getPhotoUrl();
                        }

                        Glide.with(MainApplication.getContext()).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                //图片下载成功，设置为大图标
                                finalBuilder.setLargeIcon(resource);
                                //设置用户名为标题
                                finalBuilder.setContentTitle(accountDto.getUsername());
                                //如果加载好了，进行显示
                                Intent intent = new Intent(MainApplication.getContext(), ConversationActivity.class);
                                // The request code comes from the uptime clock, so each
                                // notification gets its own PendingIntent instead of updating an
                                // earlier one with the same code.
                                finalBuilder.setContentIntent(PendingIntent.getActivity(context, (int)SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
                                // With the fixed id 520 and the peer as tag, a new message from
                                // the same peer replaces that peer's notification, while each
                                // other peer keeps its own.
                                nm.notify(tag, 520, finalBuilder.build());
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // Without an avatar the notification goes out with no large icon.
                                onResourceReady(null, null);
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<AccountDto> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }
}
