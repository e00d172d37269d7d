package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the LiteAV SDK's video view (a renderer): a dark surface naming what it shows. */
public class TXCloudVideoView extends FrameLayout {

    private final TextView label;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        label = new TextView(context);
        label.setTextColor(0xFF9E9E9E);
        label.setGravity(Gravity.CENTER);
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setLogMargin(float left, float right, float top, float bottom) {
        label.setPadding((int) left, (int) top, (int) right, (int) bottom);
    }

    /** The source shown, or null for none. */
    public void showStream(String source) {
        label.setText(source == null ? "" : source);
    }

    public String getStream() {
        return label.getText().toString();
    }

    public void onDestroy() {
        showStream(null);
    }
}
