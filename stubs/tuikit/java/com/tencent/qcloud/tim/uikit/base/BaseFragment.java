package com.tencent.qcloud.tim.uikit.base;

import android.app.Fragment;

/** Stand-in for the TUIKit UI library: the base of its screens' fragments. */
public class BaseFragment extends Fragment {
}
