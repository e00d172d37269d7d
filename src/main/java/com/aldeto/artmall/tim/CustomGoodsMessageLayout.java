/*
 * A LinearLayout that inflates the goods card layout into itself, whichever of its four
 * constructors is used, and styles it as a pending goods message. init attaches the content, gives
 * it a rounded, tinted background and sets the button to a send label with a fixed width.
 */
package com.aldeto.artmall.tim;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.aldeto.artmall.R;

public class CustomGoodsMessageLayout extends LinearLayout {

    private Context mContext;
    private View mView;
    private Button mButton;

    public CustomGoodsMessageLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomGoodsMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomGoodsMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomGoodsMessageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        //设置view的布局
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because attachToRoot is true, the returned view is this layout itself, so mView and this
        // are the same object.
        mView = inflater.inflate(R.layout.goods_custom_message_layout, this, true);
        mView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corner_white));
        // The cast holds only while shape_corner_white is a shape drawable. The colour and the 30
        // px radius set next override the shape's own values.
        GradientDrawable myGrad = (GradientDrawable) mView.getBackground();
        myGrad.setColor(getResources().getColor(R.color.message_push_background));
        myGrad.setCornerRadius(30.0f);

        //获取Button
        mButton=mView.findViewById(R.id.goods_message_button);
        mButton.setText("发送商品");
        // The width of 50 is in pixels, not dp.
        mButton.setWidth(50);


    }

}
