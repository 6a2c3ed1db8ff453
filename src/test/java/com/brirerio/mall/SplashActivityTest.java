package com.brirerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingStoresConsentAndForwardsTheLaunchUri() {
        Uri link = Uri.parse("com.brirerio.mall://order/1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertTrue(latestDialog().isShowing());

        click(DialogInterface.BUTTON_POSITIVE);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getData());
        assertTrue(splash.isFinishing());

        // A later launch finds the stored consent and goes straight on.
        AlertDialog first = latestDialog();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertEquals(first, latestDialog());
    }

    @Test
    public void decliningAsksAgainAndBackFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = latestDialog();

        click(DialogInterface.BUTTON_NEGATIVE); // 不同意
        AlertDialog confirm = latestDialog();
        assertNotSame(privacy, confirm);
        click(DialogInterface.BUTTON_NEGATIVE); // 再想想
        AlertDialog privacyAgain = latestDialog();
        assertNotSame(confirm, privacyAgain);
        assertFalse(splash.isFinishing());

        click(DialogInterface.BUTTON_NEGATIVE); // 不同意
        click(DialogInterface.BUTTON_POSITIVE); // 仍不同意
        assertTrue(splash.isFinishing());
    }
}
