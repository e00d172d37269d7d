package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** Stand-in for the TUIKit UI library: shows a view as a pop-up at a point of a parent. */
public class PopWindowUtil {

    public static PopupWindow popupWindow(View view, View parent, int x, int y) {
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        return window;
    }
}
