package com.aldeto.artmall;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The H5 app's shell. An "urlSuffix" extra opens that page of the app (goods detail, notices,
 * cashier).
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String urlSuffix = getIntent().getStringExtra("urlSuffix");
        loadUrl(urlSuffix == null ? launchUrl : launchUrl + urlSuffix);
    }
}
