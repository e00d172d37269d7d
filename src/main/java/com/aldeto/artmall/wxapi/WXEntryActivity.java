/*
 * Runs EntryActivity's onCreate, then finishes at once so nothing stays on screen.
 */
package com.aldeto.artmall.wxapi;

import android.os.Bundle;

public class WXEntryActivity extends EntryActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
