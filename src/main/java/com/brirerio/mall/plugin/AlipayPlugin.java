/*
 * Exposes an Alipay payment method to the web layer: pay validates the order string, runs the
 * blocking PayTask.payV2 on a single shared background thread, and posts the outcome to the main
 * thread, where resolveResult maps the status map to a resolve or reject. Because the executor has
 * one thread, overlapping payments run one after another.
 */
package com.brirerio.mall.plugin;

import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@CapacitorPlugin(name = "Alipay")
public class AlipayPlugin extends Plugin {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @PluginMethod
    public void pay(PluginCall call) {
        String orderString = call.getString("orderString");
        // Rejected before any thread work, so no call is kept alive for a missing or
        // whitespace-only string.
        if (orderString == null || orderString.isBlank()) {
            call.reject("支付宝支付参数缺失");
            return;
        }

        // Keeps the call open after this method returns, so the worker's result, posted back
        // later, can still settle it. It is released once settled.
        call.setKeepAlive(true);

        // PayTask blocks, so it runs off the main thread; the result is delivered back on the main thread
        executor.execute(() -> {
            try {
                PayTask payTask = new PayTask(getActivity());
                Map<String, String> result = payTask.payV2(orderString, true);
                mainHandler.post(() -> resolveResult(call, result));
            } catch (Exception e) {
                mainHandler.post(() -> call.reject("调起支付宝支付异常：" + e.getMessage()));
            }
            // Posted last: the main handler runs posts in order, so the resolve or reject above
            // always comes before the release, on both paths.
            mainHandler.post(() -> call.release(getBridge()));
        });
    }

    @Override
    protected void handleOnDestroy() {
        // Lets a queued payment finish but accepts no new tasks; a later pay would throw from
        // execute.
        executor.shutdown();
    }

    private void resolveResult(PluginCall call, Map<String, String> rawResult) {
        if (rawResult == null) {
            call.reject("ALIPAY_PAY_FAILED:无返回结果");
            return;
        }
        String resultStatus = rawResult.get("resultStatus");
        String memo = rawResult.get("memo");
        String result = rawResult.get("result");

        JSObject ret = new JSObject();
        ret.put("resultStatus", resultStatus);
        // Missing memo or result become empty strings; resultStatus itself may still be null.
        ret.put("memo", memo != null ? memo : "");
        ret.put("result", result != null ? result : "");

        // 9000: paid, 8000: processing, 6001: cancelled by the user
        if ("9000".equals(resultStatus) || "8000".equals(resultStatus)) {
            call.resolve(ret);
            return;
        }
        if ("6001".equals(resultStatus)) {
            call.reject("USER_CANCEL");
            return;
        }
        // Any other status, null included, ends here; e.g. status 4000 with a null memo rejects
        // with ALIPAY_PAY_FAILED:4000.
        call.reject("ALIPAY_PAY_FAILED:" + (memo != null ? memo : resultStatus));
    }
}
