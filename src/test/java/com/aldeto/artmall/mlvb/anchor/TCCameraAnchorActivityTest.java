/*
 * Robolectric tests drive the anchor's live screen against MallServer and RoomServer. start() logs
 * the anchor in, grants camera, microphone and storage permissions, and builds the activity for
 * one live log and store. It then polls the room service until the activity's publishing has
 * registered the room. Viewers are played by sending room messages through LiveRooms, and the
 * goods dialogs are worked by clicking views that are found by text or id. Each test then checks
 * the screen, the toasts, the room messages or MallServer's stored goods.
 */
package com.aldeto.artmall.mlvb.anchor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldeto.artmall.R;
import com.aldeto.artmall.Screens;
import com.aldeto.artmall.mlvb.LiveRooms;
import com.aldeto.artmall.mlvb.liveroom.roomutil.http.HttpRequests;
import com.aldeto.artmall.mlvb.liveroom.roomutil.http.HttpResponse;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMServer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import stubserver.MallServer;
import stubserver.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's live screen, against the mall and room stand-ins, with viewers played. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TCCameraAnchorActivityTest {

    /**
     * Store id passed to the activity; the room id is derived from it, so the tests and the
     * activity agree on the room name.
     */
    private static final String STORE = "464862030453813248";
    private static final String ROOM = "room_" + STORE;

    /**
     * Kept from MallServer.start() so tests can read the goods the activity writes.
     */
    private MallServer mall;
    private TCCameraAnchorActivity activity;
    /**
     * Root of the goods-management dialog, set by newGoodsWithImage() so later checks can look for
     * tab counts in it.
     */
    private View goods;

    @Before
    public void start() throws Exception {
        // Both servers and the TIM state are reset before the activity is built, so each test
        // starts from the same goods and an empty room.
        mall = MallServer.start();
        RoomServer.start();
        TIMServer.reset();
        // Logs in as anchor01; the uploaded snapshot paths checked later contain this user id.
        LiveRooms.login("anchor01", "老李");
        // Granting the three permissions up front keeps the activity from stopping to request
        // them; one test denies storage on purpose to see the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("liveLogId", "1001").putExtra("storeId", STORE);
        activity = Robolectric.buildActivity(TCCameraAnchorActivity.class, intent).setup().get();
        // One-element array so the callback lambda can hand back the response.
        HttpResponse.PusherList[] room = {null};
        // Retries getPushers until it answers code 0, meaning the activity has created the room;
        // tests that send room messages need the room to exist.
        Screens.waitFor(() -> {
            HttpRequests.shareInstance().getPushers(ROOM, (code, message, data) -> room[0] = data);
            Screens.waitFor(() -> room[0] != null);
            return room[0].code == 0;
        });
    }

    /**
     * Polls until a TextView with exactly this text appears under root, then returns it; this
     * covers views filled in by asynchronous mall answers.
     */
    private static TextView shown(View root, String text) {
        Screens.waitFor(() -> Screens.withText(root, text) != null);
        return Screens.withText(root, text);
    }

    /**
     * Root of whichever dialog was shown last; it changes as nested dialogs open.
     */
    private static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Like shown(), but it looks the root up again on every poll, because the latest dialog can
     * change while waiting.
     */
    private static TextView inDialog(String text) {
        Screens.waitFor(() -> Screens.withText(dialogRoot(), text) != null);
        return Screens.withText(dialogRoot(), text);
    }

    /**
     * The spike tab reading 1 means the goods list has loaded from the mall, so its rows can be
     * clicked.
     */
    private View openGoods() {
        activity.findViewById(R.id.btn_goods_management).performClick();
        inDialog("秒杀中(1)");
        return dialogRoot();
    }

    /**
     * Opens the new-goods dialog and picks an image, which is uploaded under live/<user>/<time>.png;
     * answers the dialog's root.
     */
    private View newGoodsWithImage() throws Exception {
        goods = openGoods();
        inDialog("新增商品").performClick();
        View create = dialogRoot();
        // Waiting for this auction field proves that the create dialog's pages have been laid out
        // before the image view is clicked.
        inDialog(R.id.et_auction_good_name);
        create.findViewById(R.id.image_create_good).performClick();
        // The image view must start a pick intent for a result; that intent is reused below to
        // deliver the picked file.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = File.createTempFile("picked", ".png");
        // Copies a PNG from the stubs data folder into a temp file so that the activity reads a
        // real image from a file Uri.
        Files.copy(Paths.get("stubs/data/media/avatar.png"), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Waits for the upload request to the mall to be answered before the form is used.
        Screens.waitForMallAnswers();
        return create;
    }

    /**
     * Walks goods ids upward from 30001 while MallServer has them and returns the last one found;
     * it returns null until the first new goods exists, because new goods get consecutive ids from
     * 30001.
     */
    private JsonObject newest() {
        JsonObject last = null;
        for (int id = 30001; mall.goods(String.valueOf(id)) != null; id++) {
            last = mall.goods(String.valueOf(id));
        }
        return last;
    }

    /**
     * Clicks the positive button of the latest AlertDialog, then idles the main looper so the work
     * that the click posts runs before the test checks anything.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the latest dialog, once its pages are laid out. */
    private static <T extends View> T inDialog(int id) {
        // Generic lookup by id; the caller's variable type picks T, so a wrong type fails with a
        // ClassCastException at the assignment.
        Screens.waitFor(() -> dialogRoot().findViewById(id) != null);
        return dialogRoot().findViewById(id);
    }

    @Test
    public void theStartAsksForCameraMicrophoneAndPictures() {
        // With storage denied, the activity's start-up check must ask for it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent().putExtra("liveLogId", "1001").putExtra("storeId", STORE);
        TCCameraAnchorActivity fresh = Robolectric.buildActivity(TCCameraAnchorActivity.class, intent).setup().get();
        // Request code 100 is the one used by the start-up permission request.
        assertEquals(100, shadowOf(fresh).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(fresh).getLastRequestedPermission().requestedPermissions[0]);

        fresh.findViewById(R.id.btn_goods_management).performClick();
        inDialog("新增商品").performClick();
        ((View) inDialog(R.id.image_create_good)).performClick();
        // Picking an image without storage permission asks again, this time with request code 3,
        // instead of starting the picker.
        assertEquals(3, shadowOf(fresh).getLastRequestedPermission().requestCode);
    }

    @Test
    public void publishingCreatesTheRoomAndTheClockRuns() {
        // The view's stream names the back camera, which shows that publishing started with the
        // default camera.
        assertEquals("后置摄像头", ((TXCloudVideoView) activity.findViewById(R.id.anchor_video_view)).getStream());
        TextView clock = activity.findViewById(R.id.live_broad_cast_time);
        // The clock text has a six-character prefix; the seconds after it are parsed as a number.
        long before = Long.parseLong(clock.getText().toString().substring(6));
        // Idling the main looper for 3 seconds runs three ticks, so a reading of 10 becomes 13.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before + 3, Long.parseLong(clock.getText().toString().substring(6)));
    }

    @Test
    public void viewersJoiningAndQuittingMoveTheCounts() {
        // Command 2 is a join. buyer02 joins twice below, yet both counts show 2, so a repeated
        // join does not count again.
        LiveRooms.say("buyer01", "藏家小王", ROOM, "2", "");
        LiveRooms.say("buyer02", "书画爱好者", ROOM, "2", "");
        LiveRooms.say("buyer02", "书画爱好者", ROOM, "2", "");
        assertEquals("2在线", ((TextView) activity.findViewById(R.id.tv_live_audience_on_line)).getText().toString());
        assertEquals("2观看", ((TextView) activity.findViewById(R.id.tv_live_total_audience)).getText().toString());
        // Command 3 is a quit. buyer01 quits twice, and the online count stops at 0 instead of
        // going to -1.
        LiveRooms.say("buyer02", "书画爱好者", ROOM, "3", "");
        LiveRooms.say("buyer01", "藏家小王", ROOM, "3", "");
        LiveRooms.say("buyer01", "藏家小王", ROOM, "3", "");
        assertEquals("0在线", ((TextView) activity.findViewById(R.id.tv_live_audience_on_line)).getText().toString());
        // The total stays at 2, because quits only lower the online count.
        assertEquals("2观看", ((TextView) activity.findViewById(R.id.tv_live_total_audience)).getText().toString());
    }

    @Test
    public void createdSpikeAndAuctionGoodsAreListedAndAnEmptyNameIsRefused() throws Exception {
        View create = newGoodsWithImage();
        // The release button's label appears once the image upload has finished and the form is
        // ready.
        Screens.waitFor(() -> Screens.withText(create, "发布商品") != null);
        View release = create.findViewById(R.id.btn_release_good);
        // Layout check: the release button has height and lies inside its parent, so it is not
        // pushed off the dialog.
        assertTrue(release.getHeight() > 0 && release.getBottom() <= ((View) release.getParent()).getHeight());
        ((EditText) create.findViewById(R.id.et_spike_good_price)).setText("19.99");
        release.performClick();
        // A price without a name is refused with a toast, and nothing is sent to the mall.
        assertEquals("商品名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_spike_good_name)).setText("新品小品");
        release.performClick();
        Screens.waitFor(() -> newest() != null);
        JsonObject spike = newest();
        assertEquals("SALE", spike.get("sellType").getAsString());
        // The price is stored in hundredths: 19.99 becomes 1999.
        assertEquals(1999, spike.get("presentPrice").getAsInt());
        // The snapshot path is live/anchor01/ followed by digits and .png, which matches the
        // upload path set up by newGoodsWithImage().
        assertTrue(spike.get("snapshot").getAsString().matches("live/anchor01/\\d+\\.png"));
        // The spike tab in the goods dialog rises from 1 to 2 once the new goods is listed.
        shown(goods, "秒杀中(2)");

        // Opens the create dialog again; the create and release references from the first pass
        // still point at its views.
        shown(goods, "新增商品").performClick();
        ((View) shown(create, "拍卖").getParent()).performClick();
        ((EditText) create.findViewById(R.id.et_auction_good_name)).setText("新拍扇面");
        ((EditText) create.findViewById(R.id.et_auction_good_upset_price)).setText("100");
        ((EditText) create.findViewById(R.id.et_auction_good_raise_price)).setText("8.2");
        // Clicking the text's parent switches the form to auction, so the same release button now
        // sends an auction.
        release.performClick();
        Screens.waitFor(() -> "AUCTION".equals(newest().get("sellType").getAsString()));
        // A raise step of 8.2 is stored as 820 hundredths.
        assertEquals(820, newest().get("raisePrice").getAsInt());
        shown(goods, "拍卖中(2)");
    }

    @Test
    public void aRefusedAuctionStaysInTheDialogAndSaysWhy() throws Exception {
        // Live log 9999 is one MallServer rejects, which makes the auction creation fail.
        Intent intent = new Intent().putExtra("liveLogId", "9999").putExtra("storeId", STORE);
        activity = Robolectric.buildActivity(TCCameraAnchorActivity.class, intent).setup().get();
        View create = newGoodsWithImage();
        ((View) shown(create, "拍卖").getParent()).performClick();
        ((EditText) create.findViewById(R.id.et_auction_good_name)).setText("新拍扇面");
        ((EditText) create.findViewById(R.id.et_auction_good_upset_price)).setText("100");
        ((EditText) create.findViewById(R.id.et_auction_good_raise_price)).setText("10");
        create.findViewById(R.id.btn_release_good).performClick();
        // The mall's reason is shown as a toast.
        Screens.waitFor(() -> "直播不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The create dialog stays open after a refusal, so the anchor can fix the form.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void thePriceWatcherKeepsTwoDecimalsAndSevenDigits() throws Exception {
        openGoods();
        inDialog("新增商品").performClick();
        EditText price = inDialog(R.id.et_spike_good_price);
        // Input with more than two decimals is cut to two decimals: 12.345 becomes 12.34.
        price.setText("12.345");
        assertEquals("12.34", price.getText().toString());
        // Nine digits are cut to seven: 123456789 becomes 1234567.
        price.setText("123456789");
        assertEquals("1234567", price.getText().toString());
        // A bare decimal point gets a leading zero: "." becomes "0.".
        price.setText(".");
        assertEquals("0.", price.getText().toString());
        // A leading zero followed by a digit keeps only the zero: "05" becomes "0".
        price.setText("05");
        assertEquals("0", price.getText().toString());
    }

    @Test
    public void pinningShowsTheCardAndUnpinningHidesIt() {
        openGoods();
        View card = activity.findViewById(R.id.layout_commodity);
        ((View) inDialog("山水小品").getParent().getParent()).findViewById(R.id.btn_top).performClick();
        // Pinning a row from the dialog shows the goods card on the live screen.
        Screens.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertNotNull(shown(card, "山水小品"));
        // The pin is broadcast to the room as command 7 with the goods id 20001.
        assertTrue(LiveRooms.lastMessage(ROOM).contains("\"cmd\":\"7\",\"msg\":\"20001\""));
        inDialog("取消置顶").performClick();
        // Unpinning hides the card at once, while the command 8 broadcast is sent asynchronously
        // and is awaited next.
        assertEquals(View.GONE, card.getVisibility());
        Screens.waitFor(() -> LiveRooms.lastMessage(ROOM).contains("\"cmd\":\"8\""));
    }

    @Test
    public void deletingAfterTheConfirmMovesTheGoodsToNotShown() {
        openGoods();
        ((View) inDialog("山水小品").getParent().getParent()).findViewById(R.id.btn_off_shelf).performClick();
        // Off-shelf asks for confirmation before anything is sent.
        assertEquals("删除该商品？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        confirm();
        // After confirming, the mall marks goods 20001 as shelved.
        Screens.waitFor(() -> "COMMODITY_SHELVED".equals(mall.goods("20001").get("state").getAsString()));
        // The first shown dialog is the goods dialog; its not-shown tab rises to 2.
        shown(ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView(), "未展示(2)");
    }

    @Test
    public void anEditedNotShownGoodsIsShownAgain() {
        openGoods();
        ((View) inDialog("未展示(1)").getParent()).performClick();
        ((View) inDialog("书法条幅").getParent().getParent()).findViewById(R.id.btn_top).performClick();
        // Pinning a row from the not-shown tab opens the editor with a publish-and-show button
        // instead of pinning straight away.
        Screens.waitFor(() -> Screens.withText(dialogRoot(), "发布并展示") != null);
        EditText name = inDialog(R.id.et_spike_good_name);
        // The editor is filled from the goods' current title.
        assertEquals("书法条幅", name.getText().toString());
        name.setText("书法条幅（新裱）");
        inDialog("发布并展示").performClick();
        // Publishing sets the goods back to displayed and stores the edited title.
        Screens.waitFor(() -> "COMMODITY_DISPLAY".equals(mall.goods("20003").get("state").getAsString()));
        assertEquals("书法条幅（新裱）", mall.goods("20003").get("title").getAsString());
    }

    @Test
    public void theCameraSwitchesAndTheTorchNeedsTheBackCamera() {
        // Layout check: the close button stays inside the window's width.
        assertTrue(activity.findViewById(R.id.btn_close).getRight() <= activity.getWindow().getDecorView().getWidth());
        activity.findViewById(R.id.anchor_btn_flash).performClick();
        // With the back camera, turning on the torch gives no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.switch_cam).performClick();
        assertEquals("前置摄像头", ((TXCloudVideoView) activity.findViewById(R.id.anchor_video_view)).getStream());
        activity.findViewById(R.id.anchor_btn_flash).performClick();
        // After switching to the front camera, the torch request fails with a toast.
        assertEquals("打开闪光灯失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingAsksAndStopsPublishing() {
        activity.findViewById(R.id.btn_close).performClick();
        // Closing while live asks for confirmation first.
        assertEquals("当前正在直播，是否退出直播？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
        confirm();
        // Confirming finishes the activity.
        assertTrue(activity.isFinishing());
        HttpResponse.PusherList[] room = {null};
        HttpRequests.shareInstance().getPushers(ROOM, (code, message, data) -> room[0] = data);
        Screens.waitFor(() -> room[0] != null);
        // The room service answers code 3 for this room, showing that publishing stopped and the
        // room was removed.
        assertEquals(3, room[0].code);
        shadowOf(Looper.getMainLooper()).idle();
        // No error fragment is added after the close's queued work has run.
        assertNull(activity.getFragmentManager().findFragmentByTag("error"));
    }
}
