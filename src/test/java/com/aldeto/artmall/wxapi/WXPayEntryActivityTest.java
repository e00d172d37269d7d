/*
 * Robolectric test of WXPayEntryActivity. It builds the intent that WeChat would send back after a
 * payment, shows it to the activity, and checks the toast and that the activity closes.
 */
package com.aldeto.artmall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The intent WeChat sends back, made by the SDK's own sender. */
    private Intent payResult(int errCode) {
        // The PayResp with the chosen error code is written into a bundle, which
        // MMessageActV2.send puts into an intent aimed at WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.aldeto.artmall";
        args.targetClassName = "com.aldeto.artmall.wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        // The content names this app's WeChat app id, taken from EntryActivity.
        args.content = "weixin://sendresp?appid=" + EntryActivity.WX_APP_ID;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Robolectric records the intent instead of starting it, so it is read back here and then
        // has the token extra added.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }

    @Test
    public void showsTheOutcomeAndCloses() {
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_OK)).setup().get();
        // ERR_OK shows "操作成功", and the activity finishes right after.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());
        Robolectric.buildActivity(WXPayEntryActivity.class, payResult(BaseResp.ErrCode.ERR_USER_CANCEL)).setup();
        // A user cancel shows "操作已取消".
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());
    }
}
