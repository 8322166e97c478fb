package com.talrabex.android.input.simeji.theme.common.statistic;

import android.content.Context;

import com.baidu.simeji.common.statistic.StatisticManager;

/**
 * The app's events, handed on to the statistics library that App configures. Each event is sent
 * as it comes, until batch mode makes them wait for sendRealLog.
 */
public class StatisticUtil {

    public static final String ACTION_SERVER = "https://global-api.example/smallapp/statistic/androidI18n/action?";

    private static boolean sBatchMode = false;

    /**
     * Counts a cumulative event, one of the StatisticConstant.IncreaseConstant ids.
     */
    public static void onEvent(int id) {
        // Sent straight away unless batch mode is on.
        StatisticManager.onCountEvent(id);
        sendIfNotBatched();
    }

    /**
     * Records a repeat event with its value, one of the StatisticConstant.RepeatConstant ids.
     */
    public static void onEvent(int id, String value) {
        StatisticManager.onRepeatEvent(id, value);
        sendIfNotBatched();
    }

    /**
     * Nothing in this class turns batch mode off. From then on, events wait for sendRealLog with
     * force set.
     */
    public static void enableBatchMode() {
        sBatchMode = true;
    }

    /**
     * Sends the waiting events now when force, else only outside batch mode.
     */
    public static void sendRealLog(Context context, boolean force) {
        if (force || !sBatchMode) {
            StatisticManager.sendLog();
        }
    }

    private static void sendIfNotBatched() {
        if (!sBatchMode) {
            StatisticManager.sendLog();
        }
    }
}
