package com.aldeto.artmall.mlvb.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the live screens.
 */
public class TCUtils {

    /** The text cut to {@code limit} characters, with "..." when it was longer. */
    public static String getLimitString(String source, int limit) {
        if (source != null && source.length() > limit) {
            return source.substring(0, limit) + "...";
        }
        return source;
    }

    /** Loads the picture into the view; an empty URL, or a failed load, shows the default. */
    public static void showPicWithUrl(Context context, ImageView view, String url, int defResId) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defResId);
            return;
        }
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(defResId).error(defResId)).into(view);
    }

    /** A background picture: loaded very small and stretched, which blurs it. */
    public static void blurBgPic(Context context, ImageView view, String url, int defResId) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defResId);
            return;
        }
        Glide.with(context).load(url).apply(new RequestOptions().override(24, 24).placeholder(defResId).error(defResId)).into(view);
    }

    public static void showKickOut(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("您的帐号已在其他地方登录")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> activity.finish())
                .show();
    }

    /** True when camera, microphone and pictures may be used; otherwise asks for them and answers false. */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 100);
        }
        return missing.isEmpty();
    }

    /** Seconds as HH:mm:ss, e.g. 3725 as 01:02:05. */
    public static String formattedTime(long seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
