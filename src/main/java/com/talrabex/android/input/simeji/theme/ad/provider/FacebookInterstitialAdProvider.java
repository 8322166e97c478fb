/*
 * Requests a Facebook Audience Network interstitial for one ad scene and forwards its lifecycle to
 * the mAdLoadListener held by AbsAdProvider. loadAd discards any previous ad and reads the
 * placement id from the fb_pid string resource. It issues a request only when that id is non-empty
 * and not "test". The callbacks log REQ, FILL, ERROR and CLICK events through AdLog and pass show,
 * close, failure, click and success to the listener. clean destroys the ad and detaches the
 * listener.
 */
package com.talrabex.android.input.simeji.theme.ad.provider;

import android.content.Context;
import android.text.TextUtils;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.ad.AdConsts;
import com.talrabex.android.input.simeji.theme.ad.AdLog;
import com.talrabex.android.input.simeji.theme.ad.AdUtils;
import com.talrabex.android.input.simeji.theme.ad.CommonAdData;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialAdProvider extends AbsAdProvider {

    /**
     * Null until a load with a usable id, replaced on each loadAd, and set back to null by clean.
     */
    InterstitialAd mInterstitialAd;

    public FacebookInterstitialAdProvider(Context context, AdConsts.AdScene adScene) {
        super(context, adScene);
        init();
    }

    private void init() {
    }

    @Override
    public void loadAd() {
        // Only one ad instance is kept alive. onAdLoaded compares against this field, so a late
        // success from a replaced instance is ignored.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        String fbPid = mContext.getResources().getString(R.string.fb_pid);
        AdLog.logI("Facebook PID -- " + fbPid);
        // With an empty or "test" id nothing is requested and no callback will ever arrive, so the
        // listener hears neither success nor failure.
        if (!TextUtils.isEmpty(fbPid) && !"test".equals(fbPid)) {
            mInterstitialAd = new InterstitialAd(mContext, fbPid);
            mInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onShow(ad);
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onClose(ad);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // ERROR is logged whether or not a listener is attached.
                    AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.ERROR, mAdScene);
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onFailed(adError);
                    }
                    AdLog.logE("Error -- " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Success and the FILL log happen only while a listener is set and the loaded
                    // ad is still the current instance.
                    if (mAdLoadListener != null && ad == mInterstitialAd) {
                        CommonAdData data = new CommonAdData();
                        data.isNativeAd = false;
                        data.adType = AdConsts.AdType.FACEBOOK_INTERSTITIAL;
                        data.adScene = mAdScene;
                        data.adData = ad;
                        AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.FILL, mAdScene);
                        mAdLoadListener.onSuccessful(data);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (mAdLoadListener != null) {
                        // Clicks are logged under AdUtils.getRealScene(mAdScene), whereas REQ,
                        // FILL and ERROR use mAdScene directly.
                        AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.CLICK, AdUtils.getRealScene(mAdScene));
                        mAdLoadListener.onClick(ad);
                    }
                }
            });
            mInterstitialAd.loadAd();
            AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.REQ, mAdScene);
        }
    }

    @Override
    public boolean filter() {
        // Always returns true, so this provider never excludes itself.
        return true;
    }

    @Override
    public void clean() {
        // Destroys the ad before detaching the listener through the inherited removeAdListener. A
        // later loadAd can create a fresh instance.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        removeAdListener();
    }
}
