/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): an
 * interstitial that has nothing to fetch. A load reports loaded on the main looper, show reports
 * displayed, destroy ends it. A load fails when the placement id is not of the form
 * digits_digits, or when a test has called failNextLoad.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static AdError sNextError;

    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    /**
     * For tests: the next load reports this error.
     */
    public static void failNextLoad(AdError error) {
        sNextError = error;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        final AdError error = mPlacementId == null || !mPlacementId.matches("\\d+_\\d+")
                ? new AdError("Invalid placement id: " + mPlacementId) : sNextError;
        sNextError = null;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (error != null) {
                    mListener.onError(InterstitialAd.this, error);
                } else {
                    mLoaded = true;
                    mListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        if (!mLoaded || mListener == null) {
            return false;
        }
        mLoaded = false;
        mListener.onInterstitialDisplayed(this);
        return true;
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }
}
