package com.talrabex.android.input.simeji.theme.common.data.provider;

import android.content.Context;

import com.talrabex.android.input.simeji.theme.common.CommonSharePreference;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.UrlConstant;
import com.talrabex.android.input.simeji.theme.common.data.observer.DataObserver;

import org.json.JSONObject;

/**
 * Asks the server for the oldest keyboard version this pack works with, and stores it for
 * Utils.checkSimejiVersionBelow.
 */
public class GallerySupportVersionProvider {

    /**
     * A failed answer, or one without the version, leaves the stored minimum as it was.
     */
    public static void checkSupportVersion(final Context context) {
        // Keyed by this app's package name appended to the url.
        GalleryOnlineProvider.fetch(UrlConstant.SUPPORT_VERSION_URL + context.getPackageName(), new DataObserver<JSONObject>() {
            @Override
            public void onDataChanged(JSONObject data) {
                if (data != null && data.has(Constants.SIMEJI_MIN_SUPPORT_VERSION)) {
                    CommonSharePreference.saveInt(context, Constants.KEY_SUPPORT_KEYBOARD_MIN_VERSION,
                            data.optInt(Constants.SIMEJI_MIN_SUPPORT_VERSION));
                }
            }
        });
    }
}
