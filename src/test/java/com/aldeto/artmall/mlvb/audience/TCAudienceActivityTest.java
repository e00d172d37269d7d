/*
 * Robolectric tests run the live-mall viewer screen against MallServer, RoomServer and the TIM
 * state, which are all reset before each test. start() creates the room and builds the activity
 * with the store, group, stream and anchor extras, keeping the controller so one test can walk the
 * lifecycle down. The anchor's commands are played as room messages through LiveRooms. The tests
 * click through the store header, the chat, the goods dialogs, buying, addresses, bidding and
 * sharing, then check the screen, the toasts, the room messages and MallServer's goods and orders.
 */
package com.aldeto.artmall.mlvb.audience;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldeto.artmall.MainActivity;
import com.aldeto.artmall.R;
import com.aldeto.artmall.Screens;
import com.aldeto.artmall.mlvb.LiveRooms;
import com.aldeto.artmall.mlvb.common.msg.TCChatEntity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.imsdk.TIMServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;

import stubserver.MallServer;
import stubserver.RoomServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live-mall viewer, against the mall and room stand-ins, with the anchor and others played. */
@RunWith(RobolectricTestRunner.class)
public class TCAudienceActivityTest {

    /**
     * Store id passed as an extra; the room id is derived from it.
     */
    private static final String STORE = "464862030453813248";
    private static final String ROOM = "room_" + STORE;

    private MallServer mall;
    private Intent intent;
    private ActivityController<TCAudienceActivity> controller;
    private TCAudienceActivity activity;

    @Before
    public void start() throws Exception {
        mall = MallServer.start();
        RoomServer.start();
        TIMServer.reset();
        // The room must exist before the activity joins its group; buyer01 is already in it.
        LiveRooms.anchorCreates(ROOM, "老李", "buyer01");
        intent = new Intent()
                .putExtra("storeId", STORE)
                .putExtra("group_id", ROOM)
                .putExtra("play_url", "rtmp://live.room.example/live/" + ROOM)
                .putExtra("pusher_id", "anchor01")
                .putExtra("pusher_name", "老李")
                .putExtra("pusher_avatar", "")
                .putExtra("heart_count", "0")
                .putExtra("member_count", "3");
        // The controller is kept so leavingTheRoomStopsTheAuctionCountdown can pause, stop and
        // destroy the activity.
        controller = Robolectric.buildActivity(TCAudienceActivity.class, intent).setup();
        activity = controller.get();
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private static View dialogRoot() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static TextView shown(View root, String text) {
        Screens.waitFor(() -> Screens.withText(root, text) != null);
        return Screens.withText(root, text);
    }

    /** Buys the spike goods from the list, which opens the order. */
    private View buyFromTheList() {
        // Opens the goods list and buys the spike goods; the order dialog is ready once its pay
        // button and the default receiver's name appear.
        activity.findViewById(R.id.iv_live_commodity_list).performClick();
        View list = dialogRoot();
        shown(list, "立即购买").performClick();
        // Waits on the latest dialog, because the order opens as a new dialog over the list.
        Screens.waitFor(() -> Screens.withText(dialogRoot(), "去支付") != null);
        View order = dialogRoot();
        shown(order, "王小明");
        return order;
    }

    @Test
    public void theStoreHeaderFollowsAndUnfollows() {
        shown(root(), "老李的画室");
        // The fan count comes from the mall's store data; following raises it by one and
        // unfollowing lowers it back.
        assertNotNull(shown(root(), "120粉丝"));
        shown(root(), "关注").performClick();
        shown(root(), "已关注");
        assertNotNull(shown(root(), "121粉丝"));
        shown(root(), "已关注").performClick();
        shown(root(), "关注");
        assertNotNull(shown(root(), "120粉丝"));
    }

    @Test
    public void aMessageIsSentAndAnEmptyOneRefused() {
        ((EditText) activity.findViewById(R.id.et_audience_message)).setText("  ");
        activity.findViewById(R.id.btn_send_message).performClick();
        // A message of only spaces is treated as empty and refused.
        assertEquals("消息不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_audience_message)).setText("这幅画真好");
        activity.findViewById(R.id.btn_send_message).performClick();
        ListView list = activity.findViewById(R.id.im_msg_listview);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("这幅画真好", ((TCChatEntity) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent());
        // Sent messages go to the room as command 1 with the text as msg.
        assertTrue(LiveRooms.lastMessage(ROOM).contains("\"cmd\":\"1\",\"msg\":\"这幅画真好\""));
    }

    @Test
    public void theGoodsTabsCountSpikeAndAuctionGoods() {
        activity.findViewById(R.id.iv_live_commodity_list).performClick();
        // Each tab shows the number of goods of its kind from the mall.
        assertNotNull(shown(dialogRoot(), "秒杀中(1)"));
        assertNotNull(shown(dialogRoot(), "拍卖中(1)"));
    }

    @Test
    public void buyingASpikeTakesStockAndOrdersToTheDefaultAddress() {
        View order = buyFromTheList();
        assertNotNull(shown(order, "山水小品"));
        // Opening the order takes one from the stock of goods 20001, from 3 down to 2.
        assertEquals(2, mall.goods("20001").get("stockCount").getAsInt());
        assertNotNull(shown(order, "￥99.0"));
        assertNotNull(shown(order, "北京市北京市东城区王府井大街 1 号"));
        // The purchase is announced to the room as command 9.
        Screens.waitFor(() -> LiveRooms.lastMessage(ROOM).contains("\"cmd\":\"9\""));
        String orderId = lastOrderId();
        Screens.waitFor(() -> mall.order(orderId).has("address"));
        // The order is given the default address a2.
        assertEquals("a2", mall.order(orderId).getAsJsonObject("address").get("id").getAsString());
    }

    private String lastOrderId() {
        // Scans order ids from O30001 for the last existing one whose successor is missing; it
        // loops forever if no order exists.
        for (int i = 30001; ; i++) {
            if (mall.order("O" + i) != null && mall.order("O" + (i + 1)) == null) {
                return "O" + i;
            }
        }
    }

    @Test
    public void anotherAddressIsUploadedForTheOrderAndPayOpensTheCashier() {
        View order = buyFromTheList();
        order.findViewById(R.id.layout_user_info).performClick();
        Screens.waitFor(() -> Screens.withText(dialogRoot(), "新增收货地址") != null);
        View addresses = dialogRoot();
        shown(addresses, "王小明  13800000001");
        ((View) Screens.withText(addresses, "浙江省杭州市西湖区文三路 90 号").getParent()).performClick();
        assertNotNull(shown(order, "浙江省杭州市西湖区文三路 90 号"));
        String orderId = lastOrderId();
        // Choosing another address uploads it, and the order's address becomes a1.
        Screens.waitFor(() -> "a1".equals(mall.order(orderId).getAsJsonObject("address").get("id").getAsString()));

        order.findViewById(R.id.btn_order_pay).performClick();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cashier.getComponent().getClassName());
        // Paying opens MainActivity with a cashier URL suffix that carries the URL-encoded store
        // name, amount 1 and the order id.
        assertEquals("#/cashier_desk?axiosType=commodityPay&name=%E8%80%81%E6%9D%8E%E7%9A%84%E7%94%BB%E5%AE%A4&amount=1&orderId="
                + orderId + "&isLive=true", cashier.getStringExtra("urlSuffix"));
    }

    @Test
    public void aBidRaisesThePriceByOneStepAndARefusedBidShowsWhy() throws IOException {
        activity.findViewById(R.id.iv_live_commodity_list).performClick();
        shown(dialogRoot(), "拍卖中(1)").performClick();
        shown(dialogRoot(), "出价").performClick();
        // One bid raises the price by one step to 10500 hundredths.
        Screens.waitFor(() -> mall.goods("20002").get("presentPrice").getAsInt() == 10500);
        // The room is told the new price as command 10 in whole units, 105.0.
        Screens.waitFor(() -> LiveRooms.lastMessage(ROOM).contains("\"cmd\":\"10\",\"msg\":\"105.0\""));

        // Another bidder raises the price to 20000 directly through MallServer's HTTP API.
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:18080/live/commodity/20002/bid?price=20000").openConnection();
        other.setRequestMethod("POST");
        assertEquals(200, other.getResponseCode());
        shown(dialogRoot(), "出价").performClick();
        // The screen's next bid is now too low; the mall refuses it, and its reason is shown as a
        // toast.
        Screens.waitFor(() -> "出价必须高于当前价".equals(ShadowToast.getTextOfLatestToast()));
        // The refused bid leaves the other bidder's price in place.
        assertEquals(20000, mall.goods("20002").get("presentPrice").getAsInt());
    }

    @Test
    public void theAnchorShowsAndHidesTheGoodsCard() {
        View card = activity.findViewById(R.id.layout_commodity);
        LiveRooms.say("anchor01", "老李", ROOM, "7", "20002");
        Screens.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertNotNull(shown(card, "花鸟扇面"));
        // An auction card shows the raise step and a one-step bid button.
        assertNotNull(shown(card, "加￥5.0"));
        assertNotNull(shown(card, "加一手"));
        TextView countdown = activity.findViewById(R.id.auction_countdown_time);
        // The countdown reads hours, minutes and seconds, with hours from 00 to 02.
        Screens.waitFor(() -> countdown.getText().toString().matches("0[0-2]:\\d\\d:\\d\\d"));

        LiveRooms.say("anchor01", "老李", ROOM, "7", "20001");
        // Pinning a spike goods replaces the auction card with its stock and a buy button.
        assertNotNull(shown(card, "库存：3"));
        assertNotNull(shown(card, "购买"));
        LiveRooms.say("anchor01", "老李", ROOM, "8", "msg");
        // Command 8 hides the card right away.
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void leavingTheRoomStopsTheAuctionCountdown() {
        LiveRooms.say("anchor01", "老李", ROOM, "7", "20002");
        TextView countdown = activity.findViewById(R.id.auction_countdown_time);
        Screens.waitFor(() -> countdown.getText().toString().matches("0[0-2]:\\d\\d:\\d\\d"));
        // Walks the activity down to destroyed while its countdown is running.
        controller.pause().stop().destroy();
        String left = countdown.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 more seconds on the main looper the text is unchanged, so destroying the
        // activity stopped the timer.
        assertEquals(left, countdown.getText().toString());
    }

    @Test
    public void payingBeforeTheStoreIsKnownOpensTheCashierWithoutAName() {
        // Store id "0" builds a second screen whose store has not been looked up, to see the
        // cashier link without a store name.
        TCAudienceActivity unknownStore = Robolectric.buildActivity(TCAudienceActivity.class,
                new Intent(intent).putExtra("storeId", "0")).setup().get();
        LiveRooms.say("anchor01", "老李", ROOM, "7", "20001");
        shown(unknownStore.findViewById(R.id.layout_commodity), "购买").performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && Screens.withText(dialogRoot(), "去支付") != null);
        dialogRoot().findViewById(R.id.btn_order_pay).performClick();
        String cashier = shadowOf(unknownStore).getNextStartedActivity().getStringExtra("urlSuffix");
        // The name parameter is empty, but the rest of the link is still built.
        assertTrue(cashier, cashier.contains("&name=&amount=1&"));
    }

    @Test
    public void theProvincePickerFillsTheArea() {
        buyFromTheList().findViewById(R.id.layout_user_info).performClick();
        Screens.waitFor(() -> Screens.withText(dialogRoot(), "新增收货地址") != null);
        Screens.withText(dialogRoot(), "新增收货地址").performClick();
        TextView area = dialogRoot().findViewById(R.id.tv_create_address_area);
        area.performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView provinces = (ListView) shown(picker, "北京市").getParent();
        // Position 1 is the second province, which loads its districts; picking the second
        // district gives the area below.
        provinces.performItemClick(null, 1, 1);
        ListView areas = (ListView) shown(picker, "上城区").getParent();
        areas.performItemClick(null, 1, 1);
        shown(picker, "确定").performClick();
        // The three levels are joined with slashes into the area field.
        assertEquals("浙江省/杭州市/西湖区", area.getText().toString());
    }

    @Test
    public void sharingShowsAPosterWhoseCodeIsTheShareUrlAndSavesIt() throws Exception {
        shown(root(), "老李的画室");
        activity.findViewById(R.id.iv_live_audience_share).performClick();
        View poster = dialogRoot();
        shown(poster, "老李的画室");
        Bitmap qr = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_share_QR_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Reads the poster's QR bitmap back into pixels and decodes it with ZXing; the
        // pure-barcode hint fits a code drawn with no background.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("http://192.168.124.78:8080/#/artmall", decoded);

        View area = poster.findViewById(R.id.layout_share_poster);
        // The poster must be laid out before saving, since the saved image is drawn from its size.
        Screens.waitFor(() -> area.getWidth() > 0);
        poster.findViewById(R.id.btn_save_image).performClick();
        assertEquals("保存成功，请到相册查看", ShadowToast.getTextOfLatestToast());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Saving inserts one image into the external MediaStore images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(resolver).getInsertStatements().get(0).getUri());
    }
}
