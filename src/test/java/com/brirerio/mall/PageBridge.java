/*
 * Builds a MainActivity under Robolectric and talks to its Capacitor bridge as the page's script
 * would. post hands a JSON message to the "androidBridge" JavaScript interface, and answer polls
 * the last script the bridge evaluated until that script carries the call's callback id. call
 * joins the two with a five-second wait.
 */
package com.brirerio.mall;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.getcapacitor.MessageHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Starts MainActivity as a device does and calls its plugins as the page does. */
public final class PageBridge {

    public final MainActivity activity;
    final WebView webView;
    private int lastCallbackId;

    public PageBridge() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.google.android.webview";
        webViewPackage.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.getBridge().getWebView();
    }

    /** Posts a call through "androidBridge"; returns the callback id. */
    public String post(String pluginId, String methodName, JSONObject options) throws Exception {
        // Pre-increment makes the first id "1", the next "2", and so on, counted separately for
        // each instance.
        String callbackId = String.valueOf(++lastCallbackId);
        JSONObject message = new JSONObject().put("callbackId", callbackId).put("pluginId", pluginId)
                .put("methodName", methodName).put("options", options);
        ((MessageHandler) shadowOf(webView).getJavascriptInterface("androidBridge")).postMessage(message.toString());
        return callbackId;
    }

    /** The answer given to the page for that call, or null if none comes within the time. */
    public JSONObject answer(String callbackId, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && js.contains("\"callbackId\":\"" + callbackId + "\"")) {
                // The reply JSON sits between the first '(' and the last ')'; for example,
                // f({"callbackId":"1"}) yields {"callbackId":"1"}.
                return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
            }
            // The loop body runs at least once, so a zero wait still checks once; the sleep gives
            // work on other threads time to post a reply.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    public JSONObject call(String pluginId, String methodName, JSONObject options) throws Exception {
        return answer(post(pluginId, methodName, options), 5000);
    }
}
