/*
 * Static, app-wide holders for a Context and YSFOptions that any code can read or assign.
 */
package com.aldeto.artmall.qiyu;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * 用于记录该demo APP状态的类
 */
public class DemoCache {

    // 上下文
    public static Context context;

    public static YSFOptions ysfOptions;

}
