/*
 * Tests the splash screen's timing and the check of the keyboard version against the minimum that
 * the server sends. The first test advances the main looper clock step by step to watch the
 * progress bar and the hand-off to MainActivity. The second points the app at a local
 * GalleryServer through the server.url system property and clears it in finally so that later
 * tests do not see it. It polls with waitFor because the version request runs on OkHttp's threads,
 * not on the looper.
 */
package com.talrabex.android.input.simeji.theme.template;

import static com.talrabex.android.input.simeji.theme.TestHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.TestHelper;
import com.talrabex.android.input.simeji.theme.common.Utils;
import com.talrabex.android.input.simeji.theme.common.data.provider.GallerySupportVersionProvider;
import com.baidu.simeji.common.network.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.GalleryServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsItsTextsFillsTheBarThenOpensTheMainScreen() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(mApp.getString(R.string.splash_desc_text_sticker), ((TextView) splash.findViewById(R.id.desc_text)).getText().toString());
        assertEquals(mApp.getString(R.string.splash_bottom_text), ((TextView) splash.findViewById(R.id.bottom_text)).getText().toString());
        assertNotNull(((SimpleDraweeView) splash.findViewById(R.id.splash_animation)).getController());
        ProgressBar bar = (ProgressBar) splash.findViewById(R.id.progressBar);
        // The bar starts at 20, one of five steps of 20. After one step of AD_SPLASH_TIME / 5 it
        // is at 40.
        assertEquals(20, bar.getProgress());

        // The placement id is set, so the splash lasts AD_SPLASH_TIME, in five steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.AD_SPLASH_TIME / 5));
        assertEquals(40, bar.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DEFAULT_SPLASH_TIME));
        // Even after a further DEFAULT_SPLASH_TIME nothing has started, so the splash is not
        // following the DEFAULT_SPLASH_TIME schedule.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        // A full AD_SPLASH_TIME more is past the end: the bar reaches 100, MainActivity starts
        // exactly once and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.AD_SPLASH_TIME));
        assertEquals(100, bar.getProgress());
        Intent next = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(mApp).getNextStartedActivity());

        // Only after the pause does event 100001 show up, counted once.
        controller.pause();
        assertEquals(1, events.sent().getJSONObject("count").getInt("100001"));
    }

    @Test
    public void theServersMinimumVersionMakesAnOlderKeyboardTooOld() throws Exception {
        GalleryServer server = new GalleryServer();
        System.setProperty("server.url", server.baseUrl());
        try {
            TestHelper.installKeyboard(350);
            // 350 is new enough for the manifest's minimum (300) but not for the server's (400).
            assertFalse(Utils.checkSimejiVersionBelow(mApp));
            GallerySupportVersionProvider.checkSupportVersion(mApp);
            // The answer arrives on another thread, so the test polls until the stored server
            // minimum of 400 puts version 350 below it.
            waitFor(() -> Utils.checkSimejiVersionBelow(mApp));

            // A failed answer leaves the stored minimum.
            server.stop();
            GallerySupportVersionProvider.checkSupportVersion(mApp);
            // Waits for the failed call to finish rather than for a change, because the expected
            // result is that nothing changes.
            waitFor(() -> NetworkUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            assertTrue(Utils.checkSimejiVersionBelow(mApp));
        } finally {
            System.clearProperty("server.url");
        }
    }
}
