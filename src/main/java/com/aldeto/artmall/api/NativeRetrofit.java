package com.aldeto.artmall.api;

import android.os.Handler;
import android.os.Looper;

import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the mall back end, whose address is the setting native_api_url. Its answers
 * come on the main thread, as Retrofit's own Android platform gives them.
 */
public class NativeRetrofit {

    private static NativeRetrofit instance;

    private final Retrofit retrofit;

    private NativeRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(MainApplication.getContext().getString(R.string.native_api_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized NativeRetrofit getInstance() {
        if (instance == null) {
            instance = new NativeRetrofit();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
