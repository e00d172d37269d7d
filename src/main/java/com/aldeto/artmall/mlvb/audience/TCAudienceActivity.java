/*
 * Plays a live room for a viewer and runs the room's shopping and chat features around the video.
 * onCreate reads the room and store from the intent, builds the main views and four bottom dialogs
 * (commodity list, order, address list, new address), and then enters the room. Custom room
 * messages arriving through the listener drive the commodity card, the chat lines and the viewer
 * count. Buying or bidding goes to the server through Retrofit; the answer fills the order dialog,
 * fetches the user's addresses and is broadcast to the room as a numbered custom message. Shared
 * fields such as orderId, the id of the commodity on the card and the countdown timer tie these
 * asynchronous callbacks together, so each callback sees whatever the latest one left.
 */
package com.aldeto.artmall.mlvb.audience;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.aldeto.artmall.MainActivity;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.api.NativeApiService;
import com.aldeto.artmall.api.NativeRetrofit;
import com.aldeto.artmall.dto.AddressDto;
import com.aldeto.artmall.dto.AddressListResponse;
import com.aldeto.artmall.dto.AddressOrderDto;
import com.aldeto.artmall.dto.BidDto;
import com.aldeto.artmall.dto.BidRecordDto;
import com.aldeto.artmall.dto.BoolResultResponse;
import com.aldeto.artmall.dto.DataResponse;
import com.aldeto.artmall.dto.FollowEnum;
import com.aldeto.artmall.dto.GroupCommodityResponse;
import com.aldeto.artmall.dto.LiveAuctionCommodityDto;
import com.aldeto.artmall.dto.LiveCommodityDto;
import com.aldeto.artmall.dto.LiveSaleCommodityDto;
import com.aldeto.artmall.dto.LiveStoreDto;
import com.aldeto.artmall.dto.ResultCode;
import com.aldeto.artmall.dto.SellTypeEnum;
import com.aldeto.artmall.dto.ShareLiveInfoDto;
import com.aldeto.artmall.live.MyViewPagerAdapter;
import com.aldeto.artmall.live.view.AuctionListAdapter;
import com.aldeto.artmall.live.view.AuctionRecyclerView;
import com.aldeto.artmall.live.view.SpikeListAdapter;
import com.aldeto.artmall.live.view.SpikeRecyclerView;
import com.aldeto.artmall.mlvb.TCUserMgr;
import com.aldeto.artmall.mlvb.common.msg.TCChatEntity;
import com.aldeto.artmall.mlvb.common.msg.TCChatMsgListAdapter;
import com.aldeto.artmall.mlvb.common.msg.TCSimpleUserInfo;
import com.aldeto.artmall.mlvb.common.ui.ErrorDialogFragment;
import com.aldeto.artmall.mlvb.common.utils.TCUtils;
import com.aldeto.artmall.mlvb.common.widget.TCInputTextMsgDialog;
import com.aldeto.artmall.mlvb.common.widget.TCSwipeAnimationController;
import com.aldeto.artmall.mlvb.common.widget.TCUserAvatarListAdapter;
import com.aldeto.artmall.mlvb.liveroom.IMLVBLiveRoomListener;
import com.aldeto.artmall.mlvb.liveroom.MLVBLiveRoom;
import com.aldeto.artmall.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.aldeto.artmall.util.GetJsonDataUtil;
import com.aldeto.artmall.util.Pref;
import com.aldeto.artmall.view.AddressListAdapter;
import com.aldeto.artmall.view.AmountView;
import com.aldeto.artmall.view.JsonBean;
import com.aldeto.artmall.view.RoundImageView;
import com.aldeto.artmall.view.ShareLiveLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the room listener for incoming messages and errors, as the one click handler for every
 * view registered with this, and as the send listener of the chat input dialog.
 */
public class TCAudienceActivity extends Activity implements IMLVBLiveRoomListener, View.OnClickListener, TCInputTextMsgDialog.OnTextSendListener {

    /**
     * Bound to the main looper, so notifyMsg changes the chat list and refreshes its adapter on
     * the UI thread whichever thread delivered the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // 视频街面的布局
    private RelativeLayout mControlLayer;


    /**
     * Moves the control layer in response to touches on the play root; created in initView.
     */
    private TCSwipeAnimationController mTCSwipeAnimationController;

    private TXCloudVideoView mTXCloudVideoView;                            // 腾讯云的视频播放View
    private ListView lvMessage;                               // 聊天内容listview

    private TCUserAvatarListAdapter mAvatarListAdapter;        // 头像列表Adapter
    private TCChatMsgListAdapter mChatMsgListAdapter;          // 用于显示消息的listview
    /**
     * Backing list of the chat ListView; notifyMsg trims it to the newest 900 entries once it
     * grows past 1000.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>(); // 消息数组
    /**
     * Stops startPlay from entering twice and tells stopPlay whether there is a room to leave; it
     * is set as soon as the enter request is issued, not when that request succeeds.
     */
    private boolean mPlaying = false;
    private TCInputTextMsgDialog mInputTextMsgDialog;          // 输入框Dialog
    private String mGroupId = "";
    private String mPlayUrl = "";
    private String mUserId = "";
    private String mNickname = "";
    /**
     * Parsed in onCreate with Long.decode, which reads plain decimal text but also treats a "0x"
     * prefix as hex and a leading zero as octal.
     */
    private long mHeartCount = 0;          // 点赞数目
    /**
     * Starts from the intent's member count plus one for this viewer. Each accepted join message
     * adds one and each quit message subtracts one. The value is shown as "N观看" and passed to the
     * share dialog.
     */
    private long mCurrentAudienceCount = 0; // 当前的观众数
    private String mAvatar = "";
    private String mPusherId;
    private String mFileId = "";
    private String mTimeStamp = "";
    private String mCoverUrl = "";
    private String mTitle = "";
    private String mPusherNickname;
    private String mPusherAvatar;
    private ImageView mBgImageView;
    private MLVBLiveRoom mLiveRoom;
    private TextView tvMemberCount;
    private RecyclerView rvUserAvatarList;

    private Button btnFollowStore;

    /**
     * Fan count shown next to the store; getSkimStore loads it, and each successful follow or
     * unfollow moves it by one.
     */
    private Long followerCount = 0L;

    private TextView tvStoreName;
    private TextView tvFollowerCount;//店铺粉丝数
    private TextView tvStoreIntroduction;

    private TextView tvStoreViewerCount;//店铺观看数量
    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Pages of the commodity pager in tab order: index 0 holds the spike list and index 1 the
     * auction list.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private SpikeListAdapter spikeAdapter;
    private AuctionListAdapter auctionAdapter;

    private Dialog commodityListDialog;//商品列表

    private View layoutUserInfo;//用户信息抬头
    private View layoutOrderAddress;//用户地址
    private TextView emptyAddress;//空地址
    private Button btnOrderPay;
    private Dialog orderDialog;
    private Switch isDefault;

    //当前直播中的商品的id
    private String currentShowCommodity;

    private TextView consigneeArea;
    private EditText consigneeName;
    private EditText consigneePhone;
    private EditText consigneeAddress;
    private EditText consigneePostcode;

    protected View commodityMessageLayout;
    protected TextView commodityMessageTitle;
    protected TextView commodityMessageStock;
    protected TextView commodityMessagePrice;

    protected Button commodityMessageButton;
    protected TextView commodityMessageText;
    protected ImageView commodityMessageIcon;
    protected TextView commodityMessageCountdownTime;
    protected View commodityMessageAreaAbove;
    protected View commodityMessageAreaBelow;

    /**
     * Fallback store id; onCreate replaces it with the intent's "storeId" extra before any store
     * request is made.
     */
    private String storeId = "464862030453813248";

    /**
     * Whether the current user follows this store; it drives the button text and decides which
     * follow code followStoreOrCancel sends.
     */
    private boolean isFollowed = false;

    /**
     * Single countdown for the auction card. Each new auction card cancels the previous timer, a
     * sale card drops it, and onDestroy cancels it.
     */
    private CountDownTimer timer;
    /**
     * Order created by the latest successful purchase; uploadAddress sends it with the chosen
     * address and payForOrder puts it into the cashier link.
     */
    private String orderId;

    /**
     * First bid record of the latest purchase response; its bid price in cents is shown as the
     * order total.
     */
    private BidRecordDto bidRecordDto;

    private RoundImageView riOrderCommodityIcon;
    private TextView tvOrderCommodityName;
    private TextView tvFreeShipping;
    private TextView tvOrderFreeReturn;
    private TextView tvOrderUpsetPrice;
    private TextView tvOrderRaisePrice;
    private TextView tvOrderPrice;
    private EditText etOrderBuyerMessage;
    private TextView tvOrderTotalPrice;
    private AmountView avOrderCommodityStock;

    /**
     * Address currently filled into the order dialog: either the default one found by getAddresses
     * or the one picked from the address list.
     */
    private AddressDto address;
    private TextView tvOrderUsername;
    private TextView tvOrderPhoneNumber;
    private TextView tvOrderAddress;
    /**
     * Store details from getSkimStore; null until that answer arrives, which is why payForOrder
     * checks it before reading the name.
     */
    private LiveStoreDto storeInfo;
    private Dialog shareDialog;

    /**
     * True while the card shows a commodity. Together with currentShowCommodity it decides whether
     * a purchase or a bid should refetch the card.
     */
    private boolean isCommodityOnShow;

    /**
     * Last commodity list response, kept after getDataSource has filled the two adapters from it.
     */
    private DataResponse<GroupCommodityResponse> dataSource;
    private EditText etAudienceMessage;
    private Button btnSendAudienceMessage;

    private ImageView ivCommodityList;
    private ImageView ivOrderClose;
    private ImageView ivLiveAudienceShare;

    private SpikeListAdapter.OnItemClickListener mSpikeItemClickListener = new SpikeListAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(View view, SpikeListAdapter.ViewName viewName, int position) {
            // Only the buy button of a spike row starts a purchase; taps elsewhere in the row do
            // nothing.
            if (view.getId() == R.id.btn_buy_now) {

                LiveSaleCommodityDto commodityDto = spikeAdapter.getItem(position);
                purchaseSpikeGoods(commodityDto);
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    /**
     * Buys a list item at its present price through the same bid endpoint that auctions use. On
     * success it stores the order id, fills the order dialog and shows the first bid record's
     * price in yuan as the total (1999 cents shows "￥19.99"). It then loads the default address
     * for the new order, tells the room about the purchase and opens the dialog. A response whose
     * data is null changes nothing.
     */
    private void purchaseSpikeGoods(LiveSaleCommodityDto commodityDto) {
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        String token = Pref.getString("token");
        String commodityId = commodityDto.getId();
        nativeApiService.liveBidPrice(commodityId, commodityDto.getPresentPrice(), token).enqueue(new Callback<DataResponse<BidDto>>() {
            @Override
            public void onResponse(Call<DataResponse<BidDto>> call, Response<DataResponse<BidDto>> response) {
                // A missing body, as Retrofit gives for an error status, is handed to onFailure as
                // an HttpException; onFailure only prints the trace.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                BidDto bidDto = response.body().getData();
                if (bidDto != null) {
                    TCAudienceActivity.this.orderId = bidDto.getOrderId();
                    // The list's goods carry the card's fields under the same names.
                    showOrderCommodityInfo(new Gson().fromJson(new Gson().toJson(commodityDto), LiveCommodityDto.class));
                    TCAudienceActivity.this.bidRecordDto = bidDto.getBidRecordDtoPageDto().getDtoList().get(0);
                    tvOrderTotalPrice.setText("￥" + (TCAudienceActivity.this.bidRecordDto.getBidPrice() / 100.0));
                    AddressOrderDto addressOrderDto = new AddressOrderDto();
                    // Runs after orderId has been set, because any default address found there is
                    // uploaded together with that order id.
                    TCAudienceActivity.this.getAddresses(addressOrderDto);
                    sendPurchaseSpikeMessage(commodityId);//发送秒杀商品消息到群内
                    orderDialog.show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse<BidDto>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private AuctionListAdapter.OnItemClickListener mAuctionItemClickListener = new AuctionListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AuctionListAdapter.ViewName viewName, int position) {
            // Only the bid button of an auction row places a bid.
            if (view.getId() == R.id.btn_bid) {

                LiveAuctionCommodityDto commodityDto = auctionAdapter.getItem(position);
                //出价成功后需要更改底部栏的数据

                bidAuctionCommodity(commodityDto);

            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    /**
     * Bids one raise step above the row's present price, all in cents: a present price of 15000
     * and a raise of 500 send 15500. A non-success code shows the server's message and stops. On
     * success the first bid record's price goes to the card in yuan ("155.0"), and the row's
     * present price grows by the raise, so the next tap on the same row bids one step higher. The
     * room gets a card refresh only when this commodity is the one on the card, and then a bid
     * message carrying the price.
     */
    private void bidAuctionCommodity(LiveAuctionCommodityDto commodityDto) {
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        String token = Pref.getString("token");
        final String commodityId = commodityDto.getId();
        nativeApiService.liveBidPrice(commodityId, commodityDto.getPresentPrice() + commodityDto.getRaisePrice(), token).enqueue(new Callback<DataResponse<BidDto>>() {
            @Override
            public void onResponse(Call<DataResponse<BidDto>> call, Response<DataResponse<BidDto>> response) {

                DataResponse<BidDto> responseObject = response.body();
                if (responseObject == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Timber.d("AuctionCommodityBuyListener:" + new Gson().toJson(responseObject));

                // Only a success code goes on to update prices and notify the room; any other code
                // just shows the server's message as a toast.
                if (responseObject.getCode() == ResultCode.SUCCESS) {
                    Toast.makeText(MainApplication.getContext(), "出价成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainApplication.getContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                BidDto bidDto = responseObject.getData();

                BidRecordDto bidRecordDto = bidDto.getBidRecordDtoPageDto().getDtoList().get(0);
                final Integer bidPrice = bidRecordDto.getBidPrice();
                // 更新底部栏的数据
                TCAudienceActivity.this.commodityMessagePrice.setText((bidPrice / 100.0) + "");

                //成功
                //更改商品微缩缩略图的金额,向群里发送"XXX老板出价了1.00￥",向群发送更新商品微缩小图的消息

                commodityDto.setPresentPrice(commodityDto.getPresentPrice() + commodityDto.getRaisePrice());

                // Command 7 makes the other viewers refetch the card with its new price; it is
                // skipped when the bid was for a commodity that is not on the card.
                if (isCommodityOnShow && TextUtils.equals(commodityId, TCAudienceActivity.this.currentShowCommodity)) {
                    sendCommodityMessage(commodityDto.getId());
                }

                sendBidAuctionMessage((bidPrice / 100.0) + "");

            }

            @Override
            public void onFailure(Call<DataResponse<BidDto>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private AddressListAdapter.OnItemClickListener mAddressListAdapterListenner = new AddressListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AddressListAdapter.ViewName viewName, int position) {

            // Edit only shows a toast. Select copies the chosen address into the order, uploads it
            // and closes the address list.
            switch (view.getId()) {

                case R.id.rl_edit_address:
                    Toast.makeText(MainApplication.getContext(), "点击了修改地址", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.rl_select_address:
                    Toast.makeText(MainApplication.getContext(), "点击了选择地址", Toast.LENGTH_SHORT).show();

                    AddressDto addressDto = addressListAdapter.getItem(position);
                    //根据选中的地址信息进行订单详情中的地址信息的填充
                    uploadAndFillAddress(addressDto);

                    break;

            }

        }

        @Override
        public void onItemLongClick(View view) {

        }
    };
    private Dialog addressListDialog;

    /**
     * Copies the chosen address into the three order labels and into a new AddressOrderDto tied to
     * the current orderId. It also records the address id so the list reselects it next time,
     * shows the address block and uploads. The label joins province, city, county and detail with
     * no separators. If the server refuses the upload, uploadAddress hides the block again.
     */
    private void uploadAndFillAddress(AddressDto addressDto) {

        this.address = addressDto;
        this.tvOrderUsername.setText(this.address.getName());
        this.tvOrderPhoneNumber.setText(this.address.getTel());
        this.tvOrderAddress.setText(this.address.getProvince() + this.address.getCity() + this.address.getCounty() + this.address.getAddressDetail());

        AddressOrderDto addressOrderDto = new AddressOrderDto();
        addressOrderDto.setId(this.address.getId());
        selectedId = this.address.getId();
        addressOrderDto.setName(this.address.getName());
        addressOrderDto.setOrderId(this.orderId);
        addressOrderDto.setTel(this.address.getTel());
        addressOrderDto.setCountry(this.address.getCountry());
        addressOrderDto.setProvince(this.address.getProvince());
        addressOrderDto.setCity(this.address.getCity());
        addressOrderDto.setCounty(this.address.getCounty());
        addressOrderDto.setAreaCode(this.address.getAreaCode());
        addressOrderDto.setPostalCode(this.address.getPostalCode());
        addressOrderDto.setAddressDetail(this.address.getAddressDetail());
        emptyAddress.setVisibility(View.GONE);
        layoutOrderAddress.setVisibility(View.VISIBLE);
        uploadAddress(addressOrderDto);
        addressListDialog.dismiss();
    }

    private void payForOrder() {
        Intent intent = new Intent(TCAudienceActivity.this, MainActivity.class);
        // The store's name, once getSkimStore has loaded it, goes into the cashier link; before
        // that the name is empty. The amount is always 1.
        intent.putExtra("urlSuffix", "#/cashier_desk?axiosType=commodityPay&name=" + toURLEncoded(storeInfo == null ? null : storeInfo.getName()) + "&amount=1&" + "orderId=" + this.orderId + "&isLive=true");
        startActivity(intent);
    }

    /**
     * Returns "" for null text, empty text or an encoding failure, and otherwise the UTF-8 form
     * encoding. In that encoding a space becomes "+" and each non-ASCII byte becomes %XX, so "a b"
     * gives "a+b".
     */
    public static String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            Timber.d("toURLEncoded error:" + text);
            return "";
        }

        try {
            String str = new String(text.getBytes(), "UTF-8");
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            Timber.d("toURLEncoded error:" + text, e);
        }

        return "";
    }

    /**
     * Links the order to an address on the server. A refused result or a network failure puts the
     * dialog back into its empty-address state, so a refused address is not left on display.
     */
    private void uploadAddress(AddressOrderDto addressOrderDto) {
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        nativeApiService.buyerBaseOrderAddress(addressOrderDto, Pref.getString("token")).enqueue(new Callback<BoolResultResponse>() {
            @Override
            public void onResponse(Call<BoolResultResponse> call, Response<BoolResultResponse> response) {
                BoolResultResponse boolResultResponse = response.body();
                if (boolResultResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (boolResultResponse.isResult()) {
                    Timber.d("订单页面地址上传成功");
                    //地址上传成功
                } else {
                    Timber.d("订单页面地址上传失败");
                    Timber.d(boolResultResponse.getMessage());
                    emptyAddress.setVisibility(View.VISIBLE);
                    layoutOrderAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BoolResultResponse> call, Throwable t) {
                Timber.d("订单页面地址上传失败");
                emptyAddress.setVisibility(View.VISIBLE);
                layoutOrderAddress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Resets the order dialog to "no address", then loads the user's addresses. For each address
     * marked default it fills the labels and the given AddressOrderDto with the current orderId,
     * then uploads it. With no default the empty state stays. With several defaults each one is
     * uploaded and the last one stays on screen. Non-success codes and failures also leave the
     * empty state.
     */
    private void getAddresses(AddressOrderDto addressOrderDto) {

        emptyAddress.setVisibility(View.VISIBLE);
        layoutOrderAddress.setVisibility(View.GONE);
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        nativeApiService.getAddresses(Pref.getString("token")).enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                AddressListResponse addressListResponse = response.body();
                if (addressListResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }


                // Only a success code fills anything; other codes leave the empty-address state
                // set above.
                if (addressListResponse.getCode() == ResultCode.SUCCESS) {
                    //如果获取成功
                    List<AddressDto> addresses = addressListResponse.getAddresses();
                    for (AddressDto address : addresses) {
                        if (address.isDefault()) {
                            TCAudienceActivity.this.address = address;
                            tvOrderUsername.setText(address.getName());
                            tvOrderPhoneNumber.setText(address.getTel());
                            tvOrderAddress.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getAddressDetail());
                            addressOrderDto.setId(address.getId());
                            addressOrderDto.setName(address.getName());
                            addressOrderDto.setOrderId(orderId);
                            addressOrderDto.setTel(address.getTel());
                            addressOrderDto.setCountry(address.getCountry());
                            addressOrderDto.setProvince(address.getProvince());
                            addressOrderDto.setCity(address.getCity());
                            addressOrderDto.setCounty(address.getCounty());
                            addressOrderDto.setAreaCode(address.getAreaCode());
                            addressOrderDto.setPostalCode(address.getPostalCode());
                            addressOrderDto.setAddressDetail(address.getAddressDetail());
                            emptyAddress.setVisibility(View.GONE);
                            layoutOrderAddress.setVisibility(View.VISIBLE);
                            uploadAddress(addressOrderDto);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {

                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audience);

        Intent intent = getIntent();
        mPusherId = intent.getStringExtra("pusher_id");
        mGroupId = intent.getStringExtra("group_id");
        mPlayUrl = intent.getStringExtra("play_url");
        mPusherNickname = intent.getStringExtra("pusher_name");
        mPusherAvatar = intent.getStringExtra("pusher_avatar");
        // Counts arrive as strings, so "12" becomes 12 here; the audience count gets one more in
        // initView for this viewer.
        mHeartCount = Long.decode(intent.getStringExtra("heart_count"));
        mCurrentAudienceCount = Long.decode(intent.getStringExtra("member_count"));
        mFileId = intent.getStringExtra("file_id");
        mTimeStamp = intent.getStringExtra("timestamp");
        mTitle = intent.getStringExtra("room_title");

        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = TCUserMgr.getInstance().getNickname();
        mAvatar = TCUserMgr.getInstance().getAvatar();
        mCoverUrl = getIntent().getStringExtra("cover_pic");
        // Replaces the fallback store id; the store, follow and commodity list requests all use
        // this value.
        storeId = intent.getStringExtra("storeId");

        // Falls back to the user id so the room profile and the local chat lines still carry a
        // name.
        if (TextUtils.isEmpty(mNickname)) {
            mNickname = mUserId;
        }
        mLiveRoom = MLVBLiveRoom.sharedInstance();
        // initView must run before startPlay, because enterRoom needs the video view that initView
        // finds.
        initView();
        startPlay();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds and wires the main screen's views, then builds the commodity, order, address and
     * new-address dialogs once; later code only shows and dismisses them. getSkimStore is started
     * here, so the store name, fan count and follow state fill in whenever it answers.
     */
    private void initView() {
        ((RelativeLayout) findViewById(R.id.audience_play_root)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //主要为了获取streamView的touch事件
                return TCAudienceActivity.this.mTCSwipeAnimationController.processEvent(event);
            }
        });

        mControlLayer = (RelativeLayout) findViewById(R.id.anchor_rl_controllLayer);
        // Created after the touch listener above is set; that listener reads this field only when
        // a touch arrives, which is after initView has finished.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(mControlLayer);

        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.anchor_video_view);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        lvMessage = (ListView) findViewById(R.id.im_msg_listview);
        lvMessage.setVisibility(View.VISIBLE);

        TextView tvRoomName = (TextView) findViewById(R.id.anchor_tv_broadcasting_time);
        // Shows the pusher's nickname, shortened by TCUtils.getLimitString with a limit of 10.
        tvRoomName.setText(TCUtils.getLimitString(mPusherNickname, 10));
        View viewBall = findViewById(R.id.anchor_iv_record_ball);
        viewBall.setVisibility(View.GONE);

        rvUserAvatarList = (RecyclerView) findViewById(R.id.anchor_rv_avatar);
        // The avatar row stays hidden, but its adapter still decides in handleAudienceJoinMsg
        // whether a join is counted.
        rvUserAvatarList.setVisibility(View.GONE);
        mAvatarListAdapter = new TCUserAvatarListAdapter(this, mPusherId);
        rvUserAvatarList.setAdapter(mAvatarListAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvUserAvatarList.setLayoutManager(layoutManager);
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setOnTextSendListener(this);
        ImageView ivHead = (ImageView) findViewById(R.id.anchor_iv_head_icon_custom);
        TCUtils.showPicWithUrl(this, ivHead, mPusherAvatar, R.drawable.face);
        tvMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        // Adds this viewer to the count taken from the intent: a member count of "12" becomes 13
        // and shows "13观看".
        mCurrentAudienceCount = mCurrentAudienceCount + 1;

        tvStoreViewerCount = (TextView) findViewById(R.id.tv_store_viewer_count);
        tvStoreViewerCount.setText(this.mCurrentAudienceCount + "观看");


        btnFollowStore = (Button) findViewById(R.id.btn_follow_store);
        tvFollowerCount = (TextView) findViewById(R.id.tv_store_follower_count);
        tvFollowerCount.setText(followerCount + "粉丝");
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreIntroduction = (TextView) findViewById(R.id.store_introduction);

        // isFollowed is still false at this point; getSkimStore sets the real state and button
        // later.
        if (isFollowed) {
            btnFollowStore.setText("已关注");
            btnFollowStore.setTextColor(0xFFD9D9D9);
        } else {
            btnFollowStore.setText("关注");
            btnFollowStore.setTextColor(0xFFE8534B);
        }


        btnFollowStore.setOnClickListener(this);

        mChatMsgListAdapter = new TCChatMsgListAdapter(this, lvMessage, mArrayListChatEntity);
        lvMessage.setAdapter(mChatMsgListAdapter);

        mBgImageView = (ImageView) findViewById(R.id.audience_background);
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The blurred cover stays behind the video until enterRoom succeeds and hides it.
        TCUtils.blurBgPic(this, mBgImageView, mCoverUrl, R.drawable.bg);

        //显示商品卡
        commodityMessageLayout = findViewById(R.id.layout_commodity);
        // The card stays hidden until a command 7 message asks for a commodity to be shown.
        commodityMessageLayout.setVisibility(View.GONE);
        commodityMessageIcon = (ImageView) findViewById(R.id.commodity_message_icon);
        commodityMessageTitle = (TextView) findViewById(R.id.commodity_message_title);
        commodityMessagePrice = (TextView) findViewById(R.id.commodity_message_price);
        commodityMessageStock = (TextView) findViewById(R.id.commodity_message_stock);
        commodityMessageButton = (Button) findViewById(R.id.commodity_message_button);
        commodityMessageText = (TextView) findViewById(R.id.commodity_message_empty_text);
        commodityMessageCountdownTime = (TextView) findViewById(R.id.auction_countdown_time);
        commodityMessageAreaAbove = findViewById(R.id.commodity_message_area_above);
        commodityMessageAreaBelow = findViewById(R.id.commodity_message_area_below);

        etAudienceMessage = (EditText) findViewById(R.id.et_audience_message);

        btnSendAudienceMessage = (Button) findViewById(R.id.btn_send_message);
        btnSendAudienceMessage.setOnClickListener(this);

        ivCommodityList = (ImageView) findViewById(R.id.iv_live_commodity_list);

        ivCommodityList.setOnClickListener(this);

        initCommodityList();
        getSkimStore();
        initOrder();

        ivLiveAudienceShare = (ImageView) findViewById(R.id.iv_live_audience_share);
        ivLiveAudienceShare.setOnClickListener(this);

        initAddressList();
        initCreateAddressList();
    }

    /**
     * Builds the bottom order dialog once and keeps references to its labels, which the purchase
     * callbacks fill before showing it. The quantity picker is given Integer.MAX_VALUE as its
     * storage, so the stock does not cap the quantity.
     */
    private void initOrder() {
        orderDialog = new Dialog(TCAudienceActivity.this, R.style.LiveDialog);

        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.live_confirm_order_layout, null);


        ivOrderClose = (ImageView) view.findViewById(R.id.iv_order_close);
        ivOrderClose.setOnClickListener(this);

        tvOrderUsername = (TextView) view.findViewById(R.id.tv_order_username);
        tvOrderPhoneNumber = (TextView) view.findViewById(R.id.tv_order_phone_number);
        tvOrderAddress = (TextView) view.findViewById(R.id.tv_order_address);

        riOrderCommodityIcon = (RoundImageView) view.findViewById(R.id.order_order_icon);
        tvOrderCommodityName = (TextView) view.findViewById(R.id.order_order_title);
        tvFreeShipping = (TextView) view.findViewById(R.id.tv_order_free_shipping);
        tvOrderFreeReturn = (TextView) view.findViewById(R.id.tv_order_free_return);
        tvOrderUpsetPrice = (TextView) view.findViewById(R.id.tv_order_upset_price);
        tvOrderRaisePrice = (TextView) view.findViewById(R.id.tv_order_raise_price);
        tvOrderPrice = (TextView) view.findViewById(R.id.tv_order_price);
        avOrderCommodityStock = (AmountView) view.findViewById(R.id.av_order_commodity_stock);

        avOrderCommodityStock.setGoods_storage(Integer.MAX_VALUE);

        etOrderBuyerMessage = (EditText) view.findViewById(R.id.et_order_buyer_message);
        tvOrderTotalPrice = (TextView) view.findViewById(R.id.tv_order_total_price);
        btnOrderPay = (Button) view.findViewById(R.id.btn_order_pay);
        emptyAddress = (TextView) view.findViewById(R.id.tv_order_address_empty);
        layoutOrderAddress = view.findViewById(R.id.layout_order_address);
        layoutUserInfo = view.findViewById(R.id.layout_user_info);
        layoutUserInfo.setOnClickListener(this);
        btnOrderPay.setOnClickListener(this);
        orderDialog.setContentView(view);
        // 获得dialog的window窗口
        Window window = orderDialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的坐标，也可以不设
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with 0, 0 means unspecified size, so the dialog takes the content's natural
        // height and the full screen width.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        window.setAttributes(lp);

    }

    /**
     * Builds the two-tab commodity dialog. Tab 0 is the spike list, whose buy button calls
     * purchaseSpikeGoods; tab 1 is the auction list, whose bid button calls bidAuctionCommodity.
     * Both adapters start empty, and getDataSource fills them each time the list icon is tapped.
     */
    private void initCommodityList() {
        commodityListDialog = new Dialog(TCAudienceActivity.this, R.style.LiveDialog);

        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.live_commodity_list_layout, null);

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab's position equals its page index, because the pages were added in tab
                // order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        SpikeRecyclerView spikeRecyclerView = new SpikeRecyclerView(this);
        spikeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        spikeAdapter = new SpikeListAdapter(this);

        spikeAdapter.setOnItemClickListener(mSpikeItemClickListener);
        spikeRecyclerView.setAdapter(spikeAdapter);
        recyclerViews.add(spikeRecyclerView);

        AuctionRecyclerView auctionRecyclerView = new AuctionRecyclerView(this);
        auctionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        auctionAdapter = new AuctionListAdapter(this);
        auctionAdapter.setOnItemClickListener(mAuctionItemClickListener);
        auctionRecyclerView.setAdapter(auctionAdapter);
        recyclerViews.add(auctionRecyclerView);

        myViewPagerAdapter = new MyViewPagerAdapter(recyclerViews);
        viewPager.setAdapter(myViewPagerAdapter); //给ViewPager设置适配器
        // Keeps pager swipes and tab selection in step in both directions.
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。

        commodityListDialog.setContentView(view);
        // 获得dialog的window窗口
        Window window = commodityListDialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的坐标，也可以不设
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        window.setAttributes(lp);

    }

    /**
     * Leaves the room and cancels the card countdown, so its ticks stop writing to views of the
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlay();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Sets the profile and listener before entering, so room messages carry a name and reach this
     * activity. On success the blurred background is hidden and command 2 is sent, which other
     * viewers handle as a join. On error the error dialog is shown. mPlaying is set without
     * waiting for the callback.
     */
    private void startPlay() {
        if (mPlaying) {
            return;
        }
        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        mLiveRoom.setListener(this);
        mLiveRoom.enterRoom(mGroupId, mPlayUrl, mTXCloudVideoView, new EnterRoomCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                showErrorAndQuit("加入房间失败，Error:" + errorCode + ", Info:" + errorInfo);
            }

            @Override
            public void onSuccess() {
                mBgImageView.setVisibility(View.GONE);
                // 2: 观众进入房间
                mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
            }
        });
        mPlaying = true;
    }

    /**
     * Sends command 3 before leaving, so other viewers count this one out, then exits and detaches
     * the listener. When not playing it does nothing, so onDestroy after the back button or an
     * error does not send a second quit.
     */
    private void stopPlay() {
        if (mPlaying && mLiveRoom != null) {

            // 3: 观众退出房间
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new ExitRoomCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    Timber.e( "exit room error : " + errorInfo);
                }

                @Override
                public void onSuccess() {
                    Timber.d( "exit room success ");
                }
            });

            mPlaying = false;
            mLiveRoom.setListener(null);
        }
    }


    /**
     * Plain text room messages become chat lines under the sender's nickname.
     */
    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        Timber.d( "[IM] 收到群文本消息");
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        handleTextMsg(userInfo, message);
    }

    /**
     * Routes custom messages by their numeric cmd: 2 is a join and 3 a quit. 1 is chat text, 7
     * shows the card for the commodity id in message and 8 hides the card. 9 is a spike purchase
     * and 10 an auction bid carrying the price text. Any other number is ignored. cmd must be
     * decimal integer text, or parseInt throws.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        Timber.d( "[IM] 收到群自定义消息");
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        switch (Integer.parseInt(cmd)) {
            case 2:
                handleAudienceJoinMsg(userInfo);
                break;
            case 3:
                handleAudienceQuitMsg(userInfo);
                break;
            case 1:
                handleTextMsg(userInfo, message);
                break;
            case 7:
                showCommodityMessage(message);
                break;
            case 8:
                dismissCommodityMessage();
                break;
            case 9:
                handlePurchaseSpikeCommodityMessage(message, userInfo);
                break;
            case 10:
                handleBidAuctionMessage(message, userInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the card and clears the shown id, so later purchases and bids no longer refetch it.
     */
    private void dismissCommodityMessage() {
        this.commodityMessageLayout.setVisibility(View.GONE);
        this.currentShowCommodity = "";
        this.isCommodityOnShow = false;
    }

    /**
     * Fetches a commodity's live details and redraws the card. An auction item shows its raise
     * step, present price and a countdown to its finish time. A sale item shows its stock and a
     * buy button, or hides the card when stock is below 1. After either branch the card is shown
     * and recorded as on show, unless a zero-stock sale returned first. A null body or another
     * sell type reaches those last steps with the card's old contents. A failed request calls this
     * method again with the same id.
     */
    private void showCommodityMessage(String commodityId) {
        Timber.d("开始获取直播商品商品：" + commodityId + "的详细信息");
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        nativeApiService.liveCommodity(commodityId, Pref.getString("token")).enqueue(new Callback<LiveCommodityDto>() {
            @Override
            public void onResponse(Call<LiveCommodityDto> call, Response<LiveCommodityDto> response) {
                LiveCommodityDto result = response.body();

                Timber.d("获取直播商品商品：" + commodityId + "的详细信息成功\n" + new Gson().toJson(result));

                if (result != null && result.getSellType() == SellTypeEnum.AUCTION) {

                    commodityMessageAreaBelow.setVisibility(View.VISIBLE);
                    commodityMessageAreaBelow.setBackground(MainApplication.getContext().getResources()
                            .getDrawable(R.drawable.commodity_message_background));
                    commodityMessageAreaAbove.setVisibility(View.VISIBLE);
                    // Raise and price arrive in cents: a raise of 500 reads "加￥5.0".
                    commodityMessageStock.setText("加￥" + result.getRaisePrice() / 100.00);
                    commodityMessageTitle.setText(result.getTitle());
                    commodityMessagePrice.setText(String.valueOf(result.getPresentPrice() / 100.00));

                    String imageUrl = result.getSnapshot();
                    // A relative snapshot path gets the resource host put in front of it; a value
                    // that already starts with http is used as it is.
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = "http://res.mall.example/" + imageUrl;
                    }
                    Glide.with(MainApplication.getContext()).load(imageUrl).into(commodityMessageIcon);
                    commodityMessageButton.setVisibility(View.VISIBLE);
                    commodityMessageText.setVisibility(View.GONE);
                    commodityMessageButton.setText("加一手");
                    // The button keeps this fetched DTO, so each refetch of the card gives the
                    // button fresh prices.
                    commodityMessageButton.setOnClickListener(new AuctionCommodityBuyListener(result));

                    // finishTime is epoch milliseconds held as text; the timer runs for the time
                    // left and ticks every 10 ms.
                    long finishTime = Long.parseLong(result.getFinishTime());
                    long current = System.currentTimeMillis();
                    // Only one countdown may run, so the old card's timer is cancelled before a
                    // new one replaces it.
                    if (timer != null)
                        timer.cancel();

                    timer = new CountDownTimer(finishTime - current, 10) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Formats mm:ss:cc with zero padding. With 125430 ms left, minutes are
                            // 2, seconds are 5430 / 1000 = 5 and hundredths are 12543 % 100 = 43,
                            // giving "02:05:43". Minutes do not wrap at an hour, so 75 minutes
                            // shows "75".
                            long minutes = (millisUntilFinished / (1000 * 60));
                            String strMinuts = "" + minutes;
                            if (minutes < 10)
                                strMinuts = 0 + strMinuts;
                            long seconds = (millisUntilFinished % (1000 * 60) / 1000);
                            String strSeconds = "" + seconds;
                            if (seconds < 10)
                                strSeconds = 0 + strSeconds;
                            long mSeconds = (millisUntilFinished / 10) % 100;
                            String strmSeconds = "" + mSeconds;
                            if (mSeconds < 10)
                                strmSeconds = 0 + strmSeconds;

                            commodityMessageCountdownTime.setText(strMinuts + ":" + strSeconds + ":"
                                    + strmSeconds);
                        }

                        // When time runs out the card is hidden, but isCommodityOnShow and
                        // currentShowCommodity keep their values.
                        @Override
                        public void onFinish() {
                            //此时应该隐藏商品卡
                            commodityMessageLayout.setVisibility(View.GONE);
                        }
                    };

                    timer.start();
                }
                if (result != null && result.getSellType() == SellTypeEnum.SALE) {

                    commodityMessageAreaBelow.setVisibility(View.VISIBLE);
                    commodityMessageAreaBelow.setBackground(MainApplication.getContext().getResources()
                            .getDrawable(R.drawable.commodity_message_background_spike));
                    commodityMessageAreaAbove.setVisibility(View.GONE);
                    commodityMessageStock.setVisibility(View.VISIBLE);
                    commodityMessageTitle.setText(result.getTitle());
                    commodityMessagePrice.setText(String.valueOf(result.getPresentPrice() / 100.0));
                    // With no stock left the card is hidden and the method returns early, leaving
                    // the shown-commodity state as it was.
                    if (result.getStockCount() < 1) {
                        commodityMessageLayout.setVisibility(View.GONE);
                        return;
                    }
                    String imageUrl = result.getSnapshot();
                    if (!imageUrl.startsWith("http")) {
                        imageUrl = "http://res.mall.example/" + imageUrl;
                    }
                    Glide.with(MainApplication.getContext()).load(imageUrl).into(commodityMessageIcon);
                    commodityMessageButton.setVisibility(View.VISIBLE);
                    commodityMessageText.setVisibility(View.GONE);
                    commodityMessageButton.setText("购买");
                    commodityMessageButton.setOnClickListener(new SpikeCommodityBuyListener(result));
                    // Sale cards have no countdown, so any running auction timer is stopped and
                    // dropped.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    commodityMessageStock.setText("库存：" + result.getStockCount());
                }
                // The shown id is recorded only once details arrive, so a purchase message that
                // lands during the fetch is compared with the previous id.
                commodityMessageLayout.setVisibility(View.VISIBLE);
                currentShowCommodity = commodityId;
                isCommodityOnShow = true;
            }

            @Override
            public void onFailure(Call<LiveCommodityDto> call, Throwable t) {
                Timber.d("获取商品信息失败，正在重试");
                showCommodityMessage(commodityId);
            }
        });
    }

    /**
     * Fills the commodity part of the order dialog: title, image, price in yuan, and the
     * free-shipping and free-return tags from their flags. It hides the raise label and puts the
     * stock count into the upset-price label. Both purchase paths call it with a LiveCommodityDto.
     */
    private void showOrderCommodityInfo(LiveCommodityDto commodityDto) {
        tvOrderCommodityName.setText(commodityDto.getTitle());
        String imageUrl = commodityDto.getSnapshot();
        if (imageUrl != null && !imageUrl.startsWith("http")) {
            imageUrl = "http://res.mall.example/" + imageUrl;
        }
        Glide.with(MainApplication.getContext()).load(imageUrl).into(riOrderCommodityIcon);
        tvOrderPrice.setText(commodityDto.getPresentPrice() / 100.0 + "");

        if (commodityDto.getShippingFree()) {
            tvFreeShipping.setVisibility(View.VISIBLE);
        } else {
            tvFreeShipping.setVisibility(View.GONE);
        }
        if (commodityDto.getRefundPromise()) {
            tvOrderFreeReturn.setVisibility(View.VISIBLE);
        } else {
            tvOrderFreeReturn.setVisibility(View.GONE);
        }
        tvOrderRaisePrice.setVisibility(View.GONE);
        tvOrderUpsetPrice.setText("库存：" + commodityDto.getStockCount());

    }

    @Override
    public void onRoomDestroy(String roomID) {
        // Room destruction is shown through the same error dialog as playback failures, which also
        // leaves the room.
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        // Error -7 shows TCUtils' kick-out notice; every other code shows the error dialog and
        // leaves the room.
        if (errorCode == -7) {
            TCUtils.showKickOut(this);
        } else {
            showErrorAndQuit("视频流播放失败，Error:");
        }
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    @Override
    public void onDebugLog(String log) {
        Timber.d( log);
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }


    /**
     * Counts a join only when the avatar adapter accepts the user; otherwise the count and the
     * chat stay unchanged. An accepted join updates the viewer label and adds a type 1 notice
     * naming the nickname, or the user id when the nickname is empty.
     */
    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        if (!mAvatarListAdapter.addItem(userInfo)) {
            return;
        }

        mCurrentAudienceCount = mCurrentAudienceCount + 1;
        tvStoreViewerCount.setText(this.mCurrentAudienceCount + "观看");

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * Decrements down to zero but never below it; a quit at zero is only logged and the count
     * stays 0. The label, the avatar list and a type 2 notice are updated in both cases.
     */
    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount = mCurrentAudienceCount - 1;
        } else {
            Timber.d( "接受多次退出请求，目前人数为负数");
        }
        tvStoreViewerCount.setText(this.mCurrentAudienceCount + "观看");

        mAvatarListAdapter.removeItem(userInfo.userid);

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    /**
     * Type 0 lines carry the sender's nickname as given, even when it is empty.
     */
    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * Appends on the main thread and refreshes the list. Once the list holds more than 1000
     * entries, the oldest are dropped until 900 remain: at 1001 entries, 101 are removed, leaving
     * 901 after the add.
     */
    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000) {
                    // 如果聊天区域超过指定大小，删除一部分内容，防止OOM
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }

                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One fragment instance for the whole activity, so repeated errors show at most one dialog
     * while it is attached.
     */
    private  ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();
    /**
     * Leaves the room and sets result code 100, with the message under "activity_result" for the
     * caller. It then shows the non-cancelable error dialog, unless that dialog is already added
     * or the activity is finishing. commitAllowingStateLoss lets the dialog be added even after
     * the activity's state has been saved.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();
        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        setResult(100, intent);

        if (!mErrDlgFragment.isAdded() && !this.isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.add(mErrDlgFragment, "loading");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Builds a new full-screen share dialog on each tap, from the store info (null until
     * getSkimStore answers) and the viewer count at that moment.
     */
    private void showShareDialog() {
        shareDialog = new Dialog(TCAudienceActivity.this, R.style.ShareDialog);
        ShareLiveInfoDto shareLiveInfoDto = new ShareLiveInfoDto();
        shareLiveInfoDto.setStoreInfo(this.storeInfo);
        shareLiveInfoDto.setmCurrentAudienceCount(mCurrentAudienceCount);
        shareLiveInfoDto.setShareURL("http://192.168.124.78:8080/#/artmall");

        final ShareLiveLayout shareLiveLayout = new ShareLiveLayout(this, shareLiveInfoDto);

        shareDialog.setContentView(shareLiveLayout);
        // 获得dialog的window窗口
        Window window = shareDialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的坐标，也可以不设
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels;
        lp.alpha = 9.0f; // 透明度
        window.setAttributes(lp);
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_message_input:
                showInputMsgDialog();
                break;
            case R.id.btn_follow_store:
                followStoreOrCancel();
                break;
            case R.id.btn_back://退出
                stopPlay();
                finish();
                break;
            case R.id.btn_send_message:
                sendAudienceMessage();
                break;
            case R.id.iv_live_commodity_list:
                getDataSource();
                // The dialog opens at once while a fresh fetch runs, so the lists from the last
                // fetch, or empty ones, show until the answer arrives.
                commodityListDialog.show();
                break;
            case R.id.iv_order_close:
                orderDialog.dismiss();
                break;
            case R.id.iv_live_audience_share:
                showShareDialog();
                break;
            case R.id.iv_address_close:
                addressListDialog.dismiss();
                break;
            case R.id.layout_user_info:
                // Tapping the address block loads the list; the address dialog opens only after
                // the response arrives.
                getAddressList();
                break;
            case R.id.btn_order_pay:
                payForOrder();
                break;
            case R.id.btn_add_address:
                createAddressListDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            for (int ret : grantResults) {
                if (ret != PackageManager.PERMISSION_GRANTED)
                    return;
            }
        }
    }

    /**
     * Sends the opposite of the current state: cancel when followed, follow otherwise. A false
     * result leaves everything unchanged. A true one updates the button and isFollowed, and moves
     * the fan count by one, so 41 fans become 42 on a follow. A network failure shows a toast.
     */
    private void followStoreOrCancel() {
        Integer followCode;
        if (isFollowed) {
            followCode = FollowEnum.FOLLOW_CANCEL.getCode();
        } else {
            followCode = FollowEnum.FOLLOW.getCode();
        }
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        nativeApiService.followStoreOrCancel(storeId, followCode, Pref.getString("token")).enqueue(new Callback<BoolResultResponse>() {
            @Override
            public void onResponse(Call<BoolResultResponse> call, Response<BoolResultResponse> response) {

                BoolResultResponse boolResultResponse = response.body();
                if (boolResultResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The answer tells whether the request was carried out; on success the state becomes
                // the one that was asked for.
                if (!boolResultResponse.isResult()) {
                    return;
                }
                if (followCode.equals(FollowEnum.FOLLOW.getCode())) {
                    Timber.d(mUserId + "关注店铺" + storeId + "成功");
                    btnFollowStore.setText("已关注");
                    btnFollowStore.setTextColor(0xFFD9D9D9);
                    tvFollowerCount.setText(String.valueOf(followerCount = followerCount + 1) + "粉丝");
                    isFollowed = true;
                } else {
                    Timber.d(mUserId + "取消关注店铺" + storeId + "成功");
                    btnFollowStore.setText("关注");
                    btnFollowStore.setTextColor(0xFFE8534B);
                    tvFollowerCount.setText(String.valueOf(followerCount = followerCount - 1) + "粉丝");
                    isFollowed = false;
                }
            }

            @Override
            public void onFailure(Call<BoolResultResponse> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(TCAudienceActivity.this, "网络请求错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Trims the bar's text and passes it to onTextSend, or shows a toast when nothing is left. The
     * keyboard is hidden only after a send, but the field is cleared in both cases.
     */
    private void sendAudienceMessage() {
        String msg = etAudienceMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            onTextSend(msg);
            InputMethodManager inputM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputM.showSoftInput(etAudienceMessage, InputMethodManager.SHOW_FORCED);
            inputM.hideSoftInputFromWindow(etAudienceMessage.getWindowToken(), 0);
            etAudienceMessage.setText("");
        } else {

            Toast.makeText(MainApplication.getContext(), "消息不能为空!", Toast.LENGTH_LONG).show();
        }
        etAudienceMessage.setText(null);
    }

    /**
     * Loads the store's live commodities and replaces both adapters' data: sale items go to the
     * spike tab and auction items to the auction tab. Non-success codes are only logged, so the
     * previous lists stay.
     */
    private void getDataSource() {

        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        Timber.d("开始获取店铺:" + storeId + "直播中的商品列表");
        String token = Pref.getString("token");
        nativeApiService.findLivingCommodities(storeId, token).enqueue(new Callback<DataResponse<GroupCommodityResponse>>() {
            @Override
            public void onResponse(Call<DataResponse<GroupCommodityResponse>> call, Response<DataResponse<GroupCommodityResponse>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dataSource = response.body();
                if (dataSource.getCode() == ResultCode.SUCCESS) {
                    Timber.d("获取店铺:" + storeId + "直播中的商品列表成功：" + new Gson().toJson(dataSource));
                    GroupCommodityResponse commodities = dataSource.getData();
                    spikeAdapter.setmDataSource(commodities.getLiveSaleCommodityResponses());
                    auctionAdapter.setmDataSource(commodities.getLiveAuctionCommodityResponses());
                    myViewPagerAdapter.notifyDataSetChanged();
                } else {
                    Timber.d("获取失败   code:" + dataSource.getCode() + "     message:" + dataSource.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DataResponse<GroupCommodityResponse>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }


    private void showInputMsgDialog() {


        // Widens the input dialog to the display width and opens it with the soft keyboard shown.
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = defaultDisplay.getWidth(); // 设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg) {
        // Rejects empty text and text longer than 160 bytes in UTF-8. A common Chinese character
        // takes 3 bytes, so about 53 of them fit. Accepted text is first shown locally under "我:"
        // and then broadcast as command 1, which receivers turn into a chat line. A send error is
        // only logged, and the local line stays.
        if (msg.length() == 0)
            return;
        try {
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        // 1: 文本消息
        mLiveRoom.sendRoomCustomMsg(String.valueOf(1), msg, new SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errId, String errInfo) {
                Timber.w( "SendRoomCustomMsgCallback error: " + errInfo);
            }

            @Override
            public void onSuccess() {
                Timber.d( "SendRoomCustomMsgCallback success");
            }
        });
    }

    /**
     * Fetches the store by storeId without a token, and fills the name, description, fan count and
     * follow button. It also sets followerCount and isFollowed, which later follow taps build on.
     * When the data is null only the server message is logged.
     */
    public void getSkimStore() {
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        nativeApiService.getSkimStore(storeId).enqueue(new Callback<DataResponse<LiveStoreDto>>() {
            @Override
            public void onResponse(Call<DataResponse<LiveStoreDto>> call, Response<DataResponse<LiveStoreDto>> response) {
                DataResponse<LiveStoreDto> dataResponse = response.body();
                if (dataResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                LiveStoreDto liveStoreDto = dataResponse.getData();
                if (liveStoreDto != null) {
                    storeInfo = liveStoreDto;
                    tvStoreName.setText(storeInfo.getName());
                    tvStoreIntroduction.setText(storeInfo.getDescription());
                    tvFollowerCount.setText(storeInfo.getFansNum() + "粉丝");
                    followerCount = Long.valueOf(storeInfo.getFansNum());
                    isFollowed = storeInfo.isFollowStore();
                    if (isFollowed) {
                        btnFollowStore.setText("已关注");
                        btnFollowStore.setTextColor(0xFFD9D9D9);
                    } else {
                        btnFollowStore.setText("关注");
                        btnFollowStore.setTextColor(0xFFE8534B);
                    }
                } else {
                    Timber.d("getSkimStore:\t" + dataResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DataResponse<LiveStoreDto>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Broadcasts command 7 with the id so the other viewers refetch the card; on this client only
     * the card's visibility follows the send result.
     */
    public void sendCommodityMessage(String commodityId) {
        // 7: 展示商品卡
        mLiveRoom.sendRoomCustomMsg(String.valueOf(7), commodityId, new SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errId, String errInfo) {
                Timber.w( "SendRoomCustomMsgCallback error: " + errInfo);
                commodityMessageLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                Timber.d( "SendRoomCustomMsgCallback success");
                commodityMessageLayout.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Broadcasts command 9 with the bought commodity id. On success this client does what
     * receivers do in handlePurchaseSpikeCommodityMessage: it refetches the card if the card shows
     * this commodity, and adds a type 4 thanks line under the local nickname.
     */
    public void sendPurchaseSpikeMessage(final String commodityId) {
        // 9: 购买秒杀商品
        mLiveRoom.sendRoomCustomMsg(String.valueOf(9), commodityId,
                new SendRoomCustomMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        Timber.w("发送购买秒杀商品消息失败： " + errInfo);

                    }

                    @Override
                    public void onSuccess() {
                        Timber.d("发送购买秒杀商品消息成功");
                        if (isCommodityOnShow && commodityId.equals(currentShowCommodity)) {
                            showCommodityMessage(commodityId);
                        }
                        TCChatEntity entity = new TCChatEntity();
                        entity.setSenderName("感谢老板!");
                        if (TextUtils.isEmpty(mNickname)) {
                            entity.setContent(mUserId + "下单啦！");
                        } else {
                            entity.setContent(mNickname + "下单啦！");
                        }
                        entity.setType(4);
                        notifyMsg(entity);
                    }
                });
    }

    /**
     * Receiver side of command 9. Refreshes the card when it shows the bought commodity, then adds
     * a type 4 thanks line naming the buyer, or the buyer's user id when there is no nickname.
     */
    private void handlePurchaseSpikeCommodityMessage(final String commodityId, TCSimpleUserInfo userInfo) {

        if (isCommodityOnShow && commodityId.equals(currentShowCommodity)) {
            showCommodityMessage(commodityId);
        }
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("感谢老板!");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "下单啦！");
        } else {
            entity.setContent(userInfo.nickname + "下单啦！");
        }
        entity.setType(4);
        notifyMsg(entity);
    }

    /**
     * Broadcasts command 10 with the bid price as yuan text; the type 5 chat line is added locally
     * only after the send succeeds.
     */
    public void sendBidAuctionMessage(String payPrice) {
        // 10: 拍卖商品出价
        mLiveRoom.sendRoomCustomMsg(String.valueOf(10), payPrice,
                new SendRoomCustomMsgCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        Timber.w( "发送拍卖商品出价消息失败： " + errInfo);

                    }

                    @Override
                    public void onSuccess() {
                        Timber.d( "发送拍卖商品出价消息成功");
                        TCChatEntity entity = new TCChatEntity();
                        entity.setSenderName("感谢");
                        if (TextUtils.isEmpty(mNickname)) {
                            entity.setContent(mUserId + "老板出价:￥" + payPrice);
                        } else {
                            entity.setContent(mNickname + "老板出价:￥" + payPrice);
                        }
                        entity.setType(5);
                        notifyMsg(entity);
                    }
                });
    }

    /**
     * Receiver side of command 10; the price text is shown exactly as it was sent, for example
     * "155.0".
     */
    private void handleBidAuctionMessage(final String payPrice, TCSimpleUserInfo userInfo) {

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("感谢");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "老板出价:￥" + payPrice);
        } else {
            entity.setContent(userInfo.nickname + "老板出价:￥" + payPrice);
        }
        entity.setType(5);
        notifyMsg(entity);
    }

    private ImageView ivAddressClose;
    private RecyclerView rvAddressList;
    private AddressListAdapter addressListAdapter;
    private Button btnAddAddress;

    /**
     * Builds the address list dialog at two thirds of the screen height. Its rows report to
     * mAddressListAdapterListenner, and its add button opens the new-address dialog through
     * onClick.
     */
    private void initAddressList() {
        Timber.d("初始化地址列表");
        addressListDialog = new Dialog(TCAudienceActivity.this, R.style.LiveDialog);

        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.live_address_layout, null);

        ivAddressClose = (ImageView) view.findViewById(R.id.iv_address_close);
        btnAddAddress = (Button) view.findViewById(R.id.btn_add_address);
        btnAddAddress.setOnClickListener(this);
        ivAddressClose.setOnClickListener(this);
        rvAddressList = (RecyclerView) view.findViewById(R.id.rv_address_list);
        addressListAdapter = new AddressListAdapter(this);
        addressListAdapter.setOnItemClickListener(mAddressListAdapterListenner);
        rvAddressList.setAdapter(addressListAdapter);
        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        addressListDialog.setContentView(view);
        // 获得dialog的window窗口
        Window window = addressListDialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的坐标，也可以不设
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Divides before multiplying, in integers: a height of 1920 px gives 640 × 2 = 1280, and
        // 1921 gives the same.
        lp.height = getResources().getDisplayMetrics().heightPixels / 3 * 2;
        lp.alpha = 9.0f; // 透明度
        window.setAttributes(lp);
    }

    /**
     * Id of the address last chosen from the list; empty until the first choice, then used to
     * reselect that address.
     */
    private String selectedId = "";

    //获得地址
    private void getAddressList() {
        // Loads the addresses into the list and marks the default one as selected, then overrides
        // that with selectedId if that address is still in the list. It opens the dialog
        // afterwards, also on a non-success code, when the list keeps its previous data. A failed
        // request only prints the trace.
        Timber.d("获得用户的地址列表");
        NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        nativeApiService.getAddresses(Pref.getString("token")).enqueue(new Callback<AddressListResponse>() {
            @Override
            public void onResponse(Call<AddressListResponse> call, Response<AddressListResponse> response) {
                AddressListResponse addressListResponse = response.body();
                if (addressListResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (addressListResponse.getCode() == ResultCode.SUCCESS) {
                    List<AddressDto> addresses = addressListResponse.getAddresses();

                    addressListAdapter.setmDataSource(addresses);
                    for (AddressDto a :
                            addresses) {
                        if (a.isDefault()) {

                            addressListAdapter.setSelectedId(a.getId());
                        }
                    }

                    if (selectedId != null && !selectedId.isEmpty()) {
                        for (AddressDto a : addresses) {
                            if (a.getId().equals(selectedId)) {
                                addressListAdapter.setSelectedId(selectedId);
                            }
                        }
                    }

                }
                addressListDialog.show();
            }

            @Override
            public void onFailure(Call<AddressListResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private Dialog createAddressListDialog;

    private AddressDto createAddressDto;

    /**
     * Builds the new-address dialog and its area field, which opens the three-level picker when
     * tapped.
     */
    private void initCreateAddressList() {

        Timber.d("初始化新增地址的Dialog");
        createAddressListDialog = new Dialog(TCAudienceActivity.this, R.style.LiveDialog);

        // Runs at startup, so the picker lists exist before the area field can be tapped.
        initJsonData();
        final View view = LayoutInflater.from(this).inflate(R.layout.live_create_address_layout, null);

        consigneeName = (EditText) view.findViewById(R.id.et_create_address_name);
        consigneePhone = (EditText) view.findViewById(R.id.et_create_address_phone);
        consigneeArea = (TextView) view.findViewById(R.id.tv_create_address_area);
        consigneeAddress = (EditText) view.findViewById(R.id.et_create_address_detail_area);
        consigneePostcode = (EditText) view.findViewById(R.id.et_create_address_post_code);
        isDefault = (Switch) view.findViewById(R.id.sw_create_address_is_default);

        consigneeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
            }
        });

        createAddressListDialog.setContentView(view);
        // 获得dialog的window窗口
        Window window = createAddressListDialog.getWindow();
        // 设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置dialog的坐标，也可以不设
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        window.setAttributes(lp);
    }

    /**
     * Opens a three-level picker over the lists built by initJsonData and writes
     * "province/city/area" into the area field. The second and third levels are indexed by the
     * first level's position: choosing 0, 1, 2 reads options2Items[0][1] and
     * options3Items[0][1][2]. A city with no areas has a single "" entry, which leaves the text
     * ending in "/".
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + "/" + options2Items.get(options1).get(options2)
                        + "/" + options3Items.get(options1).get(options2).get(options3);
                consigneeArea.setText(tx);
            }
        })

                .setTitleText("选择地址")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    /**
     * Province list; options2Items and options3Items run in parallel with it, so entry i of each
     * belongs to province i.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();

    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Reads province.json from assets and builds the parallel picker lists. Each city contributes
     * its list of areas, or a single "" when it has none, so every city has at least one
     * third-level entry.
     */
    private void initJsonData() {//解析数据

        String JsonData = new GetJsonDataUtil().getJson(MainApplication.getContext(), "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         */
        options1Items = jsonBean;


        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //当城市以下没有地区时，加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Parses a JSON array into JsonBean entries one object at a time with Gson. On any exception
     * it prints the trace and returns the entries parsed so far, so bad input yields a shorter or
     * empty list instead of an error.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Buy button of a sale card. Buys at the card's present price under its live commodity id,
     * then fills and shows the order dialog and broadcasts command 9. Unlike purchaseSpikeGoods,
     * it shows the dialog before sending the room message.
     */
    class SpikeCommodityBuyListener implements View.OnClickListener {

        LiveCommodityDto commodityDto;

        public SpikeCommodityBuyListener(LiveCommodityDto commodityDto) {
            this.commodityDto = commodityDto;
        }

        @Override
        public void onClick(View v) {

            NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
            String token = Pref.getString("token");
            final String commodityId = commodityDto.getLiveCommodityId();
            nativeApiService.liveBidPrice(commodityId, commodityDto.getPresentPrice(), token).enqueue(new Callback<DataResponse<BidDto>>() {
                @Override
                public void onResponse(Call<DataResponse<BidDto>> call, Response<DataResponse<BidDto>> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    BidDto bidDto = response.body().getData();
                    if (bidDto != null) {
                        TCAudienceActivity.this.orderId = bidDto.getOrderId();
                        showOrderCommodityInfo(commodityDto);
                        TCAudienceActivity.this.bidRecordDto = bidDto.getBidRecordDtoPageDto().getDtoList().get(0);
                        tvOrderTotalPrice.setText("￥" + (TCAudienceActivity.this.bidRecordDto.getBidPrice() / 100.0));
                        AddressOrderDto addressOrderDto = new AddressOrderDto();
                        TCAudienceActivity.this.getAddresses(addressOrderDto);
                        orderDialog.show();
                        sendPurchaseSpikeMessage(commodityId);//发送秒杀商品消息到群内
                    }

                }

                @Override
                public void onFailure(Call<DataResponse<BidDto>> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Bid button of an auction card; it bids the present price plus the raise under the live
     * commodity id. On success it updates the card price and raises the held DTO's present price
     * by one step, so a second tap before a refetch bids higher. It then broadcasts command 7 and
     * a command 10 bid line without checking which commodity is on the card.
     */
    class AuctionCommodityBuyListener implements View.OnClickListener {

        LiveCommodityDto commodityDto;

        public AuctionCommodityBuyListener(LiveCommodityDto commodityDto) {
            this.commodityDto = commodityDto;
        }

        @Override
        public void onClick(View v) {
            NativeApiService nativeApiService = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
            String token = Pref.getString("token");
            // Prices are in cents: a present price of 20000 with a raise of 1000 sends 21000,
            // which shows on the card as "210.0" once the bid succeeds.
            nativeApiService.liveBidPrice(commodityDto.getLiveCommodityId(), commodityDto.getPresentPrice() + commodityDto.getRaisePrice(), token).enqueue(new Callback<DataResponse<BidDto>>() {
                @Override
                public void onResponse(Call<DataResponse<BidDto>> call, Response<DataResponse<BidDto>> response) {

                    DataResponse<BidDto> responseObject = response.body();
                    if (responseObject == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Timber.d("AuctionCommodityBuyListener:" + new Gson().toJson(responseObject));
                    if (responseObject.getCode() == ResultCode.SUCCESS) {
                        Toast.makeText(MainApplication.getContext(), "出价成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainApplication.getContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BidDto bidDto = responseObject.getData();


                    BidRecordDto bidRecordDto = bidDto.getBidRecordDtoPageDto().getDtoList().get(0);
                    final Integer bidPrice = bidRecordDto.getBidPrice();
                    // 更新底部栏的数据
                    TCAudienceActivity.this.commodityMessagePrice.setText((bidPrice / 100.0) + "");

                    //成功
                    //更改商品微缩缩略图的金额,
                    commodityDto.setPresentPrice(commodityDto.getPresentPrice() + commodityDto.getRaisePrice());
                    //向群里发送"XXX老板出价了1.00￥",向群发送更新商品微缩小图的消息
                    sendCommodityMessage(commodityDto.getLiveCommodityId());
                    sendBidAuctionMessage((bidPrice / 100.0) + "");
                }

                @Override
                public void onFailure(Call<DataResponse<BidDto>> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }
}
