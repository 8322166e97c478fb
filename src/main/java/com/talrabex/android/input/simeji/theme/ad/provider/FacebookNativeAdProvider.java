/*
 * Requests a Facebook Audience Network native ad for one ad scene and forwards its events to the
 * mAdLoadListener held by AbsAdProvider. It mirrors the interstitial provider. loadAd discards any
 * earlier ad, reads the fb_pid resource and requests only for a non-empty id other than "test".
 * The listener logs REQ, FILL, ERROR and CLICK through AdLog. A successful load is reported as
 * CommonAdData with isNativeAd true and type FACEBOOK_NATIVE. clean destroys the ad and detaches
 * the listener.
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
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

public class FacebookNativeAdProvider extends AbsAdProvider{

    /**
     * Null until a load with a usable id, replaced on each loadAd, and cleared by clean.
     */
    NativeAd mNativeAd;

    public FacebookNativeAdProvider(Context context, AdConsts.AdScene adScene) {
        super(context, adScene);
        init();
    }

    private void init() {
    }

    @Override
    public void loadAd() {
        // Destroying the old instance first, together with the identity check in onAdLoaded, keeps
        // a late result from an earlier request from being reported.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        String fbPid = mContext.getResources().getString(R.string.fb_pid);
        AdLog.logI("Facebook PID -- " + fbPid);
        // An empty or "test" placement id skips the request entirely, and the listener then
        // receives no callback at all.
        if (!TextUtils.isEmpty(fbPid) && !"test".equals(fbPid)) {

            mNativeAd = new NativeAd(mContext, fbPid);
            mNativeAd.setAdListener(new InterstitialAdListener() {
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
                    // ERROR is logged before, and independently of, the listener check.
                    AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.ERROR, mAdScene);
                    if (mAdLoadListener != null) {
                        mAdLoadListener.onFailed(adError);
                    }
                    AdLog.logE("Error -- " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Only the ad currently held in mNativeAd is reported, and FILL is logged only
                    // when a listener is present.
                    if (mAdLoadListener != null && ad == mNativeAd) {
                        CommonAdData data = new CommonAdData();
                        data.isNativeAd = true;
                        data.adType = AdConsts.AdType.FACEBOOK_NATIVE;
                        data.adScene = mAdScene;
                        data.adData = ad;
                        AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.FILL, mAdScene);
                        mAdLoadListener.onSuccessful(data);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (mAdLoadListener != null) {
                        // Click logging maps the scene through AdUtils.getRealScene; the other log
                        // events use the raw mAdScene.
                        AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.CLICK, AdUtils.getRealScene(mAdScene));
                        mAdLoadListener.onClick(ad);
                    }
                }
            });
            mNativeAd.loadAd();
            AdLog.splashAdLog(mContext, AdConsts.AdLogOperation.REQ, mAdScene);
        }
    }

    @Override
    public boolean filter() {
        // Always true, so the provider is never filtered out.
        return true;
    }

    @Override
    public void clean() {
        // Releases the ad first, then detaches the listener through the inherited
        // removeAdListener.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        removeAdListener();
    }
}
