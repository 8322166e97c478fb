/*
 * Logs ad messages under one tag and turns each ad event, given as a scene and an operation, into
 * a statistics id that is counted. splashAdLog gets the id from getEventId, writes a log line with
 * it and passes it to StatisticUtil.onEvent. getEventId picks the five ids that belong to the
 * scene, and pick returns the one for the operation.
 */
package com.talrabex.android.input.simeji.theme.ad;

import android.content.Context;
import android.util.Log;

import com.talrabex.android.input.simeji.theme.common.statistic.StatisticConstant.AdConstant;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;

public class AdLog {
    private static final String TAG = "AdLog";

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Counts the ad event under the AdConstant id of its scene and operation.
     */
    public static void splashAdLog(Context context, AdConsts.AdLogOperation operation, AdConsts.AdScene adScene) {
        // For example, IMP on SPLASH_EXIT resolves to INDEX_AD_SPLASH_EXIT_FB_IMP. REQ on
        // SPLASH_EXIT resolves to INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ, which is the same id as REQ
        // on SPLASH_RESUME.
        int id = getEventId(operation, adScene);
        logI(adScene + " " + operation + " -- " + id);
        // StatisticUtil's batch mode decides whether the count is sent at once or waits.
        StatisticUtil.onEvent(id);
    }

    private static int getEventId(AdConsts.AdLogOperation operation, AdConsts.AdScene adScene) {
        switch (adScene) {
            case SPLASH_START:
                return pick(operation, AdConstant.INDEX_AD_SPLASH_SPLASH_FB_REQ, AdConstant.INDEX_AD_SPLASH_SPLASH_FB_FILL,
                        AdConstant.INDEX_AD_SPLASH_SPLASH_FB_IMP, AdConstant.INDEX_AD_SPLASH_SPLASH_FB_CLICK,
                        AdConstant.INDEX_AD_SPLASH_SPLASH_FB_ERROR);
            // Resume and exit share their request, fill and error ids, so only impressions and
            // clicks are counted separately for these two scenes.
            case SPLASH_RESUME:
                return pick(operation, AdConstant.INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ, AdConstant.INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL,
                        AdConstant.INDEX_AD_SPLASH_RESUME_FB_IMP, AdConstant.INDEX_AD_SPLASH_RESUME_FB_CLICK,
                        AdConstant.INDEX_AD_SPLASH_RESUME_EXIT_FB_ERROR);
            case SPLASH_EXIT:
                return pick(operation, AdConstant.INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ, AdConstant.INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL,
                        AdConstant.INDEX_AD_SPLASH_EXIT_FB_IMP, AdConstant.INDEX_AD_SPLASH_EXIT_FB_CLICK,
                        AdConstant.INDEX_AD_SPLASH_RESUME_EXIT_FB_ERROR);
            case CLICK_ACTIVE:
                return pick(operation, AdConstant.INDEX_AD_SPLASH_CLICK_FB_REQ, AdConstant.INDEX_AD_SPLASH_CLICK_FB_FILL,
                        AdConstant.INDEX_AD_SPLASH_CLICK_FB_IMP, AdConstant.INDEX_AD_SPLASH_CLICK_FB_CLICK,
                        AdConstant.INDEX_AD_SPLASH_CLICK_FB_ERROR);
            // The four scenes in AdConsts each have a case above, so a scene added to the enum
            // without a case here makes every log of it throw.
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Returns one of the five ids passed in, which must come in the order req, fill, imp, click,
     * error.
     */
    private static int pick(AdConsts.AdLogOperation operation, int req, int fill, int imp, int click, int error) {
        switch (operation) {
            case REQ:
                return req;
            case FILL:
                return fill;
            case IMP:
                return imp;
            case CLICK:
                return click;
            case ERROR:
                return error;
            default:
                throw new IllegalArgumentException();
        }
    }
}
