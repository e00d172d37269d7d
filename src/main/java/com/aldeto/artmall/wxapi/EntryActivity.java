/*
 * Callback screen for the WeChat SDK. Every intent it receives, whether the first or a later one,
 * goes to handleIntent, which calls onResp with the outcome of a share or other request. onResp
 * shows a short message and closes the screen.
 */
package com.aldeto.artmall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's callbacks: hands the intent to the WeChat SDK, shows the outcome and closes.
 */
public class EntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent when the activity receives
        // another one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String result;
        // Only success and user cancel have their own messages; every other error code shows the
        // failure message.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "操作成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "操作已取消";
                break;
            default:
                result = "操作失败";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        finish();
    }
}
