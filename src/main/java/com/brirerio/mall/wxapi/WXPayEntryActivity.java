/*
 * Receives WeChat's callback intents, both when the activity is created and through onNewIntent,
 * and passes each one to a WeChat API object built with the app id from
 * WechatPayPlugin.lastAppId(). The activity finishes after every intent. Only pay responses travel
 * on to the plugin's static onPayResult.
 */
package com.brirerio.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brirerio.mall.plugin.WechatPayPlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity with the pay result; it hands the result to WechatPayPlugin and
 * finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatPayPlugin.lastAppId());
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer callback rather than the one the activity
        // was created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other command type are dropped without reaching the plugin.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPayPlugin.onPayResult(resp.errCode, resp.errStr);
        }
    }
}
