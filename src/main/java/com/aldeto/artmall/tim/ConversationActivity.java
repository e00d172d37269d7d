/*
 * Opens the message center by placing a new ConversationFragment into the container of the shared
 * fragment_activity layout.
 */
package com.aldeto.artmall.tim;

import android.app.Activity;
import android.os.Bundle;

import com.aldeto.artmall.R;

/**
 * The message center: shows ConversationFragment.
 */
public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activity);
        // replace removes any fragment the container already holds, such as one restored when the
        // activity is recreated.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new ConversationFragment()).commit();
    }
}
