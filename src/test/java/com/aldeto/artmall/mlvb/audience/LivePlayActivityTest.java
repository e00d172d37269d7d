/*
 * Robolectric tests run the plain live-play screen against RoomServer and the TIM group state,
 * which are reset before each test. The room and its viewers are set up through LiveRooms and
 * HttpRequests, and the activity is built without extras. The tests check the title, the member
 * count, the stream and the chat list, and how a missing room or a dissolved group is reported in
 * a dialog.
 */
package com.aldeto.artmall.mlvb.audience;

import android.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldeto.artmall.R;
import com.aldeto.artmall.Screens;
import com.aldeto.artmall.mlvb.LiveRooms;
import com.aldeto.artmall.mlvb.common.msg.TCChatEntity;
import com.aldeto.artmall.mlvb.liveroom.roomutil.http.HttpRequests;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMServer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests for LivePlayActivity, with other viewers played through room messages.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    /** The room this screen looks up. */
    private static final String ROOM = "room_463068635263676416";

    @Before
    public void start() throws Exception {
        RoomServer.start();
        TIMServer.reset();
    }

    /**
     * Joins the last chat row's sender name and content, so a row from "我:" with "hi" reads
     * "我:hi".
     */
    private static String lastLine(ListView list) {
        ListAdapter adapter = list.getAdapter();
        TCChatEntity entity = (TCChatEntity) adapter.getItem(adapter.getCount() - 1);
        return entity.getSenderName() + entity.getContent();
    }

    /**
     * Title of the latest AlertDialog, or null while none has been shown; tests poll on it.
     */
    private static String dialogTitle() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void watchesTalksAndCountsTheRoom() {
        // buyer01 is in the room when it is created, and buyer02 is added next, so the screen
        // starts with a count of 2.
        LiveRooms.anchorCreates(ROOM, "老李的当代水墨直播专场", "buyer01");
        HttpRequests.shareInstance().addAudience(ROOM, "buyer02", "{}", null);
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        TextView name = play.findViewById(R.id.anchor_tv_broadcasting_time);
        TextView count = play.findViewById(R.id.anchor_tv_member_counts);
        Screens.waitFor(() -> name.getText().length() > 0);
        // An 11-character room title is cut to its first 10 characters plus "...".
        assertEquals("老李的当代水墨直播专...", name.getText().toString());
        assertEquals("2", count.getText().toString());
        assertEquals("rtmp://live.room.example/live/" + ROOM, ((TXCloudVideoView) play.findViewById(R.id.anchor_video_view)).getStream());
        String joined = new String(((TIMCustomElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, ROOM)
                .getLastMsg().getElement(0)).getData(), StandardCharsets.UTF_8);
        // Joining sends a command 2 custom message to the group; the assertion message shows the
        // payload if it fails.
        assertTrue(joined, joined.contains("\"cmd\":\"2\""));

        ListView list = play.findViewById(R.id.im_msg_listview);
        play.onTextSend("这幅多少钱");
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("我:这幅多少钱", lastLine(list));
        StringBuilder tooLong = new StringBuilder();
        // Builds a 54-character message, which the screen refuses.
        for (int i = 0; i < 54; i++) {
            tooLong.append('画');
        }
        play.onTextSend(tooLong.toString());
        // The refusal only shows a toast; the list keeps its single row.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        LiveRooms.say("buyer02", "书画爱好者", ROOM, "1", "好画");
        Screens.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("书画爱好者好画", lastLine(list));
        LiveRooms.say("buyer02", "书画爱好者", ROOM, "2", "");
        // A join command raises the count by one even for a viewer already counted.
        assertEquals("3", count.getText().toString());
        for (int i = 0; i < 4; i++) {
            LiveRooms.say("buyer02", "书画爱好者", ROOM, "3", "");
        }
        // Four quits from 3 stop at 0 and do not go below it.
        assertEquals("0", count.getText().toString());
        // Seven rows: the sent line, the received line, one join notice and four quit notices.
        Screens.waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("通知书画爱好者退出直播", lastLine(list));
    }

    @Test
    public void aMissingRoomMeansTheAnchorIsOffline() {
        // No room was created, so the lookup finds nothing and the screen reports the anchor as
        // offline.
        Robolectric.buildActivity(LivePlayActivity.class).setup();
        Screens.waitFor(() -> dialogTitle() != null);
        assertEquals("主播已下线", dialogTitle());
    }

    @Test
    public void aDissolvedGroupMeansTheRoomIsGone() {
        LiveRooms.anchorCreates(ROOM, "老李", "anchor01");
        // The room exists on RoomServer, but its TIM group is deleted, so joining the group fails.
        TIMGroupManager.getInstance().deleteGroup(ROOM, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        // Logs in as a viewer before the screen starts, so the screen tries the group join that
        // fails.
        LiveRooms.login("buyer01", "藏家小王");
        Robolectric.buildActivity(LivePlayActivity.class).setup();
        Screens.waitFor(() -> dialogTitle() != null);
        assertEquals("房间已解散", dialogTitle());
    }
}
