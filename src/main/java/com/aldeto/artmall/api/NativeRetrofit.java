package com.aldeto.artmall.api;

import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the mall back end, whose address is the setting native_api_url.
 */
public class NativeRetrofit {

    private static NativeRetrofit instance;

    private final Retrofit retrofit;

    private NativeRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(MainApplication.getContext().getString(R.string.native_api_url))
                .addConverterFactory(GsonConverterFactory.create())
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
