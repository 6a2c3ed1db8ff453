/*
 * Drives SplashActivity's consent dialogs under Robolectric. Agreeing forwards the launch URI to
 * MainActivity and is remembered for later launches. Declining leads to a confirmation that either
 * returns to the privacy dialog or finishes. Back finishes from any stage, and the bracketed
 * titles open AgreementActivity. Each test starts without stored consent, because Robolectric
 * gives each test a fresh application.
 */
package com.brirerio.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static AlertDialog latestDialog() {
        // ShadowDialog reports the most recently shown dialog, so after each click this is
        // whichever dialog the splash put up last.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        latestDialog().getButton(button).performClick();
        // Idling runs what the click posted to the main looper, such as dismissing the dialog or
        // showing the next one, before the test looks again.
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
        // The latest dialog is still the one from the first launch, so the second launch showed no
        // dialog at all.
        assertEquals(first, latestDialog());
    }

    @Test
    public void decliningAsksAgainOrFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog privacy = latestDialog();

        click(DialogInterface.BUTTON_NEGATIVE); // 不同意
        AlertDialog confirm = latestDialog();
        assertNotSame(privacy, confirm);
        click(DialogInterface.BUTTON_NEGATIVE); // 再想想
        AlertDialog privacyAgain = latestDialog();
        assertNotSame(confirm, privacyAgain);
        // One decline followed by 再想想 returns to a new privacy dialog without finishing the
        // splash.
        assertFalse(splash.isFinishing());

        click(DialogInterface.BUTTON_NEGATIVE); // 不同意
        click(DialogInterface.BUTTON_POSITIVE); // 仍不同意
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnEitherDialogOrTheSplashFinishes() {
        // With declines at 0, back is pressed on the privacy dialog; at 1, on the confirmation
        // after one decline; at 2, on the splash activity itself with no dialog key event.
        for (int declines = 0; declines <= 2; declines++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            if (declines == 2) {
                splash.onBackPressed();
            } else {
                if (declines == 1) click(DialogInterface.BUTTON_NEGATIVE);
                // Back key down alone leaves the splash running; the dialog cancels only on key
                // up, which then finishes the splash.
                latestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                assertFalse(splash.isFinishing());
                latestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void bracketedTitlesOpenTheirDocuments() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView message = latestDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        String[][] cases = {{"《用户协议》", "user", "用户协议"}, {"《隐私政策》", "privacy", "隐私政策"}};
        for (String[] c : cases) {
            // Adding one moves the offset past the opening 《 so it falls inside the title, where
            // getSpans finds the clickable span laid over it.
            int at = text.toString().indexOf(c[0]) + 1;
            text.getSpans(at, at, ClickableSpan.class)[0].onClick(message);

            Intent open = shadowOf(splash).getNextStartedActivity();
            assertEquals(c[1], open.getStringExtra("agreement_type"));
            AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, open).setup().get();
            assertEquals(c[2], agreement.getTitle());
            // AgreementActivity set the WebView as its content view, so it is the first child of
            // android.R.id.content.
            WebView document = (WebView) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/agreement/" + c[1] + ".html", shadowOf(document).getLastLoadedUrl());
            // The asset itself is opened too, to check that its h1 heading matches the activity
            // title.
            try (InputStream html = agreement.getAssets().open("agreement/" + c[1] + ".html")) {
                assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + c[2] + "</h1>"));
            }
        }
        assertFalse(splash.isFinishing());
    }
}
