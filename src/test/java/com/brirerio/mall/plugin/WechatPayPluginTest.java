/*
 * Tests the WeChat Pay plugin through PageBridge. An order missing a field, or a device without
 * WeChat, is refused at once. With a fake WeChat package installed, a pay call stays open until
 * WXPayEntryActivity receives a PayResp sent the way WeChat sends it, and its errCode sets the
 * page's answer. Static fields in the plugin and the SDK outlast a single test, so each test
 * clears them by reflection first.
 */
package com.brirerio.mall.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.brirerio.mall.PageBridge;
import com.brirerio.mall.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WechatPayPluginTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null receiver works because the field is static; setAccessible lets it reach private
     * fields.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Before
    public void resetStaticState() throws Exception {
        setStatic(WechatPayPlugin.class, "pendingCall", null);
        setStatic(WechatPayPlugin.class, "lastAppId", null);
        // The SDK class's wxappPayEntryClassname is reset alongside the plugin's fields, so no
        // value from an earlier test carries over.
        setStatic(Class.forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10"), "wxappPayEntryClassname", null);
    }

    private static JSONObject order() throws Exception {
        return new JSONObject().put("appId", "wx-app").put("partnerId", "partner").put("prepayId", "prepay-1")
                .put("nonceStr", "nonce").put("timeStamp", "1700000000").put("sign", "signed");
    }

    /** Stands in for the WeChat app: only this test installs it. */
    private void installWeChatStandIn() throws Exception {
        // The SDK's own WX_APP_SIGNATURE value becomes the fake package's signature, so its
        // signature check sees the package as WeChat.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // This metadata entry names the class the pay request is sent to; payWaitsForWeChatsResult
        // checks that the started intent targets it.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayStandIn");
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Delivers a pay result to the app as WeChat does. */
    private void deliver(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        // The response is written into the bundle in the SDK's own format, so WXPayEntryActivity
        // can read it back as a PayResp.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        Intent result = shadowOf(app).getNextStartedActivity();
        // Building the activity runs onCreate, which hands the intent to the SDK handler and on to
        // WechatPayPlugin.onPayResult before finishing.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get().isFinishing());
    }

    private static boolean installed(PageBridge page) throws Exception {
        return page.call("WechatPay", "isInstalled", new JSONObject()).getJSONObject("data").getBoolean("installed");
    }

    @Test
    public void withoutWeChatPayIsRejected() throws Exception {
        PageBridge page = new PageBridge();
        // JSONObject.put with a null value removes the key, so this order lacks sign.
        JSONObject missing = page.call("WechatPay", "pay", order().put("sign", null));
        assertEquals("微信支付参数不完整", missing.getJSONObject("error").getString("message"));

        // With every field present, the missing app is what the plugin reports.
        JSONObject absent = page.call("WechatPay", "pay", order());
        assertEquals("未安装微信客户端", absent.getJSONObject("error").getString("message"));
        assertFalse(installed(page));
    }

    @Test
    public void payWaitsForWeChatsResult() throws Exception {
        installWeChatStandIn();
        PageBridge page = new PageBridge();
        assertTrue(installed(page));
        // Each row gives errCode, errStr and the expected outcome. 0 answers data with code
        // SUCCESS, and -2 answers USER_CANCEL. -1 answers WECHAT_PAY_FAILED followed by the
        // errStr.
        Object[][] results = {{0, null, null}, {-2, null, "USER_CANCEL"}, {-1, "签名错误", "WECHAT_PAY_FAILED:签名错误"}};
        for (Object[] r : results) {
            String callbackId = page.post("WechatPay", "pay", order());
            // No answer within 300 ms shows the plugin holds the call until WeChat's result
            // arrives.
            assertNull(page.answer(callbackId, 300));
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm.PayStandIn", sent.getComponent().getClassName());
            PayReq req = new PayReq();
            req.fromBundle(sent.getExtras());
            assertEquals("prepay-1", req.prepayId);
            // packageValue is checked even though order() never supplies it, so the plugin fills
            // in Sign=WXPay itself.
            assertEquals("Sign=WXPay", req.packageValue);

            deliver((Integer) r[0], (String) r[1]);
            JSONObject answer = page.answer(callbackId, 1000);
            if (r[2] == null) {
                assertEquals("SUCCESS", answer.getJSONObject("data").getString("code"));
            } else {
                assertEquals(r[2], answer.getJSONObject("error").getString("message"));
            }
        }
        assertTrue(installed(page));
    }
}
