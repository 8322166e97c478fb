package com.talrabex.android.input.simeji.theme.ad;

/**
 * Names for where an ad shows, what kind it is, and which step is counted.
 */
public class AdConsts {

    /**
     * Where an ad is shown: on the splash, when the app comes back, when it is left, and after an
     * apply.
     */
    public enum AdScene {
        SPLASH_START,
        SPLASH_RESUME,
        SPLASH_EXIT,
        CLICK_ACTIVE
    }

    /**
     * CommonAdData.adType holds one of these.
     */
    public enum AdType {
        FACEBOOK_INTERSTITIAL,
        FACEBOOK_NATIVE
    }

    /**
     * The steps counted for each scene; AdLog turns each scene and step into one event id.
     */
    public enum AdLogOperation {
        REQ,
        FILL,
        IMP,
        CLICK,
        ERROR
    }
}
