/*
 * Base for an ad source bound to one context and one scene. A subclass loads its ad in loadAd and
 * reports results and user actions to whatever AdLoadListener is set at the moment of the call.
 */
package com.talrabex.android.input.simeji.theme.ad.provider;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.ad.AdConsts;
import com.talrabex.android.input.simeji.theme.ad.CommonAdData;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * One ad source for one scene; what it loads and what the user does with it go to
 * mAdLoadListener.
 */
public abstract class AbsAdProvider {

    protected Context mContext;
    protected AdConsts.AdScene mAdScene;
    /**
     * This is null until setAdLoadListener is called and null again after removeAdListener.
     */
    protected AdLoadListener mAdLoadListener;

    public AbsAdProvider(Context context, AdConsts.AdScene adScene) {
        mContext = context;
        mAdScene = adScene;
    }

    public void setAdLoadListener(AdLoadListener listener) {
        mAdLoadListener = listener;
    }

    public void removeAdListener() {
        mAdLoadListener = null;
    }

    public abstract void loadAd();

    public abstract boolean filter();

    public abstract void clean();

    public interface AdLoadListener {
        void onShow(Ad ad);

        void onClose(Ad ad);

        void onFailed(AdError adError);

        void onSuccessful(CommonAdData data);

        void onClick(Ad ad);
    }
}
