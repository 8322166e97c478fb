/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a native ad,
 * loaded and reported as the interstitial stand-in is.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends InterstitialAd {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
