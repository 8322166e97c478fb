package com.talrabex.android.input.simeji.theme.ad;

import com.talrabex.android.input.simeji.theme.ad.scene.SplashScene;

public class AdUtils {

    /**
     * The resume ad shown while the app is being left counts as the exit scene.
     */
    public static AdConsts.AdScene getRealScene(AdConsts.AdScene adScene) {
        // SplashScene calls this when the ad is shown, so isExit at that moment decides the scene,
        // not its value at load.
        if (adScene == AdConsts.AdScene.SPLASH_RESUME && SplashScene.isExit) {
            return AdConsts.AdScene.SPLASH_EXIT;
        }
        return adScene;
    }
}
