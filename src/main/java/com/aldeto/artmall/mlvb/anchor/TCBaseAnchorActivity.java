/*
 * Abstract live-broadcast screen for the anchor. onCreate sets a fullscreen, always-on window,
 * reads storeId from the intent, gives the shared MLVBLiveRoom the user's profile and this
 * activity as listener, binds views and creates room "room_" + storeId; the one-second broadcast
 * clock starts only on success. stopPublish stops the clock and exits the room at most once per
 * successful creation, whether reached from the exit dialog, an error or onDestroy. Chat lines
 * from any thread reach the list through notifyMsg on the main thread. Viewer counts change only
 * through handleMemberJoinMsg and handleMemberQuitMsg.
 */
package com.aldeto.artmall.mlvb.anchor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldeto.artmall.R;
import com.aldeto.artmall.mlvb.TCUserMgr;
import com.aldeto.artmall.mlvb.common.msg.TCChatEntity;
import com.aldeto.artmall.mlvb.common.msg.TCChatMsgListAdapter;
import com.aldeto.artmall.mlvb.common.msg.TCSimpleUserInfo;
import com.aldeto.artmall.mlvb.common.ui.ErrorDialogFragment;
import com.aldeto.artmall.mlvb.common.utils.TCUtils;
import com.aldeto.artmall.mlvb.common.widget.TCInputTextMsgDialog;
import com.aldeto.artmall.mlvb.common.widget.TCSwipeAnimationController;
import com.aldeto.artmall.mlvb.liveroom.IMLVBLiveRoomListener;
import com.aldeto.artmall.mlvb.liveroom.MLVBLiveRoom;
import com.aldeto.artmall.mlvb.liveroom.roomutil.commondef.AudienceInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * The anchor's live screen: creates the store's room ("room_" + storeId) and publishes to it,
 * counts the broadcast time, the viewers who join and quit, and carries the room's chat. The
 * subclass reads the room's custom messages.
 */
public abstract class TCBaseAnchorActivity extends Activity implements IMLVBLiveRoomListener, View.OnClickListener,
        TCInputTextMsgDialog.OnTextSendListener {

    /**
     * The shared instance from sharedInstance, so setListener here replaces any earlier listener;
     * stopPublish clears it.
     */
    protected MLVBLiveRoom mLiveRoom;
    /**
     * Main-thread handler driving the broadcast clock and every chat list update.
     */
    protected Handler mMainHandler;
    protected TCSwipeAnimationController mTCSwipeAnimationController;
    /** Viewers in the room now, and all who came. */
    protected long mCurrentMemberCount = 0;
    protected long mTotalMemberCount = 0;
    /**
     * Taken from the intent extra; it names the room, so a missing extra gives "room_null".
     */
    protected String storeId;

    /**
     * Backing list of the chat adapter; changed only inside notifyMsg's main-thread runnable.
     */
    private final ArrayList<TCChatEntity> mArrayListChatEntity = new ArrayList<>();
    private TCChatMsgListAdapter mChatMsgListAdapter;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    private TextView mBroadcastTimeView;
    private long mSecond = 0;
    /**
     * True from room creation until stopPublish, so a second stopPublish, e.g. onDestroy after the
     * exit dialog, doesn't exit the room again.
     */
    private boolean mPublishing = false;

    /**
     * Increments before reporting, so the first update, one second after creation, shows 1; it
     * reposts itself every 1000 ms until removed.
     */
    private final Runnable mBroadcastTimer = new Runnable() {
        @Override
        public void run() {
            onBroadcasterTimeUpdate(++mSecond);
            mMainHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before any setContentView, which is why it runs here ahead of initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        storeId = getIntent().getStringExtra("storeId");
        mMainHandler = new Handler(Looper.getMainLooper());
        mLiveRoom = MLVBLiveRoom.sharedInstance();
        String nickname = TCUserMgr.getInstance().getNickname();
        // The room shows the nickname, or the user id when no nickname is stored.
        mLiveRoom.setSelfProfile(TextUtils.isEmpty(nickname) ? TCUserMgr.getInstance().getUserId() : nickname,
                TCUserMgr.getInstance().getAvatar());
        // The listener is set and views are bound before startPublish, so room callbacks find both
        // ready.
        mLiveRoom.setListener(this);
        initView();
        startPublish();
    }

    /** The subclass sets the content view first; this binds the parts the base owns. */
    protected void initView() {
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(findViewById(R.id.anchor_rl_controllLayer));
        ListView chatList = findViewById(R.id.im_msg_listview);
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, chatList, mArrayListChatEntity);
        chatList.setAdapter(mChatMsgListAdapter);
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        mInputTextMsgDialog.setOnTextSendListener(this);
        mBroadcastTimeView = findViewById(R.id.anchor_tv_broadcasting_time);
        // All four buttons report to onClick, which here reacts only to btn_message_input.
        for (int id : new int[]{R.id.btn_message_input, R.id.btn_close, R.id.switch_cam, R.id.anchor_btn_flash}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    protected void startPublish() {
        // Room info is JSON built by concatenation; nickname A and storeId 7 give
        // {"title":"A的直播间","storeId":"7"}.
        String roomInfo = "{\"title\":\"" + TCUserMgr.getInstance().getNickname() + "的直播间\",\"storeId\":\"" + storeId + "\"}";
        mLiveRoom.createRoom("room_" + storeId, roomInfo, new CreateRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Timber.e("创建直播间失败: " + errCode + " " + errInfo);
                showErrorAndQuit(errCode, "创建直播房间失败, Error:" + errCode + ", Info:" + errInfo);
            }

            @Override
            public void onSuccess(String roomID) {
                Timber.d("创建直播间成功: " + roomID);
                onCreateRoomSuccess();
            }
        });
    }

    /** The broadcast clock starts once the room exists. */
    protected void onCreateRoomSuccess() {
        mPublishing = true;
        mSecond = 0;
        // Removing first keeps a repeated success from running two clocks at once.
        mMainHandler.removeCallbacks(mBroadcastTimer);
        mMainHandler.postDelayed(mBroadcastTimer, 1000);
    }

    /** Leaves the room: the service drops it, its group is dissolved and the stream stops. */
    protected void stopPublish() {
        // The clock is always stopped, even when the room was never created.
        mMainHandler.removeCallbacks(mBroadcastTimer);
        if (!mPublishing) {
            return;
        }
        mPublishing = false;
        // The listener is cleared before exiting so later room events, such as onRoomDestroy, no
        // longer reach this closing screen.
        mLiveRoom.setListener(null);
        mLiveRoom.exitRoom(new ExitRoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                Timber.e("退出直播间失败: " + errInfo);
            }

            @Override
            public void onSuccess() {
                Timber.d("退出直播间成功");
            }
        });
    }

    /** Called once a second while publishing, with the seconds since the room was created. */
    protected void onBroadcasterTimeUpdate(long second) {
        mBroadcastTimeView.setText(TCUtils.formattedTime(second));
    }

    protected void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(TextUtils.isEmpty(userInfo.nickname) ? userInfo.userid : userInfo.nickname);
        entity.setContent(text);
        // Type 0 is a chat line; notifyMember uses 1 for joins and 2 for quits.
        entity.setType(0);
        notifyMsg(entity);
    }

    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        mCurrentMemberCount++;
        // A join raises both counts and a quit lowers only the current one, so the total counts
        // every arrival.
        mTotalMemberCount++;
        notifyMember(userInfo, "加入直播", 1);
    }

    /** The count of viewers in the room never goes below zero. */
    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        }
        notifyMember(userInfo, "退出直播", 2);
    }

    private void notifyMember(TCSimpleUserInfo userInfo, String action, int type) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        entity.setContent((TextUtils.isEmpty(userInfo.nickname) ? userInfo.userid : userInfo.nickname) + action);
        entity.setType(type);
        notifyMsg(entity);
    }

    /** Adds a line to the chat list, on the main thread. */
    protected void notifyMsg(final TCChatEntity entity) {
        // Posting makes this callable from any thread while the list and adapter are touched only
        // on the main thread.
        mMainHandler.post(() -> {
            mArrayListChatEntity.add(entity);
            mChatMsgListAdapter.notifyDataSetChanged();
        });
    }

    /** Confirming stops publishing and closes; when it is not an error, it can be cancelled. */
    protected void showExitInfoDialog(String msg, Boolean isError) {
        // Not cancelable by back or outside touch; a null isError throws on unboxing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                    stopPublish();
                    finish();
                });
        if (!isError) {
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // Publishing stops before the dialog shows; commitAllowingStateLoss lets the dialog be
        // added even after the state was saved. The message goes in under the key errorMsg.
        stopPublish();
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putString("errorMsg", errorMsg);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(dialog, "error");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_message_input) {
            mInputTextMsgDialog.show();
        }
    }

    /** The anchor's own chat line, shown at once and sent to the room as command 1. */
    @Override
    public void onTextSend(String msg) {
        if (msg.isEmpty()) {
            return;
        }
        // Messages over 160 UTF-8 bytes are refused: 53 Chinese characters at 3 bytes each (159)
        // pass, 54 (162) don't.
        if (msg.getBytes(StandardCharsets.UTF_8).length > 160) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我:");
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
        // Shown locally first, then sent as custom command "1" with no callback, so a failed send
        // leaves the local line in place.
        mLiveRoom.sendRoomCustomMsg(String.valueOf(1), msg, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers leaving without the dialog; stopPublish does nothing more if already
        // stopped.
        stopPublish();
    }

    @Override
    public void onRoomDestroy(String roomID) {
        // A destroyed room stops publishing and shows the 直播已结束 message in the error dialog.
        showErrorAndQuit(0, "直播已结束");
    }

    @Override
    public void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message) {
        handleTextMsg(new TCSimpleUserInfo(userID, userName, userAvatar), message);
    }

    /**
     * Viewer counts are not touched here; they change only in handleMemberJoinMsg and
     * handleMemberQuitMsg.
     */
    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
    }

    @Override
    public void onDebugLog(String log) {
        Timber.d(log);
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        // Any room error stops publishing and shows its message in the error dialog.
        showErrorAndQuit(errCode, errMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        Timber.w(warningMsg);
    }
}
