/*
 * Keeps one app-wide holder for interstitial ads. preloadAd creates a Facebook interstitial
 * provider for a scene and starts its load, and a successful load stores the ad in mCacheAd.
 * resumeShow and interceptBackPress report whether an ad is waiting, and showCacheAd takes it and
 * shows it. The impression is logged under the scene that AdUtils.getRealScene gives when the ad
 * is shown, so isExit decides between resume and exit. releaseAll cleans every provider created
 * since the last release and drops the kept ad.
 */
package com.talrabex.android.input.simeji.theme.ad.scene;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.App;
import com.talrabex.android.input.simeji.theme.ad.AdConsts;
import com.talrabex.android.input.simeji.theme.ad.AdLog;
import com.talrabex.android.input.simeji.theme.ad.AdUtils;
import com.talrabex.android.input.simeji.theme.ad.CommonAdData;
import com.talrabex.android.input.simeji.theme.ad.provider.AbsAdProvider;
import com.talrabex.android.input.simeji.theme.ad.provider.FacebookInterstitialAdProvider;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Interstitials around the app's start, return, exit and apply: one ad is loaded ahead and kept
 * until a screen asks for it.
 */
public class SplashScene {

    /**
     * Set by the main screen while the app is being left, so that the ad shown then counts as the
     * exit scene.
     */
    public static boolean isExit = false;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SplashScene sInstance;

    private final Context mContext;
    private final List<AbsAdProvider> mProviders = new ArrayList<AbsAdProvider>();
    private WeakReference<Activity> mActivityRef;
    /**
     * Only the latest successful load is kept, so a later success replaces an earlier ad that was
     * never shown.
     */
    private CommonAdData mCacheAd;

    private SplashScene(Context context) {
        // The application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized SplashScene getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SplashScene(context);
        }
        return sInstance;
    }

    /**
     * Ads run only when a placement id is set.
     */
    public static boolean filter() {
        return !TextUtils.isEmpty(App.instance.getResources().getString(R.string.fb_pid));
    }

    public void setActivity(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }

    public void removeActivity() {
        mActivityRef = null;
    }

    public void preloadAd(final AdConsts.AdScene adScene) {
        AbsAdProvider provider = new FacebookInterstitialAdProvider(mContext, adScene);
        provider.setAdLoadListener(new AbsAdProvider.AdLoadListener() {
            @Override
            public void onShow(Ad ad) {
                // The scene is resolved when the ad is shown, not when it was loaded, so a resume
                // ad counts as exit if isExit has been set by then.
                AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.IMP, AdUtils.getRealScene(adScene));
            }

            @Override
            public void onClose(Ad ad) {
            }

            @Override
            public void onFailed(AdError adError) {
            }

            @Override
            public void onSuccessful(CommonAdData data) {
                mCacheAd = data;
            }

            @Override
            public void onClick(Ad ad) {
            }
        });
        // Kept so that releaseAll can clean it; the list grows by one on each preload until then.
        mProviders.add(provider);
        provider.loadAd();
    }

    public boolean resumeShow() {
        return mCacheAd != null;
    }

    public boolean interceptBackPress() {
        return mCacheAd != null;
    }

    /**
     * Shows the kept ad once; it is gone from the cache afterwards.
     */
    public void showCacheAd() {
        if (mCacheAd != null && mCacheAd.adData instanceof InterstitialAd) {
            InterstitialAd ad = (InterstitialAd) mCacheAd.adData;
            // Cleared before show, so a second call cannot show the same ad again.
            mCacheAd = null;
            ad.show();
        }
    }

    public void releaseAll() {
        for (AbsAdProvider provider : mProviders) {
            provider.clean();
        }
        mProviders.clear();
        mCacheAd = null;
    }
}
