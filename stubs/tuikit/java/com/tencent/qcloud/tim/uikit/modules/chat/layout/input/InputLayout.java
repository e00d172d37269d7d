package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.R;

/** Stand-in for the TUIKit UI library: the text input and its send button. */
public class InputLayout extends LinearLayout {

    private final EditText inputText;
    private OnSendListener onSendListener;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.chat_input_layout, this);
        inputText = findViewById(R.id.chat_message_input);
        findViewById(R.id.send_btn).setOnClickListener(v -> {
            String text = inputText.getText().toString();
            if (!text.trim().isEmpty() && onSendListener != null) {
                onSendListener.onSend(text);
                inputText.setText("");
            }
        });
    }

    public EditText getInputText() {
        return inputText;
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    public interface OnSendListener {
        void onSend(String text);
    }
}
