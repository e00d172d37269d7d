/*
 * Robolectric tests of the Cordova shell in MainActivity: one plugin call through the bridge, and
 * the start URL when a suffix is given.
 */
package com.aldeto.artmall;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void echoAnswersItsStringAndRefusesAnEmptyOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PluginCalls.exec(activity, "Echo", "coolMethod", "Echo1", "[\"你好\"]");
        // S01 means success, no kept callback and status OK. Each read drains the queue, so the
        // next read holds only Echo2's answer.
        assertTrue(PluginCalls.results(activity).contains("S01 Echo1 s你好"));
        PluginCalls.exec(activity, "Echo", "coolMethod", "Echo2", "[\"\"]");
        // F09 is a failure with status 9 (ERROR) that carries the plugin's message.
        assertTrue(PluginCalls.results(activity).contains("F09 Echo2 sExpected one non-empty string argument."));
    }

    @Test
    public void urlSuffixOpensThatPageOfTheApp() {
        Intent intent = new Intent().putExtra("urlSuffix", "#/message_notice");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        WebView webView = (WebView) PluginCalls.webView(activity).getView();
        // The expected start page is index.html on localhost with the suffix appended.
        assertEquals("https://localhost/index.html#/message_notice", shadowOf(webView).getLastLoadedUrl());
    }
}
