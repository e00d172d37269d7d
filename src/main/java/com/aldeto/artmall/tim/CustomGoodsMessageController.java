/*
 * Renders a custom goods message inside a chat row and builds the message sent for it. onDraw
 * inflates the goods card into the row, fills in the title, price and image, and picks the
 * right-hand bubble for messages the logged-in user sent. A card flagged as pending gets a send
 * button that removes it and sends a copy built by createMessageInfo with the flag cleared. The
 * button on any other card opens the goods detail page in MainActivity.
 */
package com.aldeto.artmall.tim;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.aldeto.artmall.MainActivity;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.mlvb.common.msg.CommonJson;

import org.apache.cordova.CordovaActivity;

import java.lang.reflect.Type;

public class CustomGoodsMessageController {

    private static final String TAG = CustomGoodsMessageController.class.getSimpleName();

    public static void onDraw(ICustomMessageViewGroup parent, CustomGoodsMessage data, MessageInfo messageInfo, CordovaActivity activity, ChatLayout mChatLayout) {

        // 获取布局文件
        LayoutInflater inflater = LayoutInflater.from(MainApplication.getContext());
        View view = inflater.inflate(R.layout.goods_custom_message_layout, null, false);
        parent.addMessageContentView(view);

        //获取各个组件
        TextView title = view.findViewById(R.id.goods_message_title);
        ImageView image=view.findViewById(R.id.goods_message_icon);
        TextView price=view.findViewById(R.id.goods_message_price);
        Button sendGoods=view.findViewById(R.id.goods_message_button);

        title.setText(data.getTitle());

        // Messages whose sender equals the logged-in user get the right-hand bubble; others keep
        // the layout's own background.
        if(TIMManager.getInstance().getLoginUser().equals(messageInfo.getFromUser())){
            view.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.shape_conversation_goods_message_right_bubble));
        }
        // Appending an empty string turns the price into text.
        price.setText(data.getPrice()+"");

        String imageURL=data.getImage();

        if(!(imageURL.startsWith("http://")||imageURL.startsWith("https://"))){
            imageURL="http://res.media.example/"+imageURL;
        }

        Glide.with(MainApplication.getContext()).load(imageURL).into(image);

        // A null send flag counts as already sent.
        if(data.getSend()!=null&&data.getSend()){
            //待发送的商品消息
            sendGoods.setText("发送商品");
            sendGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除这个消息
                    mChatLayout.getChatManager().deleteMessageInfo(messageInfo);
                    //发送商品
                    mChatLayout.sendMessage(createMessageInfo(data),false);
                }
            });
        }else{
            //已发送的商品消息
            sendGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转至商品详情
                    Intent intent = new Intent(MainApplication.getContext(), MainActivity.class);
                    // The detail suffix is the constant followed by the goods id, and the page is
                    // opened from the hosting activity.
                    intent.putExtra("urlSuffix", TimConstants.GOODS_DETAIL+data.getGoodsId());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Wraps the goods data in CommonJson with cmd "goods_message" and serialises it with an
     * explicit TypeToken so Gson keeps the generic payload type. It then builds a custom
     * MessageInfo from the JSON and sets the title as its extra text.
     */
    private static MessageInfo createMessageInfo(CustomGoodsMessage customGoodsMessage) {

        // Clearing the flag before serialising makes the sent card render with the detail button.
        // It also changes the object passed in.
        customGoodsMessage.setSend(false);

        Gson gson = new Gson();
        CommonJson<CustomGoodsMessage> orderMessageCommonJson = new CommonJson<CustomGoodsMessage>();
        orderMessageCommonJson.data = customGoodsMessage;
        orderMessageCommonJson.cmd = "goods_message";

        Type type = new TypeToken<CommonJson<CustomGoodsMessage>>() {
        }.getType();
        String json = gson.toJson(orderMessageCommonJson, type);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(json);

        info.setExtra(customGoodsMessage.getTitle());

        return info;
    }
}
