/*
 * Runs the anchor's camera live-broadcast screen and a commodity manager inside it, which lists,
 * creates, edits, pins and removes items for sale or auction while the stream runs. Opening the
 * goods dialog calls getDataSource, which fills three pages: sale, auction and shelved. Pinning
 * goes through onTop, then showCommodityMessage, then sendCommodityMessage, which broadcasts room
 * command 7 and shows the commodity card. Creating or editing uses a second dialog whose form must
 * first get an image key from the QiNiuUpload/upload chain, then posts through releaseGood or
 * releaseNotShown. The haveOnTop flags, keyName, releaseGoodsType, currentShowCommodity,
 * isCommodityOnShow and the auction countdown timer are shared across these callbacks, and
 * incoming room messages are dispatched by their numeric command.
 */
package com.aldeto.artmall.mlvb.anchor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.api.NativeApiService;
import com.aldeto.artmall.api.NativeRetrofit;
import com.aldeto.artmall.dto.BaseResponse;
import com.aldeto.artmall.dto.DataResponse;
import com.aldeto.artmall.dto.GroupCommodityResponse;
import com.aldeto.artmall.dto.LiveAuctionCommodityDto;
import com.aldeto.artmall.dto.LiveCommodityDto;
import com.aldeto.artmall.dto.LiveParamsCommodityDto;
import com.aldeto.artmall.dto.OperationEnum;
import com.aldeto.artmall.dto.PublishTypeEnum;
import com.aldeto.artmall.dto.ResultCode;
import com.aldeto.artmall.dto.SellTypeEnum;
import com.aldeto.artmall.dto.SkimCommodityResponse;
import com.aldeto.artmall.dto.UpdateLiveParamsCommodityDto;
import com.aldeto.artmall.live.CreateGoodsViewPagerAdapter;
import com.aldeto.artmall.live.MyViewPagerAdapter;
import com.aldeto.artmall.live.view.AuctionAdapter;
import com.aldeto.artmall.live.view.AuctionRecyclerView;
import com.aldeto.artmall.live.view.NotShownAdapter;
import com.aldeto.artmall.live.view.NotShownRecyclerView;
import com.aldeto.artmall.live.view.SpikeAdapter;
import com.aldeto.artmall.live.view.SpikeRecyclerView;
import com.aldeto.artmall.mlvb.TCUserMgr;
import com.aldeto.artmall.mlvb.common.msg.TCChatEntity;
import com.aldeto.artmall.mlvb.common.msg.TCSimpleUserInfo;
import com.aldeto.artmall.mlvb.common.utils.TCUtils;
import com.aldeto.artmall.mlvb.common.widget.TCUserAvatarListAdapter;
import com.aldeto.artmall.mlvb.liveroom.IMLVBLiveRoomListener;
import com.aldeto.artmall.util.Pref;
import com.aldeto.artmall.util.QiNiuFileUtils;
import com.aldeto.artmall.util.WxShareUtils;
import com.aldeto.artmall.view.AmountView;
import com.aldeto.artmall.view.RoundImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Anchor activity that also serves as the RadioGroup listener for the two auction-setting groups
 * in the create form, telling them apart by group id in onCheckedChanged.
 */
public class TCCameraAnchorActivity extends TCBaseAnchorActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = TCCameraAnchorActivity.class.getSimpleName();
    private TXCloudVideoView mTXCloudVideoView;
    private RecyclerView mUserAvatarList;
    private TCUserAvatarListAdapter mAvatarListAdapter;

    private Button mFlashView;

    private TextView mBroadcastTime;

    private ImageView mRecordBall;

    private ImageView mHeadIcon;
    private ObjectAnimator mObjAnim;

    private TextView mMemberCount;

    /**
     * Current torch state. It flips only after mLiveRoom.enableTorch reports success, so a failed
     * toggle leaves it unchanged.
     */
    private boolean mFlashOn;
    protected View commodityMessageLayout;
    protected ImageView commodityMessageIcon;
    protected TextView commodityMessageTitle;
    protected TextView commodityMessagePrice;
    protected TextView commodityMessageStock;
    protected Button commodityMessageButton;
    protected TextView commodityMessageText;
    protected TextView commodityMessageCountdownTime;
    protected View commodityMessageAreaAbove;
    protected View commodityMessageAreaBelow;
    private TextView onLineAudience;
    private TextView audienceTotal;
    private TextView broadcastTime;
    private ImageView recordBall;
    private ImageView ivLiveShutdown;
    /**
     * Countdown for the pinned auction card. Each new auction card cancels the old timer first, a
     * sale card cancels and clears it, and onDestroy cancels it.
     */
    private CountDownTimer timer;
    private Button createGoodsBtn;
    private RoundImageView uploadImage;
    private ImageView ivLiveShare;
    /**
     * Storage key of the image that goes with the next create or update request. upload sets it to
     * a fresh key, and editAndShowCommodity sets it to the edited commodity's snapshot. checkBlank
     * refuses to release while it is null, and both release builders put it into the image list.
     */
    private String keyName;
    /**
     * Holds SPIKE_GOODS_RELEASE or AUCTION_GOODS_RELEASE according to the selected create-dialog
     * tab. It decides which form releaseGood, releaseNotShown, checkBlank and onActivityResult
     * read or write.
     */
    private String releaseGoodsType;
    private AuctionAdapter auctionAdapter;
    /**
     * List pages in pager order: sale list at index 0, auction list at 1, shelved list at 2. The
     * tabs built by setupWithViewPager follow this order.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private ViewPager viewPager;
    private ViewPager createGoodViewPager;
    private NotShownAdapter notShownAdapter;
    /**
     * Id of the commodity currently on the card. Together with isCommodityOnShow, it lets a
     * purchase message for that item refresh the card, for example its stock.
     */
    private String currentShowCommodity;
    private SpikeAdapter spikeAdapter;
    private DataResponse<GroupCommodityResponse> dataSource;
    private MyViewPagerAdapter myViewPagerAdapter;
    private Dialog mDialog;
    private Dialog createGoodDialog;
    private final static String SPIKE_GOODS_RELEASE = "spikeGoodsRelease";
    private final static String AUCTION_GOODS_RELEASE = "auctionGoodsRelease";
    private AmountView avSpikeStock;
    private EditText etSpikePrice;
    private EditText etSpikeName;
    private ImageView ivSpikeImage;
    private CheckBox cbSpikeFreeShipping;
    private CheckBox cbSpikeFreeReturn;
    private EditText etAuctionName;
    private EditText etAuctionUpsetPrice;
    private EditText etAuctionRaisePrice;
    private CheckBox cbAuctionFreeShipping;
    private CheckBox cbAuctionFreeReturn;
    private ImageView ivAuctionImage;
    private String filePath;
    private static final int REQUEST_IMAGE = 100;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String spikeKeyName;
    private String auctionKeyName;
    private String liveLogId;
    /**
     * Set to true when a card is filled in showCommodityMessage, and set back to false only after
     * the cancel-show broadcast (command 8) succeeds.
     */
    private boolean isCommodityOnShow;
    /**
     * Auction duration in milliseconds, kept as a string because it is sent as the tick countdown
     * time. It starts at 180000 (three minutes), and onCheckedChanged switches it to 60000, 180000
     * or 300000.
     */
    private String auctionTimeLimit = "180000";
    /**
     * Pause between auction cycles in milliseconds: 0, 10000 or 30000. releaseAuctionGood parses
     * it with Integer.valueOf, so it must stay a plain integer string.
     */
    private String auctionGapTime = "0";
    private Button btnReleaseGood;
    private Button btnEditCommodity;
    /**
     * Id of the shelved commodity opened for editing. releaseNotShown reads it and clears it. When
     * it is null, the update request carries no id.
     */
    private String currentEditCommodityId;
    private Handler bidHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                msg.getData().getString("commodityId");
            }
        }
    };

    /**
     * The launching intent must carry extras. liveLogId is attached to every commodity this screen
     * creates or updates, and storeId selects whose live commodity lists getDataSource loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        liveLogId = extras.getString("liveLogId");
        storeId = extras.getString("storeId");
    }

    @Override
    protected void initView() {
        // The layout is set before super.initView, so any view lookups made from that call and the
        // ones below run against this layout.
        setContentView(R.layout.activity_camera_anchor);
        super.initView();

        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.anchor_video_view);
        // Log overlay margins for the video view, in the order left, right, top, bottom as the
        // SDK's setLogMargin takes them.
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);

        mUserAvatarList = (RecyclerView) findViewById(R.id.anchor_rv_avatar);
        // The adapter gets the local user id so it can recognise the anchor's own entry among the
        // member avatars.
        TCUserAvatarListAdapter adapter = new TCUserAvatarListAdapter(this, TCUserMgr.getInstance().getUserId());
        mUserAvatarList.setAdapter(adapter);
        this.mAvatarListAdapter = adapter;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserAvatarList.setLayoutManager(layoutManager);

        mFlashView = (Button) findViewById(R.id.anchor_btn_flash);
        mBroadcastTime = (TextView) findViewById(R.id.anchor_tv_broadcasting_time);
        // Broadcast timers start at zero. onBroadcasterTimeUpdate later overwrites broadcastTime
        // with the formatted elapsed time.
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));
        mRecordBall = (ImageView) findViewById(R.id.anchor_iv_record_ball);
        mHeadIcon = (ImageView) findViewById(R.id.anchor_iv_head_icon);
        String headPic = TCUserMgr.getInstance().getAvatar();
        showHeadIcon(mHeadIcon, headPic);
        mMemberCount = (TextView) findViewById(R.id.anchor_tv_member_counts);
        mMemberCount.setText("0");

        commodityMessageLayout = findViewById(R.id.layout_commodity);
        // The commodity card stays hidden until showCommodityMessage fills it and either the send
        // callback or the response handler makes it visible.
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

        // Builds both commodity dialogs, the list dialog and then the create dialog. This needs
        // the content view already set, because it looks up the goods-management button in it.
        initCommodityManage();
        recordBall = (ImageView) findViewById(R.id.iv_record_ball);
        onLineAudience = (TextView) findViewById(R.id.tv_live_audience_on_line);
        // Audience counters start at zero. handleMemberJoinMsg and handleMemberQuitMsg later
        // rewrite them from the base class's member counts.
        onLineAudience.setText("0在线");
        audienceTotal = (TextView) findViewById(R.id.tv_live_total_audience);
        audienceTotal.setText("0观看");
        broadcastTime = (TextView) findViewById(R.id.live_broad_cast_time);
        broadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));

        ivLiveShutdown = (ImageView) findViewById(R.id.live_shutdown);
        // Both the shutdown and share buttons go through this activity's onClick switch.
        ivLiveShutdown.setOnClickListener(this);
        ivLiveShare = (ImageView) findViewById(R.id.iv_live_pusher_share);
        ivLiveShare.setOnClickListener(this);

    }

    /**
     * Builds the bottom-anchored commodity list dialog: a tab strip over a ViewPager of three list
     * pages, each with its own adapter and item-click listener. The dialog spans the full screen
     * width, and its height is the content's natural measured height. It finishes by building the
     * create/edit dialog, so both dialogs exist before any button can open them.
     */
    private void initCommodityManage() {
        Button btnGoodsManagement = (Button) findViewById(R.id.btn_goods_management);
        btnGoodsManagement.setOnClickListener(this);
        mDialog = new Dialog(this, R.style.LiveDialog);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate
                (R.layout.viewpager_layout, null);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        createGoodsBtn = (Button) view.findViewById(R.id.btn_create_good);
        createGoodsBtn.setOnClickListener(this);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Keeps the pager in step when a tab is tapped. setupWithViewPager below also syncs tabs
        // to swipes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Each adapter is kept in a field so getDataSource can push new data into it, and so the
        // click listeners can read item ids by position.
        SpikeRecyclerView spikeRecyclerView = new SpikeRecyclerView(this);
        spikeAdapter = new SpikeAdapter();
        spikeAdapter.setOnItemClickListener(mySpikeItemClickListener);
        spikeRecyclerView.setAdapter(spikeAdapter);
        recyclerViews.add(spikeRecyclerView);

        AuctionRecyclerView auctionRecyclerView = new AuctionRecyclerView(this);
        auctionAdapter = new AuctionAdapter(this);
        auctionAdapter.setOnItemClickListener(myAuctionItemClickListener);
        auctionRecyclerView.setAdapter(auctionAdapter);
        recyclerViews.add(auctionRecyclerView);

        NotShownRecyclerView notShownRecyclerView = new NotShownRecyclerView(this);
        notShownAdapter = new NotShownAdapter();
        notShownAdapter.setOnItemClickListener(myNotShownItemClickListener);
        notShownRecyclerView.setAdapter(notShownAdapter);
        recyclerViews.add(notShownRecyclerView);

        // The pager adapter wraps recyclerViews as pages. getDataSource calls notifyDataSetChanged
        // on it after refreshing the lists.
        myViewPagerAdapter = new MyViewPagerAdapter(recyclerViews);
        viewPager.setAdapter(myViewPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置Dialog的对齐方式
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // A measure spec of 0 means UNSPECIFIED with size 0, so the view reports its full natural
        // height. The dialog window is then sized to that height.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9.0f;
        window.setAttributes(lp);
        initCreateGoodDialog();
    }

    /**
     * Reopens a shelved commodity in the create dialog for editing. The id is stored for
     * releaseNotShown, the details are fetched, and the sale form (page 0) or auction form (page
     * 1) is filled according to sellType. Prices arrive in cents and are shown divided by 100, so
     * a presentPrice of 1999 becomes 19.99. A null body or any other sell type leaves the dialog
     * closed, and a network failure only shows a toast.
     */
    private void editAndShowCommodity(String id) {
        currentEditCommodityId = id;
        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        Timber.d("开始获取直播商品商品：" + id + "的详细信息");
        String token = Pref.getString("token");
        server.liveCommodity(id, token).enqueue(new Callback<LiveCommodityDto>() {
            @Override
            public void onResponse(Call<LiveCommodityDto> call, Response<LiveCommodityDto> response) {
                LiveCommodityDto liveCommodityDto = response.body();
                if (liveCommodityDto != null && liveCommodityDto.getSellType() == SellTypeEnum.SALE) {
                    etSpikeName.setText(liveCommodityDto.getTitle());
                    etSpikePrice.setText((String.valueOf(liveCommodityDto.getPresentPrice().intValue() / 100.00)));
                    cbSpikeFreeReturn.setChecked(liveCommodityDto.getRefundPromise());
                    cbSpikeFreeShipping.setChecked(liveCommodityDto.getShippingFree());

                    String path = liveCommodityDto.getSnapshot();
                    // Snapshots may be stored either as a bare storage key or as a full URL. A
                    // bare key is prefixed with the media host before Glide loads it.
                    if (path.startsWith("http") == false) {
                        path = "http://res.media.example/" + path;
                    }
                    Glide.with(MainApplication.getContext()).load(path).into(uploadImage);
                    // Reusing the stored snapshot key as keyName lets an edit pass checkBlank and
                    // keep its image without a new upload.
                    keyName = liveCommodityDto.getSnapshot();
                    // The second argument, false, switches the form page without animation before
                    // the dialog appears.
                    createGoodViewPager.setCurrentItem(0, false);
                    createGoodDialog.show();
                }
                if (liveCommodityDto != null && liveCommodityDto.getSellType() == SellTypeEnum.AUCTION) {
                    etAuctionName.setText(liveCommodityDto.getTitle());
                    etAuctionUpsetPrice.setText((String.valueOf(liveCommodityDto.getUpsetPrice().intValue() / 100.00)));
                    etAuctionRaisePrice.setText((String.valueOf(liveCommodityDto.getRaisePrice().intValue() / 100.00)));
                    cbAuctionFreeReturn.setChecked(liveCommodityDto.getRefundPromise());
                    cbAuctionFreeShipping.setChecked(liveCommodityDto.getShippingFree());

                    String path = liveCommodityDto.getSnapshot();
                    if (path.startsWith("http") == false) {
                        path = "http://res.media.example/" + path;
                    }
                    Glide.with(MainApplication.getContext()).load(path).into(uploadImage);
                    keyName = liveCommodityDto.getSnapshot();
                    createGoodViewPager.setCurrentItem(1, false);
                    createGoodDialog.show();
                }
            }

            @Override
            public void onFailure(Call<LiveCommodityDto> call, Throwable t) {
                Toast.makeText(TCCameraAnchorActivity.this, "网络请求错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shelved items can be of either sell type, so the sale and auction button ids share each
     * action. The off-shelf buttons ask for confirmation and then call deleteCommodity. The top
     * buttons open the item for editing, with only the edit-release button showing.
     */
    private NotShownAdapter.OnItemClickListener myNotShownItemClickListener = new NotShownAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, NotShownAdapter.ViewName viewName, final int position) {
            switch (view.getId()) {
                case R.id.btn_auction_off_shelf:
                case R.id.btn_off_shelf:
                    new AlertDialog.Builder(TCCameraAnchorActivity.this).setTitle("删除该商品？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteCommodity(notShownAdapter.getId(position));
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();
                    break;
                case R.id.btn_auction_top:
                case R.id.btn_top:
                    btnReleaseGood.setVisibility(View.GONE);
                    btnEditCommodity.setVisibility(View.VISIBLE);
                    // This path shows btnEditCommodity, so the dialog's submit goes to
                    // releaseNotShown rather than releaseGood.
                    editAndShowCommodity(notShownAdapter.getId(position));

                    break;
            }
        }

        @Override
        public void onItemLongClick(View view) {
        }

    };

    /**
     * Handles the sale list buttons. When spikeAdapter.haveOnTop is set, the item at position 0 is
     * treated as the pinned one. Deleting it, or tapping its top button again, hides the card and
     * broadcasts the cancel-show message. Tapping top on any other item pins it through onTop.
     */
    private SpikeAdapter.OnItemClickListener mySpikeItemClickListener = new SpikeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, SpikeAdapter.ViewName viewName, final int position) {
            switch (view.getId()) {
                case R.id.btn_off_shelf:
                    Timber.d("你点击了删除按钮" + (position + 1));
                    new AlertDialog.Builder(TCCameraAnchorActivity.this).setTitle("删除该商品？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteCommodity(spikeAdapter.getId(position));
                                    // Runs right after deleteCommodity is queued, so the card is
                                    // hidden without waiting for the server's answer.
                                    if (spikeAdapter.haveOnTop && position == 0) {
                                        commodityMessageLayout.setVisibility(View.GONE);
                                        spikeAdapter.haveOnTop = false;
                                        sendCancelShowCommodityMessage();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();

                    break;
                case R.id.btn_top:
                    if (spikeAdapter.haveOnTop && position == 0) {
                        Timber.d("你点击了取消置顶按钮" + (position + 1));
                        spikeAdapter.haveOnTop = false;
                        spikeAdapter.notifyDataSetChanged();
                        commodityMessageLayout.setVisibility(View.GONE);
                        sendCancelShowCommodityMessage();

                    } else {
                        Timber.d("你点击了置顶按钮" + (position + 1));
                        onTop(spikeAdapter.getId(position));
                        // The flags are set before onTop's request returns, so at most one list
                        // counts as pinned. onTop's failure path clears both.
                        spikeAdapter.haveOnTop = true;
                        auctionAdapter.haveOnTop = false;
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view) {
        }
    };

    /**
     * Asks the server to move the commodity to the top of its list. Any response that reaches
     * onResponse then fills and broadcasts the card through showCommodityMessage and reloads the
     * lists. On a network failure it only logs and clears both pinned flags.
     */
    private void onTop(final String id) {
        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        Timber.d("置顶了商品：" + id);
        String token = Pref.getString("token");
        server.updateLiveCommoditySort(id, token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                Timber.d("置顶商品成功");
                Timber.d(new Gson().toJson(baseResponse));
                showCommodityMessage(id);
                getDataSource();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Timber.d("置顶商品失败");
                t.printStackTrace();
                auctionAdapter.haveOnTop = false;
                spikeAdapter.haveOnTop = false;

            }
        });

    }

    /**
     * Mirrors the sale listener for the auction list. Position 0 is the pinned auction when
     * auctionAdapter.haveOnTop is set, and pinning an auction clears the sale flag.
     */
    private AuctionAdapter.OnItemClickListener myAuctionItemClickListener = new AuctionAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, AuctionAdapter.ViewName viewName, final int position) {
            switch (view.getId()) {
                case R.id.btn_auction_off_shelf:
                    Timber.d("你点击了删除按钮" + (position + 1));
                    new AlertDialog.Builder(TCCameraAnchorActivity.this).setTitle("删除该商品？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteCommodity(auctionAdapter.getId(position));
                                    if (auctionAdapter.haveOnTop && position == 0) {
                                        commodityMessageLayout.setVisibility(View.GONE);
                                        auctionAdapter.haveOnTop = false;
                                        sendCancelShowCommodityMessage();
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create().show();
                    break;
                case R.id.btn_auction_top:
                    if (auctionAdapter.haveOnTop && position == 0) {
                        Timber.d("你点击了取消置顶按钮" + (position + 1));
                        auctionAdapter.haveOnTop = false;
                        auctionAdapter.notifyDataSetChanged();
                        commodityMessageLayout.setVisibility(View.GONE);
                        sendCancelShowCommodityMessage();
                    } else {
                        Timber.d("你点击了置顶按钮" + (position + 1));
                        onTop(auctionAdapter.getId(position));
                        auctionAdapter.haveOnTop = true;
                        spikeAdapter.haveOnTop = false;
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view) {
        }
    };

    /**
     * Sends the commodity id with the COMMODITY_SHELVED_OPERATION name and reloads all three lists
     * once any response arrives. A network failure is only logged, and the lists are left as they
     * were.
     */
    private void deleteCommodity(final String id) {
        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        Timber.d("删除直播中的商品：" + id);
        String token = Pref.getString("token");
        String operation = OperationEnum.COMMODITY_SHELVED_OPERATION.name();
        server.deleteLiveCommodity(id, operation, token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                Timber.d(new Gson().toJson(baseResponse));
                getDataSource();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();

            }
        });
    }


    /**
     * Handles only the gallery pick started by upLoadImage. It resolves a file path for the
     * upload, decodes the picked image for a preview on the current form, then starts the
     * token-and-upload chain. An IOException while opening or decoding is logged and skips the
     * upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE:
                if (data != null) {
                    Uri uri = data.getData();
                    Timber.d("从相册选择了一张图片:" + uri);
                    try {
                        // filePath must be set before QiNiuUpload, because upload builds both the
                        // File and the key extension from it.
                        filePath = QiNiuFileUtils.getPath(this, uri);
                        InputStream imageStream = getContentResolver().openInputStream(uri);
                        Bitmap originBitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        switch (releaseGoodsType) {
                            case AUCTION_GOODS_RELEASE:
                                ivAuctionImage.setImageBitmap(originBitmap);
                                break;
                            case SPIKE_GOODS_RELEASE:
                                ivSpikeImage.setImageBitmap(originBitmap);
                                break;
                        }
                        QiNiuUpload();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Converts radio choices into the millisecond strings sent with an auction: 1, 3 or 5 minutes
     * become 60000, 180000 or 300000 for the time limit, and 0, 10 or 30 seconds become 0, 10000
     * or 30000 for the gap. Checked ids not listed leave the current value unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int id = radioGroup.getId();
        switch (id) {
            case R.id.rg_auction_time_limit:
                switch (checkedId) {
                    case R.id.one_min:
                        auctionTimeLimit = "60000";
                        break;
                    case R.id.three_min:
                        auctionTimeLimit = "180000";
                        break;
                    case R.id.five_min:
                        auctionTimeLimit = "300000";
                        break;
                }
                break;
            case R.id.rg_auction_gap_time:
                switch (checkedId) {
                    case R.id.zero_sec:
                        auctionGapTime = "0";
                        break;
                    case R.id.ten_sec:
                        auctionGapTime = "10000";
                        break;
                    case R.id.thirty_sec:
                        auctionGapTime = "30000";
                        break;
                }
                break;
        }
    }

    /**
     * Loads the store's live commodities and splits them across the three pages: sale, auction and
     * shelved. A response with no body is passed to onFailure as an HttpException. A body whose
     * code is not SUCCESS is only logged, and the adapters keep their old data.
     */
    private void getDataSource() {
        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        Timber.d("开始获取店铺:" + storeId + "直播中的商品列表");
        String token = Pref.getString("token");
        server.findLivingCommodities(storeId, token).enqueue(new Callback<DataResponse<GroupCommodityResponse>>() {
            @Override
            public void onResponse(Call<DataResponse<GroupCommodityResponse>> call,
                                   Response<DataResponse<GroupCommodityResponse>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dataSource = response.body();
                if (dataSource.getCode() == ResultCode.SUCCESS) {
                    Timber.d("获取店铺:" + storeId + "直播中的商品列表成功：" + new Gson().toJson(dataSource));
                    GroupCommodityResponse commodities = dataSource.getData();
                    spikeAdapter.setmDataSource(commodities.getLiveSaleCommodityResponses());
                    List<LiveAuctionCommodityDto> liveAuctionCommodityResponses = commodities.getLiveAuctionCommodityResponses();
                    for (LiveAuctionCommodityDto dto : liveAuctionCommodityResponses) {


                    }
                    auctionAdapter.setmDataSource(liveAuctionCommodityResponses);
                    notShownAdapter.setmDataSource(commodities.getLiveShelvedCommodityResponses());
                    // The pager adapter is notified after all three adapters are updated, so every
                    // page shows the same snapshot.
                    myViewPagerAdapter.notifyDataSetChanged();

                } else {
                    Timber.d("获取失败" + "   code:" + dataSource.getCode() + "     message:" + dataSource.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DataResponse<GroupCommodityResponse>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Builds the create/edit dialog with two form pages, the sale form at index 0 and the auction
     * form at index 1. editAndShowCommodity relies on these indices. The tab listener also sets
     * releaseGoodsType, which every later step uses to pick a form. The window is full width and
     * 200 px shorter than the content's natural height.
     */
    private void initCreateGoodDialog() {
        createGoodDialog = new Dialog(this, R.style.LiveDialog);
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate
                (R.layout.create_good_layout, null);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        createGoodViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        uploadImage = (RoundImageView) view.findViewById(R.id.image_create_good);
        uploadImage.setOnClickListener(this);
        btnReleaseGood = (Button) view.findViewById(R.id.btn_release_good);
        btnEditCommodity = (Button) view.findViewById(R.id.btn_release_edit_good);
        btnEditCommodity.setOnClickListener(this);
        btnReleaseGood.setOnClickListener(this);
        ImageView ivClose = (ImageView) view.findViewById(R.id.btn_create_close);
        ivClose.setOnClickListener(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                createGoodViewPager.setCurrentItem(tab.getPosition());
                // The release type is chosen by the tab's text, which setupWithViewPager takes
                // from the pager adapter's page titles. These literals must match those titles.
                if (tab.getText().equals("拍卖")) {
                    releaseGoodsType = AUCTION_GOODS_RELEASE;
                }
                if (tab.getText().equals("秒杀")) {
                    releaseGoodsType = SPIKE_GOODS_RELEASE;
                }
                Timber.d("############################" + releaseGoodsType + "############################");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        RelativeLayout spikeLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.live_create_spike_good_layout, null);
        avSpikeStock = (AmountView) spikeLayout.findViewById(R.id.av_spike_good_stock);
        // Integer.MAX_VALUE is given as the stock bound, so the stock picker gets no practical
        // upper limit.
        avSpikeStock.setGoods_storage(Integer.MAX_VALUE);
        etSpikeName = (EditText) spikeLayout.findViewById(R.id.et_spike_good_name);
        etSpikePrice = (EditText) spikeLayout.findViewById(R.id.et_spike_good_price);
        // Allows at most 7 integer digits and 2 decimals. The largest accepted price, 9999999.99,
        // becomes 999999999 cents, which still fits in an int.
        etSpikePrice.addTextChangedListener(new DecimalTextWatcher(etSpikePrice, 7, 2));
        cbSpikeFreeShipping = (CheckBox) spikeLayout.findViewById(R.id.cb_free_spike_shipping);
        cbSpikeFreeReturn = (CheckBox) spikeLayout.findViewById(R.id.cb_free_spike_return);
        ivSpikeImage = (ImageView) spikeLayout.findViewById(R.id.iv_spike_good_image);
        // The per-form image views start hidden. The dialog-level uploadImage is the visible click
        // target, and upload writes its preview there.
        ivSpikeImage.setVisibility(View.GONE);
        ivSpikeImage.setOnClickListener(this);
        RelativeLayout auctionLayout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.live_create_auction_good_layout, null);
        etAuctionName = (EditText) auctionLayout.findViewById(R.id.et_auction_good_name);
        etAuctionUpsetPrice = (EditText) auctionLayout.findViewById(R.id.et_auction_good_upset_price);
        etAuctionUpsetPrice.addTextChangedListener(new DecimalTextWatcher(etAuctionUpsetPrice, 7, 2));
        etAuctionRaisePrice = (EditText) auctionLayout.findViewById(R.id.et_auction_good_raise_price);
        etAuctionRaisePrice.addTextChangedListener(new DecimalTextWatcher(etAuctionRaisePrice, 7, 2));

        RadioGroup auctionTimeLimitRaiseGroup = (RadioGroup) auctionLayout.findViewById(R.id.rg_auction_time_limit);
        // Both groups report to this activity, and onCheckedChanged tells them apart by
        // radioGroup.getId().
        auctionTimeLimitRaiseGroup.setOnCheckedChangeListener(this);
        RadioGroup auctionGapTimeRaiseGroup = (RadioGroup) auctionLayout.findViewById(R.id.rg_auction_gap_time);
        auctionGapTimeRaiseGroup.setOnCheckedChangeListener(this);
        cbAuctionFreeShipping = (CheckBox) auctionLayout.findViewById(R.id.cb_auction_free_shipping);
        cbAuctionFreeReturn = (CheckBox) auctionLayout.findViewById(R.id.cb_auction_free_return);

        ivAuctionImage = (ImageView) auctionLayout.findViewById(R.id.iv_auction_good_image);
        ivAuctionImage.setOnClickListener(this);
        ivAuctionImage.setVisibility(View.GONE);
        List<RelativeLayout> list = new ArrayList<>();
        list.add(spikeLayout);
        list.add(auctionLayout);

        CreateGoodsViewPagerAdapter createGoodsViewPagerAdapter = new CreateGoodsViewPagerAdapter(list);
        createGoodViewPager.setAdapter(createGoodsViewPagerAdapter);

        tabLayout.setupWithViewPager(createGoodViewPager);
        createGoodDialog.setContentView(view);
        createGoodDialog.setCanceledOnTouchOutside(false);//点击Dialog外部区域不关闭Dialog
        Window window = createGoodDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//设置Dialog的对齐方式
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight() - 200;
        lp.alpha = 9.0f;
        window.setAttributes(lp);

    }

    /**
     * Builds a new commodity from the active form and posts it. The form helpers validate first
     * and return false to stop here. On SUCCESS, a new auction is shown on the card and marked
     * pinned. A new sale item unpins any pinned sale item and hides its card. Then the dialog
     * closes and the lists reload. A non-success code shows the server message and leaves the
     * dialog open.
     */
    private void releaseGood() {
        Timber.d("点击了发布商品的按钮");
        final LiveParamsCommodityDto liveParamsCommodityDto = new LiveParamsCommodityDto();
        switch (releaseGoodsType) {
            case AUCTION_GOODS_RELEASE:
                if (releaseAuctionGood(liveParamsCommodityDto) == false) {
                    return;
                }
                break;
            case SPIKE_GOODS_RELEASE:
                if (releaseSpikeGood(liveParamsCommodityDto) == false) {
                    return;
                }
                break;
        }

        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        final String toJson = new Gson().toJson(liveParamsCommodityDto);
        Timber.d("新增商品:" + toJson);
        String token = Pref.getString("token");
        server.createLiveCommodity(liveParamsCommodityDto, token).enqueue(new Callback<SkimCommodityResponse>() {
            @Override
            public void onResponse(Call<SkimCommodityResponse> call, Response<SkimCommodityResponse> response) {
                SkimCommodityResponse skimCommodityResponse = response.body();
                if (skimCommodityResponse == null) {
                    // A missing body is routed through onFailure, so it is only logged like a
                    // network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (skimCommodityResponse.getCode() != ResultCode.SUCCESS) {
                    Toast.makeText(MainApplication.getContext(), skimCommodityResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (liveParamsCommodityDto.getSellType() == SellTypeEnum.AUCTION) {
                    Timber.d("新增了一个拍卖商品，发送一条商品信息：" + toJson);
                    showCommodityMessage(skimCommodityResponse.getSkimCommodityDto().getId());
                    auctionAdapter.haveOnTop = true;
                    spikeAdapter.haveOnTop = false;
                }
                if (liveParamsCommodityDto.getSellType() == SellTypeEnum.SALE) {
                    if (spikeAdapter.haveOnTop) {
                        commodityMessageLayout.setVisibility(View.GONE);
                    }
                    spikeAdapter.haveOnTop = false;
                }
                createGoodDialog.dismiss();
                getDataSource();
                Timber.d(new Gson().toJson(skimCommodityResponse));
            }

            @Override
            public void onFailure(Call<SkimCommodityResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });


    }

    /**
     * Broadcasts room command 7 with the commodity id to the audience. The card's visibility
     * follows the send result: shown on success, hidden on error.
     */
    public void sendCommodityMessage(String commodityId) {
        mLiveRoom.sendRoomCustomMsg(String.valueOf(7), commodityId, new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Timber.w("SendRoomCustomMsgCallback error: " + errInfo);
                commodityMessageLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                Timber.d("SendRoomCustomMsgCallback success");
                commodityMessageLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Fetches a commodity and fills the pinned card according to its sell type. An auction shows
     * the raise amount and a countdown to its finish time. A sale shows its stock and drops any
     * running countdown. Each onResponse then shows the card and records the id as currently
     * shown. A network failure retries through mMainHandler every second until a response arrives.
     * onDestroy clears those pending retries.
     */
    private void showCommodityMessage(final String id) {
        Timber.d("开始获取直播商品商品：" + id + "的详细信息");
        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        String token = Pref.getString("token");
        server.liveCommodity(id, token).enqueue(new Callback<LiveCommodityDto>() {
            @Override
            public void onResponse(Call<LiveCommodityDto> call, Response<LiveCommodityDto> response) {

                LiveCommodityDto dto = response.body();
                Timber.d("获取直播商品商品：" + id + "的详细信息成功\n" + new Gson().toJson(dto));
                if (dto != null && dto.getSellType() == SellTypeEnum.AUCTION) {
                    commodityMessageAreaBelow.setVisibility(View.VISIBLE);
                    commodityMessageAreaBelow.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.commodity_message_background));
                    commodityMessageAreaAbove.setVisibility(View.VISIBLE);
                    // Raise price arrives in cents: a raisePrice of 500 displays as 加￥5.0.
                    commodityMessageStock.setText("加￥" + dto.getRaisePrice().intValue() / 100.00);
                    commodityMessageTitle.setText(dto.getTitle());
                    commodityMessagePrice.setText(String.valueOf(dto.getPresentPrice().intValue() / 100.00));
                    String path = dto.getSnapshot();
                    if (path.startsWith("http") == false) {
                        path = "http://res.media.example/" + path;
                    }
                    Glide.with(MainApplication.getContext()).load(path).into(commodityMessageIcon);
                    commodityMessageButton.setVisibility(View.GONE);
                    commodityMessageText.setVisibility(View.VISIBLE);
                    commodityMessageText.setText("拍卖中");
                    // getFinishTime is parsed as epoch milliseconds, and the countdown length is
                    // finish time minus now. For example, a finish 180000 ms away gives a
                    // three-minute countdown that ticks every 10 ms.
                    long finishTime = Long.parseLong(dto.getFinishTime());
                    long duration = System.currentTimeMillis();

                    if (timer != null) {
                        timer.cancel();
                    }
                    // Any earlier timer was cancelled just above, so only one countdown ever
                    // writes to commodityMessageCountdownTime.
                    timer = new CountDownTimer(finishTime - duration, 10) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            String minuteString;
                            // Formats minutes:seconds:hundredths with zero padding. For 125430 ms
                            // left: minute = 2 gives "02", second = 125430 % 60000 / 1000 = 5
                            // gives "05", and hundredths = 12543 % 100 = 43. The text is
                            // "02:05:43".
                            long minute = millisUntilFinished / 60000;
                            if (minute < 10) {
                                minuteString = 0 + "" + minute;
                            } else {
                                minuteString = minute + "";
                            }
                            String secondString;
                            long second = millisUntilFinished % 60000 / 1000;
                            if (second < 10) {
                                secondString = 0 + "" + second;
                            } else {
                                secondString = second + "";
                            }
                            String microSecondString;
                            long microSecond = (millisUntilFinished / 10) % 100;
                            if (microSecond < 10) {
                                microSecondString = 0 + "" + microSecond;
                            } else {
                                microSecondString = microSecond + "";
                            }
                            String time = minuteString + ":" + secondString + ":" + microSecondString;

                            commodityMessageCountdownTime.setText(time);
                        }

                        @Override
                        public void onFinish() {

                            // The card hides itself when the auction time runs out.
                            commodityMessageLayout.setVisibility(View.GONE);
                        }

                    };
                    timer.start();
                    sendCommodityMessage(id);
                }
                if (dto != null && dto.getSellType() == SellTypeEnum.SALE) {
                    commodityMessageAreaBelow.setVisibility(View.VISIBLE);
                    commodityMessageAreaBelow.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.commodity_message_background_spike));
                    commodityMessageAreaAbove.setVisibility(View.GONE);
                    commodityMessageStock.setVisibility(View.VISIBLE);
                    commodityMessageTitle.setText(dto.getTitle());
                    commodityMessagePrice.setText(String.valueOf(dto.getPresentPrice().intValue() / 100.00));
                    String path = dto.getSnapshot();
                    if (path.startsWith("http") == false) {
                        path = "http://res.media.example/" + path;
                    }
                    Glide.with(MainApplication.getContext()).load(path).into(commodityMessageIcon);
                    commodityMessageButton.setVisibility(View.GONE);
                    commodityMessageText.setVisibility(View.VISIBLE);
                    commodityMessageText.setText("秒杀中");
                    // Sale cards have no countdown, so an auction timer still running is stopped
                    // and dropped.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    commodityMessageStock.setText("库存：" + dto.getStockCount());
                    sendCommodityMessage(id);
                }
                commodityMessageLayout.setVisibility(View.VISIBLE);
                currentShowCommodity = id;
                isCommodityOnShow = true;
            }

            @Override
            public void onFailure(Call<LiveCommodityDto> call, Throwable t) {
                Timber.d("获取商品信息失败，正在重试");
                // Retries the same id after one second, with no limit on attempts.
                mMainHandler.postDelayed(() -> showCommodityMessage(id), 1000);
            }
        });
    }

    /**
     * Broadcasts room command 8 so viewers drop the pinned card. isCommodityOnShow is cleared only
     * when the send succeeds.
     */
    private void sendCancelShowCommodityMessage() {
        mLiveRoom.sendRoomCustomMsg(String.valueOf(8), "msg", new IMLVBLiveRoomListener.SendRoomCustomMsgCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Timber.w("sendCancelShowCommodityMessage error: " + errInfo);
            }

            @Override
            public void onSuccess() {
                Timber.d("sendCancelShowCommodityMessage success");
                isCommodityOnShow = false;
            }
        });
    }

    /**
     * Validates the form, then fills the request for an auction item. Prices typed in yuan are
     * converted to whole cents by multiplying by 100 and rounding: "12.5" becomes 1250. Stock is
     * fixed at 1, and the time limit and gap come from the radio selections.
     */
    private boolean releaseAuctionGood(LiveParamsCommodityDto commodityDto) {
        boolean isNullFree = checkBlank();
        if (!isNullFree) {
            return false;
        }

        String auctionGoodName = etAuctionName.getText().toString();
        double auctionUpsetPrice = Double.parseDouble(etAuctionUpsetPrice.getText().toString()) * 100;
        double auctionRaisePrice = Double.parseDouble(etAuctionRaisePrice.getText().toString()) * 100;

        boolean isFreeShipping = cbAuctionFreeShipping.isChecked();
        boolean isFreeReurn = cbAuctionFreeReturn.isChecked();
        ArrayList<String> liveParamsCommodityImages = new ArrayList<>();

        if (keyName != null) {
            liveParamsCommodityImages.add(keyName);
        }
        commodityDto.setTitle(auctionGoodName);
        // Math.round first removes floating error, so 0.29 * 100, which is 28.999999999999996,
        // becomes 29.
        commodityDto.setUpsetPrice((int) Math.round(auctionUpsetPrice));
        commodityDto.setRaisePrice((int) Math.round(auctionRaisePrice));
        commodityDto.setShippingFree(isFreeShipping);
        commodityDto.setRefundPromise(isFreeReurn);
        commodityDto.setSellType(SellTypeEnum.AUCTION);
        commodityDto.setPublishTypeEnum(PublishTypeEnum.UNDERWAY);
        commodityDto.setAuctionTickCountDownTime(auctionTimeLimit);
        commodityDto.setCycleMilliseconds(Integer.valueOf(auctionGapTime));
        commodityDto.setImageList(liveParamsCommodityImages);
        commodityDto.setLiveLogId(liveLogId);
        commodityDto.setStockCount(1);
        return true;
    }

    /**
     * Validates the form, then fills the request for a sale item. The sale price, converted to
     * cents the same way as auction prices, goes into the upset-price field, and stock comes from
     * the amount picker.
     */
    private boolean releaseSpikeGood(LiveParamsCommodityDto commodityDto) {

        boolean isNullFree = checkBlank();
        if (!isNullFree) {
            return false;
        }
        ArrayList<String> liveParamsCommodityImages = new ArrayList<>();

        if (keyName != null) {
            liveParamsCommodityImages.add(keyName);
        }
        String spikeGoodName = etSpikeName.getText().toString();


        boolean isFreeShipping = cbSpikeFreeShipping.isChecked();
        boolean isFreeReurn = cbSpikeFreeReturn.isChecked();
        int stockCount = avSpikeStock.getAmount();
        double presentPrice = Double.parseDouble(etSpikePrice.getText().toString()) * 100;
        commodityDto.setUpsetPrice((int) Math.round(presentPrice));
        commodityDto.setStockCount(stockCount);
        commodityDto.setSellType(SellTypeEnum.SALE);
        commodityDto.setPublishTypeEnum(PublishTypeEnum.UNDERWAY);
        commodityDto.setLiveLogId(liveLogId);
        commodityDto.setTitle(spikeGoodName);
        commodityDto.setImageList(liveParamsCommodityImages);
        commodityDto.setShippingFree(isFreeShipping);
        commodityDto.setRefundPromise(isFreeReurn);

        return true;
    }

    /**
     * Checks the fields of the active form in order. Each failed check overwrites voidInfo, so
     * only the last missing field is named in the single toast. For example, with both the name
     * and the image missing, the toast asks only for the image.
     */
    private boolean checkBlank() {
        boolean checkResult = true;
        String voidInfo = "";

        if (releaseGoodsType == SPIKE_GOODS_RELEASE) {
            if (TextUtils.isEmpty(etSpikeName.getText())) {
                checkResult = false;
                voidInfo = "商品名称";
            }
            if (TextUtils.isEmpty(etSpikePrice.getText())) {
                checkResult = false;
                voidInfo = "商品价格";
            }
            if (keyName == null) {
                checkResult = false;
                voidInfo = "商品图片";
            }
        }
        if (releaseGoodsType == AUCTION_GOODS_RELEASE) {
            if (TextUtils.isEmpty(etAuctionName.getText())) {
                checkResult = false;
                voidInfo = "商品名称";
            }
            if (TextUtils.isEmpty(etAuctionUpsetPrice.getText())) {
                checkResult = false;
                voidInfo = "商品起拍价";
            }
            if (TextUtils.isEmpty(etAuctionRaisePrice.getText())) {
                checkResult = false;
                voidInfo = "商品加价幅度";
            }
            if (keyName == null) {
                checkResult = false;
                voidInfo = "商品图片";
            }
        }

        if (checkResult == false) {
            Toast.makeText(this, voidInfo + "不能为空", Toast.LENGTH_SHORT).show();
        }
        return checkResult;
    }

    /**
     * Returns 1 when the permission is granted and 0 otherwise. upLoadImage compares the result to
     * 1.
     */
    public int verifyPermissions(Activity activity, String permission) {
        int per = ActivityCompat.checkSelfPermission(activity, permission);
        if (per == PackageManager.PERMISSION_GRANTED) {
            Timber.d("已经授予访问内存的权限");
            return 1;
        } else {
            Timber.d("没有访问内存的权限");
            return 0;
        }

    }

    /**
     * First step of the image upload: fetches an upload token from the backend. A missing body or
     * a transport failure shows a network-error toast. A body with null data shows the server's
     * message. Only a non-null token goes on to upload.
     */
    private void QiNiuUpload() {
        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        String token = Pref.getString("token");
        server.uploadToke(token).enqueue(new Callback<DataResponse<String>>() {
            @Override
            public void onResponse(Call<DataResponse<String>> call, Response<DataResponse<String>> response) {
                DataResponse<String> dataResponse = response.body();
                if (dataResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String uploadToken = dataResponse.getData();
                Timber.d("uploadToken：" + uploadToken);
                if (uploadToken != null) {
                    upload(uploadToken);
                } else {
                    Timber.d(dataResponse.getMessage());
                    Toast.makeText(TCCameraAnchorActivity.this, dataResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse<String>> call, Throwable t) {
                Toast.makeText(TCCameraAnchorActivity.this, "网络请求错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uploads the file at filePath to object storage under a new key built from the stored user id
     * and the current time. The key goes into keyName before the transfer starts, and a successful
     * completion loads the stored image into the dialog preview.
     */
    private void upload(String uploadToken) {
        final long startTime = System.currentTimeMillis();
        Configuration config = new Configuration.Builder().connectTimeout(10).zone(FixedZone.zone0).responseTimeout(60).build();
        UploadManager uploadManager = new UploadManager(config, 3);
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (percent == 1.0) {
                    Timber.d("上传图片成功");
                }
            }
        }, null);
        File file = new File(filePath);
        SharedPreferences sharedPreferences = getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userid", "");
        // The extension includes the dot: "/pics/a.jpg" gives ".jpg", so the key becomes
        // live/<userid>/<millis>.jpg.
        String type = filePath.substring(filePath.lastIndexOf('.'));
        keyName = "live/" + userId + "/" + System.currentTimeMillis() + type;
        // Keeps a per-form copy of the key alongside the shared keyName.
        if (releaseGoodsType == SPIKE_GOODS_RELEASE) {
            spikeKeyName = keyName;
        }
        if (releaseGoodsType == AUCTION_GOODS_RELEASE) {
            auctionKeyName = keyName;
        }
        Timber.d(keyName);
        // On a failed completion the result is only logged. keyName keeps the key that was
        // assigned before the upload.
        uploadManager.put(file, keyName, uploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                //res包含hash、key等信息，具体字段取决于上传策略的设置。
                long endTime = System.currentTimeMillis();
                if (info.isOK()) {
                    Timber.d("--------------------------------UPTime/ms: " + (endTime - startTime));
                    Timber.d(response.toString() + info.toString());
                    Timber.d("--------------------------------" + "上传成功");

                    Glide.with(MainApplication.getContext()).load("http://res.media.example/" + keyName).into(uploadImage);
                } else {
                    Timber.d(info.toString());
                    if (response != null) {
                        Timber.d(response.toString());
                    }
                    Timber.d("--------------------------------" + "上传失败");
                }
            }
        }, uploadOptions);

    }

    /**
     * TextWatcher that limits a decimal input to a given number of integer and fractional digits.
     * The one- and two-argument constructors leave integerDigits at 0, which turns off the
     * integer-length rules. A non-positive limit passed to any constructor throws.
     */
    static class DecimalTextWatcher implements TextWatcher {
        private int integerDigits;

        public DecimalTextWatcher(EditText editText) {
            this.editText = editText;
            decimalDigits = DEFAULT_DECIMAL_DIGITS;
        }

        public DecimalTextWatcher(EditText editText, int decimalDigits) {
            this.editText = editText;
            if (decimalDigits <= 0)
                throw new RuntimeException("decimalDigits must > 0");
            this.decimalDigits = decimalDigits;
        }

        public DecimalTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
            this.editText = editText;
            if (integerDigits <= 0)
                throw new RuntimeException("integerDigits must > 0");
            if (decimalDigits <= 0)
                throw new RuntimeException("decimalDigits must > 0");
            this.decimalDigits = decimalDigits;
            this.integerDigits = integerDigits;
        }

        private EditText editText;
        //小数点后的位数
        private int decimalDigits;
        private final static int DEFAULT_DECIMAL_DIGITS = 2;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String temp = s.toString();
            // 删除".“后面超过decimalDigits位后的数据
            editText.removeTextChangedListener(this);
            if (temp.contains(".")) {
                //总长度=整数部分长度+小数点后的位数+1
                if (integerDigits > 0)
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + decimalDigits + 1)});
                if (temp.length() - 1 - temp.indexOf(".") > decimalDigits) {
                    temp = temp.substring(0, temp.indexOf(".") + decimalDigits + 1);
                    s.replace(0, s.length(), temp.trim());
                }
            } else if (integerDigits > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(integerDigits + 1)});
                if (temp.length() > integerDigits) {
                    temp = temp.substring(0, integerDigits);
                    s.replace(0, s.length(), temp.trim());
                }
            }

            if (temp.trim().equals(".")) {
                temp = "0" + temp;
                s.replace(0, s.length(), temp.trim());
            }

            if (temp.startsWith("0") && temp.trim().length() > 1) {
                if (!temp.substring(1, 2).equals(".")) {
                    s.replace(0, s.length(), "0");
                }
            }

            editText.addTextChangedListener(this);
        }
    }

    /**
     * Falls back to the face drawable when the URL does not load.
     */
    private void showHeadIcon(ImageView view, String url) {
        TCUtils.showPicWithUrl(this, view, url, R.drawable.face);
    }

    /**
     * Stops the record animation, drops pending handler work (including showCommodityMessage
     * retries) and cancels the auction countdown, so none of them touch views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stopRecordAnimation();
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void startPublish() {
        // Local preview starts right away. Publishing itself starts only when the
        // record-permission check passes.
        mTXCloudVideoView.setVisibility(View.VISIBLE);
        mLiveRoom.startLocalPreview(false, mTXCloudVideoView);
        if (TCUtils.checkRecordPermission(this)) {
            super.startPublish();
        }
    }

    @Override
    protected void stopPublish() {
        super.stopPublish();
    }

    /**
     * The blinking record indicator starts only after the room has been created.
     */
    @Override
    protected void onCreateRoomSuccess() {
        super.onCreateRoomSuccess();
        this.startRecordAnimation();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void startRecordAnimation() {
        // Fades the record ball from fully visible to invisible and back once a second. A repeat
        // count of -1 means it repeats until cancelled.
        mObjAnim = ObjectAnimator.ofFloat(recordBall, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(-1);
        mObjAnim.start();
    }

    private void stopRecordAnimation() {
        if (mObjAnim != null) {
            mObjAnim.cancel();
        }
    }

    @Override
    protected void onBroadcasterTimeUpdate(long time) {
        super.onBroadcasterTimeUpdate(time);
        // The time label is left unchanged while the swipe controller is moving.
        if (!mTCSwipeAnimationController.isMoving()) {
            broadcastTime.setText(TCUtils.formattedTime(time));
        }
    }

    /**
     * Central click handler for every view registered with this activity. Ids not listed here go
     * to the base class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.switch_cam:
                if (null != mLiveRoom) {
                    mLiveRoom.switchCamera();
                }
                break;

            case R.id.anchor_btn_flash:
                if (null != mLiveRoom && mLiveRoom.enableTorch(!mFlashOn)) {
                    mFlashOn = !mFlashOn;
                    mFlashView.setBackgroundDrawable(mFlashOn ? getResources().getDrawable(R.drawable.flash_on) : getResources().getDrawable(R.drawable.flash_off));
                } else {
                    Toast.makeText(getApplicationContext(), "打开闪光灯失败", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_close:
                showExitInfoDialog("当前正在直播，是否退出直播？", false);
                break;
            case R.id.live_shutdown:
                showExitInfoDialog("当前正在直播，是否退出直播？", false);
                break;
            case R.id.btn_goods_management:
                // The lists are reloaded on every opening, so the dialog shows fresh server state.
                getDataSource();
                mDialog.show();
                break;
            case R.id.iv_close:
                mDialog.dismiss();
                break;
            case R.id.btn_create_good:
                // A new commodity uses the release button. The shelved-item path shows the edit
                // button instead, so one dialog serves both flows.
                btnReleaseGood.setVisibility(View.VISIBLE);
                btnEditCommodity.setVisibility(View.GONE);
                createGoodDialog.show();
                break;
            case R.id.image_create_good:
                upLoadImage();
                break;
            case R.id.btn_create_close:
                createGoodDialog.dismiss();
                break;
            case R.id.btn_release_good:
                releaseGood();
                break;
            case R.id.btn_release_edit_good:
                releaseNotShown();
                break;
            case R.id.iv_auction_good_image:
            case R.id.iv_spike_good_image:
                upLoadImage();
                break;
            case R.id.iv_live_pusher_share:
                //分享
                shareLiveRoom();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Shares a web page through WxShareUtils with fixed target and text values and no thumbnail.
     */
    private void shareLiveRoom() {
        WxShareUtils.shareWeb(MainApplication.getContext(),
                "YOUR_WX_APP_ID",
                "http://203.0.113.78:8080/",
                "测试微信分享",
                "测试微信分享一次",
                null);
    }

    /**
     * Updates a shelved commodity from the active form and puts it back on sale. It validates and
     * builds the same request as releaseGood, adds the edited id (consuming
     * currentEditCommodityId), and wraps it with the live log id and the
     * COMMODITY_SHELVED_OPERATION. On SUCCESS, an auction is shown and marked pinned, and a sale
     * item clears any pinned sale card. Then the dialog closes and the lists reload.
     */
    private void releaseNotShown() {
        Timber.d("点击了发布未展示商品的按钮");
        final LiveParamsCommodityDto liveParamsCommodityDto = new LiveParamsCommodityDto();
        switch (releaseGoodsType) {
            case AUCTION_GOODS_RELEASE:
                if (releaseAuctionGood(liveParamsCommodityDto) == false) {
                    return;
                }
                break;
            case SPIKE_GOODS_RELEASE:
                if (releaseSpikeGood(liveParamsCommodityDto) == false) {
                    return;
                }
                break;
        }
        // The id is cleared right away, so a later submit without a fresh edit sends no id.
        if (currentEditCommodityId != null) {
            liveParamsCommodityDto.setId(currentEditCommodityId);
            currentEditCommodityId = null;
        }
        UpdateLiveParamsCommodityDto updateLiveParamsCommodityDto = new UpdateLiveParamsCommodityDto();
        updateLiveParamsCommodityDto.setLiveParamsCommodityDto(liveParamsCommodityDto);
        updateLiveParamsCommodityDto.setLiveLogId(liveLogId);
        updateLiveParamsCommodityDto.setPublishTypeEnum(PublishTypeEnum.UNDERWAY);
        updateLiveParamsCommodityDto.setOperationEnum(OperationEnum.COMMODITY_SHELVED_OPERATION);


        NativeApiService server = NativeRetrofit.getInstance().getRetrofit().create(NativeApiService.class);
        final String toJson = new Gson().toJson(liveParamsCommodityDto);
        Timber.d("新增商品:" + toJson);
        String token = Pref.getString("token");
        server.updateLiveCommodity(updateLiveParamsCommodityDto, token).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                if (baseResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (baseResponse.getCode() == ResultCode.SUCCESS) {
                    if (liveParamsCommodityDto.getSellType() == SellTypeEnum.AUCTION) {
                        Timber.d("重新上架了一个拍卖商品，发送一条商品信息：" + toJson);
                        showCommodityMessage(liveParamsCommodityDto.getId());
                        auctionAdapter.haveOnTop = true;
                        spikeAdapter.haveOnTop = false;
                    }
                    if (liveParamsCommodityDto.getSellType() == SellTypeEnum.SALE) {
                        if (spikeAdapter.haveOnTop) {
                            commodityMessageLayout.setVisibility(View.GONE);
                        }
                        spikeAdapter.haveOnTop = false;
                    }
                    createGoodDialog.dismiss();
                    getDataSource();
                    Timber.d(new Gson().toJson(baseResponse));
                } else {
                    Toast.makeText(MainApplication.getContext(), baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }

    /**
     * Opens the image picker when read-storage permission is granted. Otherwise it asks for both
     * storage permissions with request code 3. The returned string is always empty.
     */
    private String upLoadImage() {

        int permission = verifyPermissions(this, PERMISSIONS_STORAGE[0]);
        if (permission == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
            Timber.d("跳转到选择照片的界面");
        } else {
            Timber.d("主动申请权限");
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 3);
        }
        return "";
    }

    @Override
    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // The record animation is stopped before the base class handles the error and quits.
        this.stopRecordAnimation();
        super.showErrorAndQuit(errorCode, errorMsg);
    }

    /**
     * Dispatches audience room messages by their numeric command: 1 text, 2 join, 3 quit, 7 show a
     * commodity by id, 9 purchase, 10 bid. A non-numeric command is logged and dropped, and any
     * other number, including 8, is ignored.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String userName, String userAvatar, String cmd, String message) {
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);

        int cmdType;
        try {
            cmdType = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            Timber.w("onRecvRoomCustomMsg unknown cmd: " + cmd);
            return;
        }

        switch (cmdType) {
            case 1:
                handleTextMsg(userInfo, message);
                break;
            case 2:
                handleMemberJoinMsg(userInfo);
                break;
            case 3:
                handleMemberQuitMsg(userInfo);
                break;
            case 7:
                showCommodityMessage(message);
                break;
            case 9:
                handlePurchaseSpikeCommodityMessage(message, userInfo);
                break;
            case 10:
                handleBidAuctionMessage(message, userInfo);
                break;
        }
    }

    private void handlePurchaseSpikeCommodityMessage(String commodityId, TCSimpleUserInfo userInfo) {

        // The card is refreshed only when the purchased item is the one on show, for example to
        // update its stock.
        if (isCommodityOnShow && commodityId.equals(currentShowCommodity)) {
            showCommodityMessage(commodityId);
        }
        final TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("感谢老板!");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            // An empty nickname falls back to the user id, so the chat line always names the
            // buyer.
            entity.setContent(userInfo.userid + "下单啦！");
        } else {
            entity.setContent(userInfo.nickname + "下单啦！");
        }
        entity.setType(4);
        notifyMsg(entity);
    }

    /**
     * The price text is shown exactly as it arrives, without the cents conversion used for
     * commodity prices.
     */
    private void handleBidAuctionMessage(String price, TCSimpleUserInfo userInfo) {
        final TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("感谢");
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "老板出价:￥" + price);
        } else {
            entity.setContent(userInfo.nickname + "老板出价:￥" + price);

        }
        entity.setType(5);
        notifyMsg(entity);
    }

    @Override
    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        // The base-class join handling runs only when the adapter accepted the member. The
        // counters below are rewritten either way.
        if (mAvatarListAdapter.addItem(userInfo)) {
            super.handleMemberJoinMsg(userInfo);
        }
        onLineAudience.setText(String.format(Locale.CHINA, "%d", mCurrentMemberCount) + "在线");
        audienceTotal.setText(String.format(Locale.CHINA, "%d", mTotalMemberCount) + "观看");
    }

    @Override
    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        // Only the online count is rewritten on quit. The total-viewers label keeps its last
        // value.
        mAvatarListAdapter.removeItem(userInfo.userid);
        super.handleMemberQuitMsg(userInfo);
        onLineAudience.setText(String.format(Locale.CHINA, "%d", mCurrentMemberCount) + "在线");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled here. Any denied permission ends the broadcast with
        // error -1314, and all granted starts publishing. Other codes, such as the 3 used by
        // upLoadImage, only reach the base class.
        if (requestCode == 100) {
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    showErrorAndQuit(-1314, "获取权限失败");
                    return;
                }
            }
            startPublish();
        }
    }

}
