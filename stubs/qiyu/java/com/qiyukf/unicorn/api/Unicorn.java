package com.qiyukf.unicorn.api;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the customer-service SDK (Qiyu), which is not served and whose service can't be
 * reached: opening the service shows a plain screen with the title and the source.
 */
public class Unicorn {

    private static YSFOptions options;

    public static void init(Context context, YSFOptions ysfOptions) {
        options = ysfOptions;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceMessageActivity.class)
                .putExtra("title", title)
                .putExtra("source", source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static YSFOptions getOptions() {
        return options;
    }
}
