package com.brirerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brirerio.mall.plugin.AlipayPlugin;
import com.brirerio.mall.plugin.WechatPayPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bridgeStartsWithBothPluginsAndLoadsTheWebApp() {
        PageBridge page = new PageBridge();
        assertTrue(page.activity.getBridge().getPlugin("Alipay").getInstance() instanceof AlipayPlugin);
        assertTrue(page.activity.getBridge().getPlugin("WechatPay").getInstance() instanceof WechatPayPlugin);
        assertEquals("https://localhost", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void appSchemeLinkOpensTheSplash() {
        PageBridge page = new PageBridge();
        // The scheme is read from the custom_url_scheme string resource, so the test follows
        // whatever value the app declares; "order/1" is only a sample path.
        Uri link = Uri.parse(page.activity.getString(R.string.custom_url_scheme) + "://order/1");
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SplashActivity.class.getName(),
                page.activity.getPackageManager().resolveActivity(view, 0).activityInfo.name);
    }
}
