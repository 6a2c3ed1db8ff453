/*
 * Tests the Alipay plugin's pay call through PageBridge. A whitespace-only order is refused, and a
 * device without Alipay gets the SDK's busy message. With a fake Alipay package and pay service
 * installed, the service's result string decides the page's data or error. The fake package is
 * signed with a hand-built DER certificate holding the public key the SDK expects, and the clock
 * moves ten seconds before each pay call.
 */
package com.brirerio.mall.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.brirerio.mall.PageBridge;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AlipayPluginTest {

    /** What the stand-in Alipay app's pay service answers. */
    private String answer;

    /**
     * Any non-blank order string gets past the plugin's own check; these tests never read its
     * fields.
     */
    private static final String ORDER = "app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%221%22%7D&sign=s";

    @Before
    public void resetSdkGuard() {
        com.alipay.sdk.m.u.b.b = -1; // the SDK keeps the time of its last pay call across tests
    }

    @Test
    public void blankOrderIsRejected() throws Exception {
        PageBridge page = new PageBridge();
        JSONObject answer = page.call("Alipay", "pay", new JSONObject().put("orderString", " "));
        assertEquals("支付宝支付参数缺失", answer.getJSONObject("error").getString("message"));
        assertFalse(answer.getBoolean("save")); // rejected before keep-alive is set
    }

    @Test
    public void withoutAlipayTheSdkAnswersUnpaid() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        PageBridge page = new PageBridge();
        // post and answer are used instead of call, which waits only five seconds, so the SDK's
        // attempt can take up to a minute.
        JSONObject answer = page.answer(page.post("Alipay", "pay", new JSONObject().put("orderString", ORDER)), 60000);
        assertEquals("ALIPAY_PAY_FAILED:系统繁忙，请稍后再试", answer.getJSONObject("error").getString("message"));
    }

    /**
     * Encodes one DER element: the tag, then the body length. Below 128 the length is one byte;
     * from 128 to 255 it is 0x81 plus one byte; from 256 up it is 0x82 plus two bytes. A 300-byte
     * body gets 0x82 0x01 0x2C.
     */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) body.writeBytes(part);
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n >= 256) out.writeBytes(new byte[] {(byte) 0x82, (byte) (n >> 8), (byte) n});
        else if (n >= 128) out.writeBytes(new byte[] {(byte) 0x81, (byte) n});
        else out.write(n);
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    /** Stands in for the Alipay app: only this test installs it; its pay service answers {@code answer}. */
    private void installAlipayStandIn() throws Exception {
        com.alipay.sdk.m.m.a.b expected = com.alipay.sdk.m.j.a.b;
        // A certificate that carries the public key the SDK expects of the Alipay app.
        byte[] key = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(new BigInteger(expected.c, 16), BigInteger.valueOf(65537))).getEncoded();
        // A SEQUENCE of an object identifier and a DER NULL, used for both the inner and outer
        // signature algorithm fields.
        byte[] algorithm = der(0x30, der(0x06, new byte[] {0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 1, 1, 0x0b}), new byte[] {5, 0});
        byte[] time = der(0x17, "250101000000Z".getBytes());
        // An empty SEQUENCE serves as both issuer and subject name, and the single UTCTime above
        // fills both validity bounds.
        byte[] name = der(0x30);
        // The certificate body holds serial number 1, the algorithm, the names, the validity and
        // the key; the trailing signature is a BIT STRING with no unused bits and a single zero
        // byte.
        byte[] certificate = der(0x30, der(0x30, der(0x02, new byte[] {1}), algorithm, name, der(0x30, time, time), name, key),
                algorithm, der(0x03, new byte[] {0, 0}));

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = expected.a;
        alipay.versionCode = expected.b;
        alipay.signatures = new Signature[] {new Signature(certificate)};
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = expected.a;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(alipay);
        // Pay and pay02 both return the current value of answer; the other methods return empty
        // defaults.
        IAlixPay.Stub service = new IAlixPay.Stub() {
            public String Pay(String order) { return answer; }
            public String pay02(String order, Map extras) { return answer; }
            public String test() { return null; }
            public void registerCallback(IRemoteServiceCallback callback) {}
            public void unregisterCallback(IRemoteServiceCallback callback) {}
            public String prePay(String order) { return null; }
            public void deployFastConnect() {}
            public boolean manager(String command) { return false; }
            public int getVersion() { return 0; }
            public void r03(String a, String b, Map extras) {}
            public void registerCallback03(IRemoteServiceCallback callback, String a, Map extras) {}
        };
        // Robolectric returns this binder when the app binds a service with the action expected.a
        // + ".IAlixPay" aimed at that package.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(expected.a + ".IAlixPay").setPackage(expected.a), new ComponentName(expected.a, "PayService"), service);
    }

    @Test
    public void alipaysAnswerDecidesTheResult() throws Exception {
        installAlipayStandIn();
        PageBridge page = new PageBridge();
        // Each row pairs the service's reply with the expected outcome. 9000 gives data split out
        // of the braces, and 6001 gives USER_CANCEL. 4000 gives ALIPAY_PAY_FAILED plus the memo,
        // and 6002 with no memo gives ALIPAY_PAY_FAILED plus the status code.
        String[][] cases = {
                {"resultStatus={9000};memo={支付成功};result={paid}", null},
                {"resultStatus={6001};memo={用户中途取消};result={}", "USER_CANCEL"},
                {"resultStatus={4000};memo={订单支付失败};result={}", "ALIPAY_PAY_FAILED:订单支付失败"},
                {"resultStatus={6002};result={}", "ALIPAY_PAY_FAILED:6002"}};
        for (String[] c : cases) {
            answer = c[0];
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            JSONObject result = page.answer(page.post("Alipay", "pay", new JSONObject().put("orderString", ORDER)), 60000);
            if (c[1] == null) {
                JSONObject paid = result.getJSONObject("data");
                assertEquals("9000", paid.getString("resultStatus"));
                assertEquals("支付成功", paid.getString("memo"));
                assertEquals("paid", paid.getString("result"));
            } else {
                assertEquals(c[1], result.getJSONObject("error").getString("message"));
            }
        }
    }
}
