/*
 * Builds a dialog in code: a white row with an edit field and a send button. Pressing send passes
 * the trimmed text to the listener, if one is set, then clears the field and dismisses the dialog.
 */
package com.aldeto.artmall.mlvb.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The room's text input: send hands the text to the listener and closes.
 */
public class TCInputTextMsgDialog extends Dialog {

    private final EditText input;
    private OnTextSendListener onTextSendListener;

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(0xFFFFFFFF);
        input = new EditText(context);
        input.setHint("和大家说点什么");
        // A width of 0 with weight 1 gives the field all the width the button leaves.
        root.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            if (onTextSendListener != null) {
                // Because of the trim, a text of only spaces arrives as an empty string; the
                // listener is still called with it.
                onTextSendListener.onTextSend(input.getText().toString().trim());
            }
            input.setText("");
            dismiss();
        });
        root.addView(send);
        setContentView(root);
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.onTextSendListener = onTextSendListener;
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
