/*
 * Bridges WeChat Pay to the web layer: pay checks the parameters, registers the app id, builds a
 * PayReq and sends it, parking the call in a static field instead of settling it. The static
 * onPayResult later takes and clears that field and resolves or rejects. isInstalled reuses the
 * app id remembered by the last pay.
 */
package com.brirerio.mall.plugin;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@CapacitorPlugin(name = "WechatPay")
public class WechatPayPlugin extends Plugin {

    // Completed later through onPayResult
    private static PluginCall pendingCall;
    private static String lastAppId;

    @PluginMethod
    public void pay(PluginCall call) {
        String appId = call.getString("appId");
        String partnerId = call.getString("partnerId");
        String prepayId = call.getString("prepayId");
        // Only packageValue has a default; the other fields must be non-null, though empty strings
        // pass.
        String packageValue = call.getString("packageValue", "Sign=WXPay");
        String nonceStr = call.getString("nonceStr");
        String timeStamp = call.getString("timeStamp");
        String sign = call.getString("sign");

        if (appId == null || partnerId == null || prepayId == null || nonceStr == null || timeStamp == null || sign == null) {
            call.reject("微信支付参数不完整");
            return;
        }

        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId, true);
            api.registerApp(appId);
            // Kept even when the client is missing, so isInstalled and lastAppId() can use it.
            lastAppId = appId;

            if (!api.isWXAppInstalled()) {
                call.reject("未安装微信客户端");
                return;
            }

            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;

            // Set before sending so the result callback can find it; only one call is held, so a
            // second pay replaces the first.
            pendingCall = call;
            boolean sent = api.sendReq(req);
            if (!sent) {
                // Cleared so a later onPayResult cannot settle a call already rejected here.
                pendingCall = null;
                call.reject("调起微信支付失败");
            }
        } catch (Exception e) {
            pendingCall = null;
            call.reject("调起微信支付异常：" + e.getMessage());
        }
    }

    @PluginMethod
    public void isInstalled(PluginCall call) {
        // Reports false when the check throws. Before any pay, lastAppId is null: the check needs no app id.
        boolean installed = false;
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), lastAppId, true);
            installed = api.isWXAppInstalled();
        } catch (Exception ignored) {
        }
        JSObject ret = new JSObject();
        ret.put("installed", installed);
        call.resolve(ret);
    }

    /**
     * Takes and clears the pending call first, so a repeated or late callback finds null and does
     * nothing.
     */
    public static void onPayResult(int errCode, String errStr) {
        PluginCall call = pendingCall;
        pendingCall = null;
        if (call == null) return;

        if (errCode == 0) {
            JSObject ret = new JSObject();
            ret.put("code", "SUCCESS");
            call.resolve(ret);
            return;
        }
        // -2: cancelled by the user
        if (errCode == -2) {
            call.reject("USER_CANCEL");
            return;
        }
        // errStr is preferred; e.g. errCode -1 with a null errStr rejects with
        // WECHAT_PAY_FAILED:-1.
        call.reject("WECHAT_PAY_FAILED:" + (errStr != null ? errStr : String.valueOf(errCode)));
    }

    /**
     * Null until a pay gets past parameter checks and app registration.
     */
    public static String lastAppId() {
        return lastAppId;
    }
}
