/*
 * Plays an anchor's live stream for one viewer and runs the room chat around it. On resume, if no
 * play URL is known yet, it fetches the room's pusher list over HTTP, stores the play URL, anchor
 * details, audience count and group ID, then calls startPlay. startPlay joins the IM group, and
 * once the join succeeds it starts the player on the main thread, reports the viewer over HTTP and
 * announces the join with a custom group message. stopPlay announces the leave, quits the group
 * and tears down the player. Incoming custom messages update the audience count and chat list, and
 * typed text is echoed locally and sent to the group.
 */
package com.aldeto.artmall.mlvb.audience;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.aldeto.artmall.MainApplication;
import com.aldeto.artmall.R;
import com.aldeto.artmall.mlvb.TCUserMgr;
import com.aldeto.artmall.mlvb.common.msg.CommonJson;
import com.aldeto.artmall.mlvb.common.msg.RoomCustomMessage;
import com.aldeto.artmall.mlvb.common.msg.TCChatEntity;
import com.aldeto.artmall.mlvb.common.msg.TCChatMsgListAdapter;
import com.aldeto.artmall.mlvb.common.msg.TCSimpleUserInfo;
import com.aldeto.artmall.mlvb.common.ui.ErrorDialogFragment;
import com.aldeto.artmall.mlvb.common.utils.TCUtils;
import com.aldeto.artmall.mlvb.common.widget.TCInputTextMsgDialog;
import com.aldeto.artmall.mlvb.liveroom.IMLVBLiveRoomListener;
import com.aldeto.artmall.mlvb.liveroom.MLVBLiveRoom;
import com.aldeto.artmall.mlvb.liveroom.roomutil.commondef.AudienceInfo;
import com.aldeto.artmall.mlvb.liveroom.roomutil.http.HttpRequests;
import com.aldeto.artmall.mlvb.liveroom.roomutil.http.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LivePlayActivity extends Activity implements IMLVBLiveRoomListener, TCInputTextMsgDialog.OnTextSendListener {

    /**
     * Bound to the main looper so that notifyMsg changes the chat list and its adapter on the UI
     * thread, even when IM callbacks arrive on other threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private TXLivePlayer mTXLivePlayer;                 // SDK 视频流下载器
    private TXCloudVideoView mTXCloudVideoView;         // SDK 显示画面View
    private TXLivePlayConfig mTXLivePlayConfig;         // SDK 视频流配置
    private TCInputTextMsgDialog mInputTextMsgDialog;   // 消息输入框
    private ListView lvMessage;                         // 评论列表
    private TCChatMsgListAdapter mChatMsgListAdapter;   // 评论列表适配器
    /**
     * Backs the chat ListView. It is changed only inside notifyMsg's posted runnable, which caps
     * it near 1000 entries.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>(); // 聊天数据集合

    private ImageView ivCart, ivMore;
    private RelativeLayout rlInput;
    private RelativeLayout rootLayout;
    private RelativeLayout pusherInfoLayout;        // 主播信息Layout
    private ImageView ivAvatar;                     // 主播头像
    private ImageView mBgImageView;                 // 直播背景封面
    private TextView tvMemberCount;                 // 观众人数Textview
    private TextView tvPusherName;                  // 主播昵称Textview

    private MLVBLiveRoom mLiveRoom;                       // 直播间房间类
    private ErrorDialogFragment mErrDlgFragment =
            new ErrorDialogFragment();                    // 错误弹框类

    /**
     * Seeded from the server's audienceCount in onResume, then moved by one for this viewer's own
     * join and for each join or quit message received.
     */
    private int mCurrentAudienceCount;              // 当前的观众数量
    private String mNickname = "";                          // 本地用户昵称
    private String mUserId = "";                            // 直播间内的本地用户ID
    private String mAvatar = "";                            // 本地头像

    private String mPlayUrl;                                // 播放URL
    private String mPusherID;                               // 主播ID
    private String mPusherName;                             // 主播昵称
    private String mPusherAvatar;                           // 主播头像
    private String mGroupID;                                // 群ID

    /**
     * Guards startPlay and stopPlay so that each runs its body once per session. showErrorAndQuit
     * followed by onDestroy therefore sends only one quit message and quits the group once.
     */
    private boolean mPlaying = false;                       // 是否正在播放中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // 防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_play);

        mLiveRoom = MLVBLiveRoom.sharedInstance();

        initView();
        initTXLivePlayer();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rootLayout = findViewById(R.id.rl_live_play);

        mTXCloudVideoView = findViewById(R.id.anchor_video_view); // SDK 播放View
        // Only positions the SDK's log overlay inside the video view; it does not affect playback.
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mBgImageView = findViewById(R.id.audience_background);          // 封面
        mBgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // 主播信息
        pusherInfoLayout = findViewById(R.id.layout_live_pusher_info);  // 主播信息区域
        ivAvatar = findViewById(R.id.anchor_iv_head_icon);              // 主播头像
        tvMemberCount = findViewById(R.id.anchor_tv_member_counts);     // 观众人数
        tvPusherName = findViewById(R.id.anchor_tv_broadcasting_time);  // 直播时间---->更改为显示主播昵称

        Button btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The dialog is built once and reused on every tap of the input bar. onDestroy removes
        // this activity as its listener.
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setOnTextSendListener(this);

        lvMessage = findViewById(R.id.im_msg_listview);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, lvMessage, mArrayListChatEntity);
        lvMessage.setAdapter(mChatMsgListAdapter);

        ivCart = findViewById(R.id.iv_cart);
        Glide.with(ivCart).load("http://res.shop.example/res/commodity.png-portrait").into(ivCart);

        ivMore = findViewById(R.id.iv_more);
        Glide.with(ivMore).load("http://res.shop.example/res/more.png-portrait").into(ivMore);

        rlInput = findViewById(R.id.rl_input_message);
        rlInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputMsgDialog();
            }
        });

        // The local identity is read once here. startPlay and sendRoomCustomMsg reuse it for the
        // IM profile, the audience report and every outgoing custom message.
        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = TCUserMgr.getInstance().getNickname();
        mAvatar = TCUserMgr.getInstance().getAvatar();
    }

    /**
     * Shows or hides the soft keyboard for the given view's window, depending on the hide flag.
     */
    private void hideKeyBoard(View v, boolean hide) {
        if (hide) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, 0);
        }
    }

    private void initTXLivePlayer() {
        mTXLivePlayConfig = new TXLivePlayConfig();
        // With auto-adjust on and both bounds set to 2.0 seconds, the player's cache time can only
        // settle at two seconds.
        mTXLivePlayConfig.setAutoAdjustCacheTime(true);
        mTXLivePlayConfig.setMaxAutoAdjustCacheTime(2.0f);
        mTXLivePlayConfig.setMinAutoAdjustCacheTime(2.0f);

        // SDK 播放实例
        mTXLivePlayer = new TXLivePlayer(MainApplication.getContext());
        mTXLivePlayer.setConfig(mTXLivePlayConfig);
        mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mTXLivePlayer.setPlayListener(new ITXLivePlayListener() {

            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                // Chooses the render mode from the stream's shape. A 720x1280 stream gives
                // 1280/720 ≈ 1.78 > 1.3 and fills the screen. A 1280x720 stream gives 0.56 and
                // keeps its aspect ratio. Exactly 1.3 (for example 1000x1300) also keeps its
                // aspect ratio, because the test is strictly greater. Zero or missing sizes leave
                // the mode unchanged.
                if (event == TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION) {
                    int videoWidth = bundle.getInt(TXLiveConstants.EVT_PARAM1, 0);
                    int videoHeight = bundle.getInt(TXLiveConstants.EVT_PARAM2, 0);
                    if (videoWidth > 0 && videoHeight > 0) {
                        if ((float) videoHeight / (float) videoWidth > 1.3f) {
                            mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                        } else {
                            mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                        }
                    }
                } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                    // Losing the pull stream is treated as the anchor going offline, which stops
                    // playback and shows the quit dialog.
                    Timber.e("[LivePlayer] 拉流失败[" + bundle.getString(TXLiveConstants.EVT_MSG) + "]");
                    showErrorAndQuit("主播已下线");
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        });
    }

    private void startPlay() {
        // A second call while already playing would join the group again and count this viewer
        // twice, so it returns early.
        if (mPlaying) {
            return;
        }

        // 监听 IM 消息
        mLiveRoom.setSelfProfile(mNickname, mAvatar);
        // The listener is set before the join request goes out, so custom messages arriving right
        // after joining reach onRecvRoomCustomMsg.
        mLiveRoom.setListener(this);

        // 申请加群
        TIMGroupManager.getInstance().applyJoinGroup(mGroupID, "who care?", new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                Timber.e("[IM] 加入群[" + mGroupID + "]失败，失败原因=" + msg + ", 失败代码=" + code);
                // Error code 10010 is shown with a fixed room-dissolved message. Every other error
                // shows the IM message text as given.
                if (code == 10010) {
                    msg = "房间已解散";
                }
                showErrorAndQuit(msg);
            }

            @Override
            public void onSuccess() {
                Timber.d("[IM] 加入群[" + mGroupID + "]成功");
                // 观看直播
                new Handler(MainApplication.getContext().getMainLooper()).post(new Runnable() {
                    public void run() {
                        // A stopPlay made before the join answered has left the room already.
                        if (!mPlaying) {
                            return;
                        }
                        if (mTXCloudVideoView != null) {
                            mTXCloudVideoView.setVisibility(View.VISIBLE);
                        }

                        if (mPlayUrl == null || mPlayUrl.length() <= 0) {
                            Timber.e("出错啦，播放地址为空!!!");
                            showErrorAndQuit("查无播放地址");
                            return;
                        }
                        // Chooses RTMP or FLV from the URL text before starting; see getPlayType.
                        int playType = getPlayType(mPlayUrl);
                        mTXLivePlayer.setPlayerView(mTXCloudVideoView);
                        mTXLivePlayer.startPlay(mPlayUrl, playType);

                        // 上报观众信息
                        String strInfo = "";
                        try {
                            JSONObject info = new JSONObject()
                                    .put("userName", mNickname)
                                    .put("userAvatar",mAvatar);
                            strInfo = info.toString();
                        } catch (JSONException e) {
                            strInfo = "";
                        }
                        HttpRequests.shareInstance().addAudience(mGroupID, mUserId, strInfo, null);
                        tvPusherName.setText(TCUtils.getLimitString(mPusherName, 10));
                        TCUtils.showPicWithUrl(MainApplication.getContext(), ivAvatar, mPusherAvatar, R.drawable.face);
                        // The server count fetched in onResume does not yet include this viewer,
                        // so the count is raised by one before being shown.
                        mCurrentAudienceCount++;
                        tvMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
                        pusherInfoLayout.setVisibility(View.VISIBLE);

                        // 通知房间内有观众加入
                        sendRoomCustomMsg(String.valueOf(2), "");
                    }
                });
            }
        });

        // Set right after the join request is issued, not inside the callback. A repeated
        // startPlay during the pending join is refused, and stopPlay can still run and cancel it.
        mPlaying = true;

    }

    private void stopPlay() {
        if (mPlaying) {
            // The quit notice (command 3) is sent before leaving the group so the message can
            // still be delivered to it.
            sendRoomCustomMsg(String.valueOf(3), "");
            // 群消息处理
            TIMGroupManager.getInstance().quitGroup(mGroupID, new TIMCallBack() {
                @Override
                public void onError(int code, String msg) {
                    // Code 10010 is treated like a successful quit, so leaving an already-gone
                    // room only logs success.
                    if (code == 10010) {
                        onSuccess();
                    } else {
                        Timber.e("[IM] 退出群失败，群ID=" + mGroupID + ", 原因=" + msg + ", 错误代码=" + code);
                    }
                }

                @Override
                public void onSuccess() {
                    Timber.d("[IM] 退出群成功，群ID=" + mGroupID);
                }
            });

            // 停止播放
            new Handler(MainApplication.getContext().getMainLooper()).post(new Runnable() {
                public void run() {
                    if (mTXLivePlayer != null) {
                        mTXLivePlayer.stopPlay(true);
                        mTXLivePlayer.setPlayerView(null);
                        mTXCloudVideoView.onDestroy();
                        mTXCloudVideoView.setVisibility(View.GONE);
                        mTXCloudVideoView = null;
                    }
                }
            });

            // Cleared immediately, before the posted teardown runs, so a join callback still
            // pending sees false and does not start the player.
            mPlaying = false;

            // 移除房间监听
            mLiveRoom.setListener(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The pusher list is fetched only while no play URL is stored. Resuming after a successful
        // fetch starts nothing new, and startPlay's own guard covers the rest.
        if (TextUtils.isEmpty(mPlayUrl)) {
            HttpRequests.shareInstance().getPushers("room_463068635263676416", new HttpRequests.OnResponseCallback<HttpResponse.PusherList>() {
                @Override
                public void onResponse(int errCode, String errMsg, HttpResponse.PusherList data) {
                    Timber.d(errCode + "");
                    Timber.d(errMsg);
                    Timber.d(new Gson().toJson(data));
                    // Any nonzero response code is reported as the anchor being offline and ends
                    // the page.
                    if (data.code != 0) {
                        showErrorAndQuit("主播已下线");
                        return;
                    }
                    Timber.d(data.roomID);
                    Timber.d(data.roomInfo);
                    Timber.d(data.roomCreator);
                    Timber.d(data.mixedPlayURL);
                    Timber.d(data.roomStatusCode + "");
                    Timber.d(data.pushers.size() + "");
                    mPlayUrl = data.mixedPlayURL;
                    mPusherID = data.roomCreator;
                    // The first entry of the pusher list supplies the anchor name and avatar shown
                    // in the info bar. The room creator becomes mPusherID, and the room ID doubles
                    // as the IM group ID.
                    mPusherName = data.pushers.get(0).userName;
                    mPusherAvatar = data.pushers.get(0).userAvatar;
                    mCurrentAudienceCount = data.audienceCount;
                    mGroupID = data.roomID;

                    startPlay();

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlay is safe to reach again here: if showErrorAndQuit already stopped playback,
        // mPlaying is false and nothing is sent twice.
        stopPlay();
        mInputTextMsgDialog.setOnTextSendListener(null);
    }

    protected int getPlayType(String strUrl) {
        int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;

        if (strUrl.startsWith("rtmp://")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        } else if ((strUrl.startsWith("http://") || strUrl.startsWith("https://"))
                && strUrl.contains(".flv")) {
            playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
        }

        return playType;
    }

    @Override
    public void onRoomDestroy(String roomID) {
        // The room's destruction ends playback through the same path as a stream failure.
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
    }

    @Override
    public void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message) {
        Timber.d("[IM] 收到群自定义消息");
        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userID, userName, userAvatar);
        int type;
        try {
            // Commands arrive as decimal strings. Anything non-numeric is logged and dropped, and
            // unknown numbers fall through the default branch.
            type = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            Timber.d("[IM] 无法识别的群自定义消息类型: " + cmd);
            return;
        }
        switch (type) {
            case 2:
                // 观众加入直播
                handleAudienceJoinMsg(userInfo);
                break;
            case 3:
                // 观众退出直播
                handleAudienceQuitMsg(userInfo);
                break;
            case 1:
                // 普通消息
                handleTextMsg(userInfo, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onDebugLog(String log) {
    }

    @Override
    public void onError(int errCode, String errInfo, Bundle extraInfo) {
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
    }

    /**
     * Stops playback first, then builds the dialog inside runOnUiThread, because callers include
     * player and IM callbacks that may be off the UI thread.
     */
    private void showErrorAndQuit(String errorMsg) {
        stopPlay();

        final Activity activity = this;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The wrapped listener dismisses the dialog and finishes the activity. It is the
                // only way out, since the dialog is made non-cancelable just below.
                final DetachableClickListener clickListener = DetachableClickListener.wrap(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        activity.finish();
                    }
                });

                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(errorMsg)
                        .setCancelable(true)
                        .setPositiveButton("确定", clickListener).create();

                // These calls override the builder's setCancelable(true). Back presses and outside
                // touches cannot close the dialog, so the user must press the button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                // The listener is tied to this dialog before it is shown.
                clickListener.clearOnDetach(dialog);
                dialog.show();
            }
        });
    }

    /**
     * 发送房间内自定义消息
     *
     * @param cmd 房间内自定义消息类型
     * @param msg 发送的文本消息
     */
    private void sendRoomCustomMsg(String cmd, String msg) {
        CommonJson<RoomCustomMessage> customCmdMsg = new CommonJson<>();
        // Every custom command travels inside a CommonJson envelope whose cmd is "CustomCmdMsg".
        // The actual command number and text sit in the RoomCustomMessage payload, together with
        // the sender's nickname and avatar.
        customCmdMsg.cmd = "CustomCmdMsg";
        customCmdMsg.data = new RoomCustomMessage();
        customCmdMsg.data.userName = mNickname;
        customCmdMsg.data.userAvatar = mAvatar;
        customCmdMsg.data.cmd = cmd;
        customCmdMsg.data.msg = msg;

        Gson gson = new Gson();
        // The TypeToken keeps the generic CommonJson<RoomCustomMessage> type, so Gson serializes
        // the payload with its declared fields.
        String data = gson.toJson(customCmdMsg, new TypeToken<CommonJson<RoomCustomMessage>>() {
        }.getType());

        TIMMessage TIMMsg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // The JSON is sent as UTF-8 bytes in a custom element. If encoding throws, nothing is
            // sent and only a log line remains.
            elem.setData(data.getBytes("UTF-8"));
        } catch (Exception e) {
            Timber.d("[IM] 发送自定义群" + mGroupID + "消息失败，组包异常");
            return;
        }
        TIMMsg.addElement(elem);
        // Sent to the group conversation named by mGroupID. Both failure and success are only
        // logged, so a lost join, quit or chat message is not retried.
        TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupID).sendMessage(TIMMsg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String msg) {
                Timber.d("[IM] 发送自定义群" + mGroupID + "消息失败: " + msg + ", " + code);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                Timber.d("[IM] 发送自定义群消息成功");
            }
        });
    }

    @Override
    public void onTextSend(String msg) {
        // Empty input is ignored.
        if (msg.length() == 0) {
            return;
        }
        try {
            // The limit counts UTF-8 bytes, not characters. 160 ASCII letters pass, but 54 Chinese
            // characters take 162 bytes and are rejected with a toast, while 53 take 159 and pass.
            if (msg.getBytes("utf8").length > 160) {
                Toast.makeText(LivePlayActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        TCChatEntity entity = new TCChatEntity();
        // The local echo uses the fixed sender label "我:" and type 0, matching the type given to
        // received text in handleTextMsg.
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        // Command 1 is the one onRecvRoomCustomMsg handles as a normal chat message.
        sendRoomCustomMsg(String.valueOf(1), msg);
    }

    private void showInputMsgDialog() {
        Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        //设置宽度
        lp.width = defaultDisplay.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    private void notifyMsg(final TCChatEntity entity) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Trimming starts only once the list exceeds 1000 entries. At 1001 entries, the
                // oldest are removed until 900 remain, then the new entry makes 901. The list
                // therefore stays between 901 and 1001 after each trim.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    public void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        // Received chat shows the sender's nickname as given, with type 0.
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(0);
        notifyMsg(entity);
    }

    public void handleAudienceJoinMsg(TCSimpleUserInfo userInfo) {
        // Every join message raises the count, including duplicates from the same user.
        mCurrentAudienceCount++;
        tvMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));

        // 显示 xxx 加入直播
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        // Falls back to the user ID when the join message carries no nickname. The notice uses
        // type 1.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "加入直播");
        } else {
            entity.setContent(userInfo.nickname + "加入直播");
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    public void handleAudienceQuitMsg(TCSimpleUserInfo userInfo) {
        // 有人退出直播
        if(mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--;
        }else{
            Timber.d("接受多次退出请求，目前人数为负数");
        }
        tvMemberCount.setText(String.format(Locale.CHINA, "%d", mCurrentAudienceCount));
        // 显示 xxx 退出直播
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");

        // As with joins, the user ID stands in for a missing nickname. Quit notices use type 2.
        if (TextUtils.isEmpty(userInfo.nickname)) {
            entity.setContent(userInfo.userid + "退出直播");
        } else {
            entity.setContent(userInfo.nickname + "退出直播");
        }

        entity.setType(2);
        notifyMsg(entity);
    }
}
