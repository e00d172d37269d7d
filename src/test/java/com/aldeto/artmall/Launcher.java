/*
 * Test that starts one screen of the app under Robolectric, with stub servers behind it. System
 * properties choose the activity, an IM login, a live room and the intent's extras. The activity
 * is then started through its lifecycle, and one Cordova plugin call can be run. It reports the
 * activities that were started, the visible texts and a PNG of the window. settle runs between
 * steps so that work from background threads reaches the screen before it is read.
 */
package com.aldeto.artmall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.cordova.CordovaActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import com.aldeto.artmall.mlvb.LiveRooms;

import stubserver.MallServer;
import stubserver.RoomServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on one screen, as the README says: -Dscreen=class (default MainActivity),
 * -Dextras="key=value;key=value", -Duser=id to be logged in to IM as that user, -Droom=id for a live
 * room that the anchor anchor01 has created and publishes to, and for a Cordova screen
 * -Dplugin="Service action [json]". The manifest's permissions are granted, as a user allowing them.
 * Prints the screen's visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Both stub servers are started first, before any step below that may send requests.
        MallServer.start();
        RoomServer.start();
        String screen = System.getProperty("screen", "MainActivity");
        // A name starting with com. is taken as fully qualified; any other name is relative to the
        // app package, so tim.ChatActivity becomes com.aldeto.artmall.tim.ChatActivity.
        Class<?> type = Class.forName(screen.startsWith("com.") ? screen : "com.aldeto.artmall." + screen);
        String user = System.getProperty("user", "");
        String room = System.getProperty("room", "");
        if (!room.isEmpty()) {
            // With a room, the viewer defaults to buyer01 when no user is given, and anchorCreates
            // leaves that viewer logged in.
            LiveRooms.anchorCreates(room, "老李", user.isEmpty() ? "buyer01" : user);
        } else if (!user.isEmpty()) {
            LiveRooms.login(user, user);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so runtime permission checks pass.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = new Intent();
        for (String pair : System.getProperty("extras", "").split(";")) {
            if (pair.contains("=")) {
                // Each pair splits at its first '=' only, so "goodsId=7;note=a=b" gives goodsId 7
                // and note a=b. Pieces without '=' and the empty default are skipped, and every
                // value is a String.
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        settle();
        String plugin = System.getProperty("plugin", "");
        if (!plugin.isEmpty()) {
            // A limit of 3 keeps JSON arguments that contain spaces in one piece. The callback ID
            // is the service name plus 1, for example Echo1.
            String[] call = plugin.split(" ", 3);
            // The screen must be a CordovaActivity here, or the cast fails.
            PluginCalls.exec((CordovaActivity) activity, call[0], call[1], call[0] + "1", call.length > 2 ? call[2] : "[]");
            settle();
            System.out.println("plugin results: " + PluginCalls.results((CordovaActivity) activity));
        }
        Intent next;
        // Each call pops one intent from the queue of started activities, so the loop ends once
        // all of them are listed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("started: " + next + " " + next.getExtras());
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + type.getSimpleName() + ":");
        printTexts(root);
        // The window's laid-out width and height size the bitmap, and native graphics mode makes
        // the drawn pixels real.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
    }

    /** Lets the app's background work (HTTP answers, timers) reach the main thread. */
    static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms give background threads about a second of real time, and each
        // round runs whatever they have posted to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
