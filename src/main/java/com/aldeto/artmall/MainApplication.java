package com.aldeto.artmall;

import android.app.Application;
import android.content.Context;

import timber.log.Timber;

/**
 * The application: keeps itself reachable for the code that has no context at hand.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new Timber.DebugTree());
    }
}
