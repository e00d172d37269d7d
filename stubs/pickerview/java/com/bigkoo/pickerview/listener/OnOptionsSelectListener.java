package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for Android-PickerView: told the chosen index of each level. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
