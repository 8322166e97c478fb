package com.talrabex.android.input.simeji.theme.ad;

/**
 * A loaded ad as a provider hands it on: adData is the SDK's ad object.
 */
public class CommonAdData {
    public boolean isNativeAd;
    public AdConsts.AdType adType;
    public AdConsts.AdScene adScene;
    /**
     * SplashScene shows it only when it is an InterstitialAd.
     */
    public Object adData;
}
