package com.aldeto.artmall.tim;

import android.os.Bundle;

import com.aldeto.artmall.R;

import org.apache.cordova.CordovaActivity;

/**
 * Shows ChatFragment, with the intent's extras ("chatInfo", and "goodsId" for a goods to offer)
 * as its arguments.
 */
public class ChatActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(getIntent().getExtras());
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
