/*
 * Starts the Capacitor bridge activity with the Alipay and WeChat Pay plugin classes registered,
 * so the web page can reach both through the bridge.
 */
package com.brirerio.mall;

import android.os.Bundle;

import com.brirerio.mall.plugin.AlipayPlugin;
import com.brirerio.mall.plugin.WechatPayPlugin;
import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, which starts the bridge.
        registerPlugin(AlipayPlugin.class);
        registerPlugin(WechatPayPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
