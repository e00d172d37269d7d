/*
 * Robolectric tests that drive the chat screen, the conversation list and background notifications
 * against the in-memory IM server and the local mall server. Each test logs in as buyer01 through
 * TUIKit and plays every other party by calling TIMServer.send. It then checks four things: views
 * found by their text, the conversation state that TIMManager reads back from TIMServer, the
 * intents that were started, and the notifications that were posted.
 */
package com.aldeto.artmall.tim;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.aldeto.artmall.MainActivity;
import com.aldeto.artmall.R;
import com.aldeto.artmall.Screens;
import com.qiyukf.unicorn.api.ServiceMessageActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMServer;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stubserver.MallServer;

import static com.aldeto.artmall.tim.TIMSDKTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat, the message center and the background notification, on the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void start() throws Exception {
        MallServer.start();
        // TIMServer keeps profiles, conversations and groups in static maps that outlive a test,
        // so this clears them; otherwise messages and unread counts from one test would show up in
        // the next.
        TIMServer.reset();
    }

    /**
     * Every test logs in with the same fixed password. If onError runs on this thread, it throws
     * an AssertionError, so the test fails at the login and not later at a view that is missing.
     */
    private static void login(String user) {
        TUIKit.login(user, "pw", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errMsg);
            }
        });
    }

    /**
     * Builds a C2C ChatInfo whose id and title are both the peer. A null goodsId puts a null
     * extra, which the first test uses for a chat without a goods card. setup() takes the activity
     * through create, start and resume, so its views exist when this returns.
     */
    private static ChatActivity openChat(String peer, String goodsId) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setId(peer);
        chatInfo.setChatName(peer);
        Intent intent = new Intent().putExtra(TimConstants.CHAT_INFO, chatInfo).putExtra(TimConstants.GOODS_ID, goodsId);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void aSentMessageReachesTheConversationAndAReceivedOneShows() {
        login("buyer01");
        ChatActivity chat = openChat("buyer02", null);
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("这幅画还在吗");
        chat.findViewById(R.id.send_btn).performClick();
        // While buyer01 is logged in, getConversation returns the same TIMServer object that the
        // send went into. So getLastMsg sees the message the send button sent, stamped with
        // buyer01 as sender.
        TIMMessage last = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "buyer02").getLastMsg();
        assertEquals("buyer01", last.getSender());
        TIMServer.send("buyer02", TIMConversationType.C2C, "buyer01", text("还在"));
        Screens.waitFor(() -> Screens.withText(chat.getWindow().getDecorView(), "还在") != null);
        assertNotNull(Screens.withText(chat.getWindow().getDecorView(), "这幅画还在吗"));
        // Two bad custom payloads: plain text that is not JSON, and JSON whose cmd is an object
        // rather than the string "goods_message" that the next test expects.
        for (String payload : new String[]{"不是JSON", "{\"cmd\":{\"name\":\"goods_message\"}}"}) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(payload.getBytes(StandardCharsets.UTF_8));
            TIMMessage custom = new TIMMessage();
            custom.addElement(elem);
            TIMServer.send("buyer02", TIMConversationType.C2C, "buyer01", custom);
        }
        // A text sent after the bad payloads; waiting for it shows that they did not stop later
        // messages from being shown.
        TIMServer.send("buyer02", TIMConversationType.C2C, "buyer01", text("看到了吗"));
        Screens.waitFor(() -> Screens.withText(chat.getWindow().getDecorView(), "看到了吗") != null);
        // Each of the four incoming messages raised the unread count in TIMServer by one, so 0
        // means the open chat marked the conversation read after them.
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "buyer02").getUnreadMessageNum());
    }

    @Test
    public void aGoodsHandedToTheChatIsOfferedSentAndOpensItsPage() {
        login("buyer01");
        ChatActivity chat = openChat("anchor01", "20001");
        View root = chat.getWindow().getDecorView();
        // The goods card appears only after a wait; once it shows "发送商品", it also shows the goods
        // name and price.
        Screens.waitFor(() -> Screens.withText(root, "发送商品") != null);
        assertNotNull(Screens.withText(root, "山水小品"));
        assertNotNull(Screens.withText(root, "99.0"));
        Screens.withText(root, "发送商品").performClick();
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "anchor01").getLastMsg();
        String json = new String(((TIMCustomElem) sent.getElement(0)).getData(), StandardCharsets.UTF_8);
        // The sent card is a custom element whose JSON must hold cmd goods_message, send false and
        // the goods id that was handed in.
        assertTrue(json, json.contains("\"cmd\":\"goods_message\"") && json.contains("\"send\":false") && json.contains("\"goodsId\":\"20001\""));
        Screens.waitFor(() -> Screens.withText(root, "查看商品") != null);
        // After sending, the card's button turns from "发送商品" into "查看商品", and the send button is
        // gone.
        assertNull(Screens.withText(root, "发送商品"));
        Screens.withText(root, "查看商品").performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        // The view button opens MainActivity on the commodity page route, with the goods id 20001
        // in the query.
        assertEquals("#/commodity_particulars?id=20001", page.getStringExtra("urlSuffix"));
    }

    @Test
    public void theMessageCenterPinsDeletesAndFollowsTheNotices() {
        login("buyer01");
        TIMServer.send("buyer02", TIMConversationType.C2C, "buyer01", text("你好"));
        TIMServer.send("anchor01", TIMConversationType.C2C, "buyer01", text("您好"));
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class).setup();
        ConversationActivity center = controller.get();
        ConversationListLayout list = center.findViewById(R.id.conversation_list);
        View badge = center.findViewById(R.id.conversation_unread);
        assertEquals(View.GONE, badge.getVisibility());
        Screens.waitFor(() -> list.getChildCount() == 2);
        // anchor01 wrote second but is listed first. TIMServer's LinkedHashMap keeps insertion
        // order, so this newest-first order comes from the list itself.
        assertNotNull(Screens.withText(list.getChildAt(0), "anchor01"));

        list.getChildAt(1).performLongClick();
        // The long-click menu is a popup window, so its ListView is reached through the
        // application's latest popup rather than through the activity.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        menu.performItemClick(null, 0, 0);
        // Menu item 0 on buyer02, the second row, moves it to the top.
        Screens.waitFor(() -> Screens.withText(list.getChildAt(0), "buyer02") != null);
        list.getChildAt(1).performLongClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
        // Menu item 1 on anchor01, now the second row, removes the conversation.
        menu.performItemClick(null, 1, 1);
        Screens.waitFor(() -> list.getChildCount() == 1);
        // The conversation's entry left TIMServer's map, so getConversation makes a new, empty
        // one, and its message list is empty.
        assertTrue(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "anchor01").getMessages().isEmpty());

        TIMServer.send("官方公告", TIMConversationType.C2C, "buyer01", text("拍卖规则更新"));
        // A notice from "官方公告" shows the badge straight away, with no wait.
        assertEquals(View.VISIBLE, badge.getVisibility());
        center.findViewById(R.id.conversation_top_left_group).performClick();
        // The top-left group opens the notice route and hides the badge again.
        assertEquals("#/message_notice", shadowOf(center).getNextStartedActivity().getStringExtra("urlSuffix"));
        assertEquals(View.GONE, badge.getVisibility());

        center.findViewById(R.id.page_title_right_group).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceMessageActivity.class.getName(), service.getComponent().getClassName());
        // The title bar's right group opens the customer service screen with a fixed title.
        assertEquals("小艺客服", service.getStringExtra("title"));

        controller.pause().stop().destroy();
        TIMServer.send("官方公告", TIMConversationType.C2C, "buyer01", text("新规生效"));
        // This badge belongs to the destroyed activity, and it stays GONE after a new notice, so
        // the screen no longer reacts once it is gone.
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aMessageInTheBackgroundPostsANotificationWithTheSendersName() {
        login("buyer01");
        TIMServer.send("anchor01", TIMConversationType.C2C, "buyer01", text("新品上架了"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Screens.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // With no chat open, the notification title is the sender's display name, not its id
        // anchor01, and the text is the message text.
        assertEquals("艺术家老李", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("新品上架了", shadowOf(posted.get(0)).getContentText().toString());
        TIMServer.send("官方公告", TIMConversationType.C2C, "buyer01", text("拍卖规则更新"));
        TIMServer.send("buyer02", TIMConversationType.C2C, "buyer01", text("你好"));
        // A notice and a message from another user each add one notification, so the count is
        // three.
        Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 3);
        TIMServer.send("buyer03", TIMConversationType.C2C, "buyer01", text("有货吗"));
        Screens.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 4);
        // Notifications are kept per sender: getNotification finds buyer03's one by using its id
        // as the tag, with the id 520.
        assertEquals("新藏友", shadowOf(shadowOf(nm).getNotification("buyer03", 520)).getContentTitle().toString());
        TIMServer.send("游客", TIMConversationType.C2C, "buyer01", text("在吗"));
        Screens.waitForMallAnswers();
        // After the mall answers are in, the count is still four, so the message from "游客" posted
        // no notification.
        assertEquals(4, shadowOf(nm).getAllNotifications().size());
    }
}
