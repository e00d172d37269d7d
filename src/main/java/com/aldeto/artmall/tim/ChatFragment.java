/*
 * Shows one chat conversation and can post a product card into it. onCreateView only inflates the
 * layout. onResume reads the ChatInfo argument and stops if it is absent; otherwise it styles the
 * chat layout, wires the back button and installs the custom-message drawer. If a goods id
 * argument is present, onResume also fetches that product and shows it as a custom message. Custom
 * messages whose JSON "cmd" is "goods_message" are drawn by CustomGoodsMessageController, and
 * onPause stops any audio that is playing.
 */
package com.aldeto.artmall.tim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.aldeto.artmall.R;
import com.aldeto.artmall.api.NativeApiService;
import com.aldeto.artmall.api.NativeRetrofit;
import com.aldeto.artmall.dto.ImCommodityDto;
import com.aldeto.artmall.mlvb.common.msg.CommonJson;

import org.apache.cordova.CordovaActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ChatFragment extends BaseFragment {

    /**
     * Root view from onCreateView; initView looks the chat layout up inside it, so onCreateView
     * must have run before onResume.
     */
    private View mBaseView;

    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private ViewGroup viewGroup;
    private TitleBarLayout mTitleBar;
    private InputLayout mInputLayout;
    private MessageLayout mMessageLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        viewGroup = container;
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        mChatInfo = (ChatInfo) getArguments().getSerializable(TimConstants.CHAT_INFO);
        if (mChatInfo == null) {
            return;
        }
        // This runs on every resume, so the chat layout is re-initialised and restyled each time
        // the fragment comes back to the foreground.
        initView();
        ChatLayoutHelper helper = new ChatLayoutHelper(getActivity());
        helper.customizeChatLayout(mChatLayout);
        String goodsId = getArguments().getString(TimConstants.GOODS_ID);
        if (goodsId != null) {
            // Removing the id before fetching means a later resume finds it null and does not show
            // the product card a second time.
            getArguments().remove(TimConstants.GOODS_ID);
            getGoodsInfo(goodsId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops voice playback so a playing message does not keep sounding after the screen leaves
        // the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    private void initView() {
        // 从布局文件中获取聊天面板组件
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 单聊组件的默认UI和交互初始化
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                //因为adapter中第一条为加载条目，位置需减1
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

            }
        });

        mInputLayout = mChatLayout.getInputLayout();
        mMessageLayout = mChatLayout.getMessageLayout();
        //修改头像形状，这里可以是方形 MessageLayout.AVATAR_SHAPE_SQUARE
        mMessageLayout.setAvatarRadius(100);
        //修改聊天区背景
        mMessageLayout.setBackgroundColor(getResources().getColor(R.color.conversation_list_background));
        //修改聊天气泡的背景，需要传入Drawable资源或网络图片链接地址
        mMessageLayout.setRightChatContentFontColor(getResources().getColor(R.color.colorTextWhite));
        mMessageLayout.setRightBubble(getResources().getDrawable(R.drawable.shape_conversation_right_bubble));
        mMessageLayout.setLeftBubble(getResources().getDrawable(R.drawable.shape_conversation_left_bubble));
        mMessageLayout.setLeftChatContentFontColor(getResources().getColor(R.color.black));


        mMessageLayout.setChatTimeBubble(getResources().getDrawable(R.drawable.shape_conversation_time_corner));
        mMessageLayout.setChatTimeFontColor(getResources().getColor(R.color.colorTextG2));
        mMessageLayout.setChatTimeFontSize(12);

        mTitleBar = mChatLayout.getTitleBar();
        // Hides the title bar's right-hand controls, leaving only the back icon and title.
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        mTitleBar.setLeftIcon(R.drawable.ic_back2);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole host activity rather than just removing this fragment.
                getActivity().finish();
            }
        });

        // From here on, each message in the list goes through CustomMessageDraw, which only draws
        // custom messages with a known "cmd".
        mMessageLayout.setOnCustomMessageDrawListener(new CustomMessageDraw());

        // Re-reads the input layout by view id, replacing the reference taken from
        // getInputLayout() above.
        mInputLayout = mChatLayout.findViewById(R.id.chat_input_layout);
        EditText inputText = mInputLayout.getInputText();
        inputText.setBackground(getResources().getDrawable(R.drawable.shape_corner_white));
        // setPadding takes pixels: 40 on the left and right, 20 on the top and bottom.
        inputText.setPadding(40, 20, 40, 20);
    }


    /**
     * Fetches the product asynchronously and, on success, builds a "goods_message" custom message
     * and displays it in the chat. Long.parseLong throws NumberFormatException for a non-numeric
     * id, and that exception is raised inside onResume.
     */
    private void getGoodsInfo(String id){

        Timber.d("开始获取商品"+id+"的详细信息");
        CustomGoodsMessage customGoodsMessage = new CustomGoodsMessage();
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        retrofit2.Call<ImCommodityDto> call =  nativeApiService.getImCommodity(Long.parseLong(id));
        Callback<ImCommodityDto> callback = new Callback<ImCommodityDto>() {
            @Override
            public void onResponse(retrofit2.Call<ImCommodityDto> call, Response<ImCommodityDto> response) {
                Timber.d("商品"+id+"的信息获取成功");
                ImCommodityDto imCommodityDto = response.body();
                // Retrofit gives a null body for non-2xx responses, so no card is shown in that
                // case.
                if(imCommodityDto == null){
                    return;
                }
                customGoodsMessage.setGoodsId(imCommodityDto.getId());
                customGoodsMessage.setImage(imCommodityDto.getSnapshot());
                // The price is stored in hundredths: intValue() drops any fraction, then dividing
                // by 100.0 gives, for example, 12345 -> 123.45.
                customGoodsMessage.setPrice(imCommodityDto.getPresentPrice().intValue() / 100.0);
                customGoodsMessage.setTitle(imCommodityDto.getTitle());
                customGoodsMessage.setSend(true);
                Gson gson = new Gson();
                CommonJson<CustomGoodsMessage> customGoodsMessageCommonJson = new CommonJson<>();
                customGoodsMessageCommonJson.data = customGoodsMessage;
                // This "cmd" value is the key CustomMessageDraw.onDraw switches on to route the
                // message to goodsMessageDraw.
                customGoodsMessageCommonJson.cmd = "goods_message";
                // The TypeToken keeps the generic CommonJson<CustomGoodsMessage> type, so Gson
                // serialises the data field as CustomGoodsMessage.
                final String goodsMessage = gson.toJson(customGoodsMessageCommonJson,
                        new TypeToken<CommonJson<CustomGoodsMessage>>() {}.getType());
                MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage(goodsMessage);
                messageInfo.setExtra(customGoodsMessage.getTitle());
                // Displays the card through the chat manager; nothing in this method sends it over
                // the network.
                mChatLayout.getChatManager().showMessage(messageInfo, false);

            }

            @Override
            public void onFailure(Call<ImCommodityDto> call, Throwable t) {
                // A failed request is only logged, and no card appears.
                t.printStackTrace();
            }
        };
        call.enqueue(callback);
    }


    /**
     * An inner class rather than a static one, so it can reach getActivity() and mChatLayout of
     * the enclosing fragment.
     */
    public class CustomMessageDraw implements IOnCustomMessageDrawListener {

        @Override
        public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
            // Only custom messages are handled; every other type returns without drawing.
            if (messageInfo.getMsgType() != MessageInfo.MSG_TYPE_CUSTOM) {
                return;
            }
            TIMMessage timMessage = messageInfo.getTIMMessage();
            // Assumes the first element is a TIMCustomElem. new String(byte[]) decodes the payload
            // with the platform default charset.
            TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
            String jsonStr = new String(elem.getData());
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement;
            // Malformed JSON draws nothing.
            try {
                jsonElement = jsonParser.parse(jsonStr);
            } catch (JsonParseException e) {
                return;
            }
            // Valid JSON that is an array or a bare primitive also draws nothing.
            if (!jsonElement.isJsonObject()) {
                return ;
            }
            JsonElement cmdElement = jsonElement.getAsJsonObject().get("cmd");
            // Payloads without a plain "cmd" value, or with an unknown one, draw nothing.
            if(cmdElement != null && cmdElement.isJsonPrimitive()){
                final String cmd = cmdElement.getAsString();
                switch (cmd){
                    case "goods_message":
                        goodsMessageDraw(parent,messageInfo);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Parses the same payload a second time, this time into the typed CommonJson, and hands
         * the data to the controller. The host activity is cast to CordovaActivity, so this
         * fragment must live in one.
         */
        private void goodsMessageDraw(ICustomMessageViewGroup parent,MessageInfo messageInfo){
            TIMMessage timMessage = messageInfo.getTIMMessage();
            TIMCustomElem elem = (TIMCustomElem) timMessage.getElement(0);
            String jsonStr = new String(elem.getData());
            Gson gson = new Gson();
            CommonJson<CustomGoodsMessage> commonJson = gson.fromJson(jsonStr,
                    new TypeToken<CommonJson<CustomGoodsMessage>>() {}.getType());
            // Only a null result is guarded; commonJson.data is passed on as-is even if the
            // payload had no "data" field.
            if(commonJson != null){
                CustomGoodsMessageController.onDraw(parent,commonJson.data, messageInfo,((CordovaActivity) getActivity()),mChatLayout);
            }
        }
    }
}
