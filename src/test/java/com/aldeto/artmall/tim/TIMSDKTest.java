/*
 * Robolectric tests that call each TIMSDK plugin action the way the JS bridge does, through
 * PluginCalls.exec with the callback id action+"1". Each test reads back the result lines with
 * PluginCalls.results and checks the line for that id, plus the side effects: prefs, login state
 * in TIMManager and started activities.
 */
package com.aldeto.artmall.tim;

import android.content.Intent;
import android.widget.TextView;

import com.aldeto.artmall.MainActivity;
import com.aldeto.artmall.PluginCalls;
import com.aldeto.artmall.R;
import com.aldeto.artmall.util.Pref;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMServer;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TIMSDK plugin's jobs, called as the JS bridge calls them. */
@RunWith(RobolectricTestRunner.class)
public class TIMSDKTest {

    /**
     * A new MainActivity per test. TIMServer is not reset in this class, so each test uses its own
     * user ids to keep out profiles left by other tests.
     */
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the result text gathered so far. An action that only answers later, such as
     * listenUnread, returns "" here, and its results are read again afterwards.
     */
    private String call(String action, String args) {
        PluginCalls.exec(activity, "TIMSDK", action, action + "1", args);
        return PluginCalls.results(activity);
    }

    /**
     * A message with one text element; ChatTest also uses it to play incoming messages.
     */
    static TIMMessage text(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    @Test
    public void loginStoresTheUserAndLogoutRemovesIt() {
        // An empty password fails the call, and no user id is stored.
        assertTrue(call("login", "[\"login-a\", \"\"]").contains("F09 login1 sExpected one non-empty string argument."));
        assertNull(Pref.getString(Pref.TIM_USER_ID));
        assertTrue(call("login", "[\"login-a\", \"pw\"]").contains("S01 login1 sok"));
        assertEquals("login-a", Pref.getString(Pref.TIM_USER_ID));
        call("logout", "[\"login-a\"]");
        assertNull(Pref.getString(Pref.TIM_USER_ID));
        // 3 is TIMManager's status for logged out.
        assertEquals(3, TIMManager.getInstance().getLoginStatus());
    }

    @Test
    public void updateProfileSetsTheNicknameAndRefusesANonHttpAvatar() {
        call("login", "[\"profile-a\", \"pw\"]");
        // An ftp avatar is refused, while the https one on the next line is accepted and sets the
        // nickname.
        assertTrue(call("updateProfile", "[\"小艺\", \"ftp://x/a.png\"]").contains("F09 updateProfile1 s请求参数错误"));
        call("updateProfile", "[\"小艺\", \"https://x/a.png\"]");
        assertEquals("小艺", activity.getSharedPreferences("TCUserInfo", 0).getString("nickname", ""));
        call("logout", "[\"profile-a\"]");
        call("login", "[\"profile-b\", \"pw\"]");
        // Logging in as another user clears the stored nickname.
        assertEquals("", activity.getSharedPreferences("TCUserInfo", 0).getString("nickname", ""));
        call("chat", "[\"profile-b\", \"profile-a\"]");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The chat title shows the nickname that profile-a set on its TIMServer profile, not the
        // peer id.
        assertEquals("小艺", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());
    }

    @Test
    public void chatAutoLogsInAndRefusesChattingWithOneself() {
        // This login creates chat-a's profile in TIMServer, which autoLogin needs later after the
        // logout.
        call("login", "[\"chat-a\", \"pw\"]");
        call("logout", "[\"chat-a\"]");
        // Chatting with oneself fails and starts no activity.
        assertTrue(call("chat", "[\"chat-a\", \"chat-a\"]").contains("F09 chat1 s"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(call("chat", "[\"chat-a\", \"chat-peer\", \"20001\"]").contains("S01 chat1 sok"));
        assertEquals("chat-a", TIMManager.getInstance().getLoginUser());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20001", intent.getStringExtra(TimConstants.GOODS_ID));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("chat-peer", ((TextView) chat.findViewById(R.id.page_title)).getText().toString());
        // A JSON null goods id gives an intent without the goods extra.
        call("chat", "[\"chat-a\", \"chat-peer\", null]");
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra(TimConstants.GOODS_ID));
    }

    @Test
    public void openMessageOpensTheMessageCenterAfterAutoLogin() {
        call("login", "[\"open-a\", \"pw\"]");
        call("logout", "[\"open-a\"]");
        assertTrue(call("openMessage", "[\"open-a\"]").contains("S01 openMessage1 sok"));
        // 1 is TIMManager's status for logged in, so openMessage logged in again by itself.
        assertEquals(1, TIMManager.getInstance().getLoginStatus());
        assertEquals(ConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call("openMessage", "[\"\"]").contains("F09 openMessage1 s"));
    }

    @Test
    public void listenUnreadHearsTheTotalWhenAMessageArrives() {
        call("login", "[\"unread-a\", \"pw\"]");
        assertEquals("", call("listenUnread", "[]"));
        TIMServer.send("unread-peer", TIMConversationType.C2C, "unread-a", text("在吗"));
        TIMServer.send("unread-peer", TIMConversationType.C2C, "unread-a", text("在吗?"));
        String results = PluginCalls.results(activity);
        // Each send raises unread-a's count by one, so the listener reports the totals 1 and then
        // 2.
        assertTrue(results, results.contains("S11 listenUnread1 s1") && results.contains("S11 listenUnread1 s2"));
    }
}
