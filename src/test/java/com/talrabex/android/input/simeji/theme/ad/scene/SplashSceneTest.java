/*
 * Drives the splash and main screens through Robolectric and checks which ad events the statistics
 * library counts at each step. Each test starts from a released SplashScene and a new EventLog,
 * whose constructor points the library at a fresh local endpoint and drains what was already sent.
 * After that, adEvents() reports only what happened since its previous call. The scene is shared
 * by the whole process, so each step runs first (an activity, a broadcast or a preload), and then
 * adEvents() idles the main looper before reading the counts.
 */
package com.talrabex.android.input.simeji.theme.ad.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.talrabex.android.input.simeji.theme.TestHelper;
import com.talrabex.android.input.simeji.theme.ad.AdConsts;
import com.talrabex.android.input.simeji.theme.ad.CommonAdData;
import com.talrabex.android.input.simeji.theme.ad.provider.AbsAdProvider;
import com.talrabex.android.input.simeji.theme.ad.provider.FacebookNativeAdProvider;
import com.talrabex.android.input.simeji.theme.template.MainActivity;
import com.talrabex.android.input.simeji.theme.template.SplashActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class SplashSceneTest {

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Recreated in setUp, so counts never carry over from another test's endpoint.
     */
    private TestHelper.EventLog mEvents;

    @Before
    public void setUp() throws Exception {
        // The scene is one per process: start each test without an ad kept from another.
        SplashScene.getInstance(mApp).releaseAll();
        mEvents = new TestHelper.EventLog();
    }

    /**
     * The ad events counted since the last call, as id: count.
     */
    private JSONObject adEvents() throws Exception {
        // Idling first lets work posted to the main thread run before the log is sent; otherwise
        // its events would show up in the next call's counts instead of this one.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject count = mEvents.sent().getJSONObject("count");
        JSONObject ads = new JSONObject();
        for (Iterator<String> ids = count.keys(); ids.hasNext(); ) {
            String id = ids.next();
            // Only ids beginning with "3" are kept; for example counts of {"100001":1,"300107":1}
            // give {"300107":1}.
            if (id.startsWith("3")) {
                ads.put(id, count.get(id));
            }
        }
        return ads;
    }

    @Test
    public void theSplashAdShowsOnTheNextReturnAndTheResumeAdOnLeaving() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each call also moves the baseline, so every later assertion sees only the events of the
        // step just before it.
        assertEquals("{\"300107\":1,\"300108\":1}", adEvents().toString());

        // The very first start shows no ad.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("{}", adEvents().toString());

        // Pausing and resuming the same controller stands for leaving the main screen and coming
        // back, which is the next return the test name refers to.
        main.pause().resume();
        assertEquals("{\"300109\":1,\"300112\":1,\"300113\":1}", adEvents().toString());

        main.get().onBackPressed();
        assertEquals("{\"300117\":1}", adEvents().toString());

        // Destroying the main screen drops what is still loading.
        SplashScene.getInstance(mApp).preloadAd(AdConsts.AdScene.SPLASH_RESUME);
        main.pause().stop().destroy();
        // Called only to flush the looper and the log; the counts are not checked here.
        adEvents();
        assertFalse(SplashScene.getInstance(mApp).resumeShow());
    }

    @Test
    public void anApplyResultShowsTheKeptAdAndLoadsTheClickAd() throws Exception {
        // The keyboard is installed at version 500 and made current, and a main screen is running,
        // before the apply-result broadcast is sent.
        TestHelper.installKeyboard(500);
        TestHelper.selectKeyboard();
        Robolectric.buildActivity(MainActivity.class).setup();
        // isExit is static and outlives a test, so it is set here rather than relied on.
        SplashScene.isExit = false;
        SplashScene.getInstance(mApp).preloadAd(AdConsts.AdScene.SPLASH_RESUME);
        // Drains the preload's own events so the assertion below counts only what the broadcast
        // caused.
        adEvents();

        mApp.sendBroadcast(new Intent("com.talrabex.android.input.simeji.action.apply_theme_result"));
        assertEquals("{\"300115\":1,\"300119\":1,\"300120\":1}", adEvents().toString());
        assertTrue(SplashScene.getInstance(mApp).interceptBackPress());
    }

    @Test
    public void aFailedLoadCountsTheScenesErrorAndTheNativeProviderReportsANativeAd() throws Exception {
        InterstitialAd.failNextLoad(new AdError("no fill"));
        SplashScene.getInstance(mApp).preloadAd(AdConsts.AdScene.CLICK_ACTIVE);
        // The failed load counts two events and leaves nothing to show, so resumeShow() returns
        // false.
        assertEquals("{\"300119\":1,\"300123\":1}", adEvents().toString());
        assertFalse(SplashScene.getInstance(mApp).resumeShow());

        // A one-element array lets the anonymous listener hand its result out, since a captured
        // local must be effectively final.
        final CommonAdData[] loaded = new CommonAdData[1];
        AbsAdProvider provider = new FacebookNativeAdProvider(mApp, AdConsts.AdScene.SPLASH_START);
        provider.setAdLoadListener(new AbsAdProvider.AdLoadListener() {
            @Override
            public void onShow(Ad ad) {
            }

            @Override
            public void onClose(Ad ad) {
            }

            @Override
            public void onFailed(AdError adError) {
            }

            @Override
            public void onSuccessful(CommonAdData data) {
                loaded[0] = data;
            }

            @Override
            public void onClick(Ad ad) {
            }
        });
        provider.loadAd();
        // The loaded data is read only after adEvents() has idled the looper, by which point
        // onSuccessful has stored it.
        adEvents();
        assertTrue(loaded[0].isNativeAd);
        assertEquals(AdConsts.AdType.FACEBOOK_NATIVE, loaded[0].adType);
        assertEquals(AdConsts.AdScene.SPLASH_START, loaded[0].adScene);
    }
}
