/*
 * Declares a LinearLayout subclass with the four standard view constructors. Each one passes its
 * arguments straight to LinearLayout, so the view can be created from code or from XML, with or
 * without a default style.
 */
package com.aldeto.artmall.tim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessagePushLayout extends LinearLayout {


    private Context mContext;
    private View mView;
    private TextView mMessagePushTitle;
    private TextView mMessagePushTitleBelow;
    private Button mButton;



    public MessagePushLayout(Context context) {
        super(context);
    }

    public MessagePushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagePushLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MessagePushLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
