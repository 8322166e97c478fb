/*
 * Defines the integer event codes used for statistics, in three nested groups. Each group has its
 * own base value, so codes from different groups cannot collide: cumulative counts start at
 * 100000, repeated status events at 200000 and ad events at 300000. Each code is its group's base
 * plus a small offset.
 */
package com.talrabex.android.input.simeji.theme.common.statistic;

/**
 * 統計用の定数クラス
 *
 */
public class StatisticConstant {

    /**
     * 累積カウント統計用の定数クラスです。
     */

    public static class IncreaseConstant {
        /**
         * Base for cumulative counters; the events below use offsets 1 to 7, so their codes run
         * from 100001 to 100007.
         */
        public static final int START_INDEX_INC = 100000;
        public static final int EVENT_APP_LAUNCH = START_INDEX_INC + 1;
        public static final int EVENT_ACTIVATE_CLICK_TO_INSTALL = START_INDEX_INC + 2;
        public static final int EVENT_ACTIVATE_CLICK_TO_APPLY = START_INDEX_INC + 3;
        public static final int EVENT_INSTALL_SIMEJI_KEYBOARD = START_INDEX_INC + 4;

        public static final int EVENT_NO_INSTALL_SIMEJI_KEYBOARD = START_INDEX_INC + 5;
        public static final int EVENT_ON_ACTIVATE_CLICKED = START_INDEX_INC + 6;
        public static final int EVENT_ACTIVATE_CLICK_LAUNCH_KEYBOARD = START_INDEX_INC + 7;

    }

    /**
     * 繰り返しステータス統計用の定数クラスです。
     */

    public static class RepeatConstant {
        /**
         * Base for repeated status events; offsets 1 to 4 give codes 200001 to 200004.
         */
        public static final int START_INDEX_REPEAT = 200000;
        public static final int EVENT_GALLERY_LIST_ITEM_CLICK = START_INDEX_REPEAT + 1;
        public static final int EVENT_SET_DEFAULT_KEYBOARD = START_INDEX_REPEAT + 2;

        /**
         * 他のSimeji拡張製品Apkダウンロード完了イベント.
         */
        public static final int EVENT_DOWNLOAD_OTHER_EXT_APK = START_INDEX_REPEAT + 3;

        /**
         * 他のSimeji拡張製品プロダクトを起動イベント.
         */
        public static final int EVENT_LAUNCH_OTHER_EXT_APK = START_INDEX_REPEAT + 4;
    }

    /**
     * <p>
     * 広告用イベントカウント
     * </p>
     *
     */
    public static class AdConstant {
        /**
         * Base for ad events; offsets in this class start at 107, so the lowest code is 300107 and
         * the highest is 300123.
         */
        public static final int START_INDEX_AD = 300000;
        /**
         * Splash group: request, fill, impression, click and error take consecutive offsets 107 to
         * 111 in that order.
         */
        public static final int INDEX_AD_SPLASH_SPLASH_FB_REQ = START_INDEX_AD + 107;
        public static final int INDEX_AD_SPLASH_SPLASH_FB_FILL = START_INDEX_AD + 108;
        public static final int INDEX_AD_SPLASH_SPLASH_FB_IMP = START_INDEX_AD + 109;
        public static final int INDEX_AD_SPLASH_SPLASH_FB_CLICK = START_INDEX_AD + 110;
        public static final int INDEX_AD_SPLASH_SPLASH_FB_ERROR = START_INDEX_AD + 111;

        /**
         * Request, fill and error share one resume/exit group at 112 to 114; impression and click
         * are counted separately for resume (115, 116) and exit (117, 118).
         */
        public static final int INDEX_AD_SPLASH_RESUME_EXIT_FB_REQ = START_INDEX_AD + 112;
        public static final int INDEX_AD_SPLASH_RESUME_EXIT_FB_FILL = START_INDEX_AD + 113;
        public static final int INDEX_AD_SPLASH_RESUME_EXIT_FB_ERROR = START_INDEX_AD + 114;
        public static final int INDEX_AD_SPLASH_RESUME_FB_IMP = START_INDEX_AD + 115;
        public static final int INDEX_AD_SPLASH_RESUME_FB_CLICK = START_INDEX_AD + 116;

        public static final int INDEX_AD_SPLASH_EXIT_FB_IMP = START_INDEX_AD + 117;
        public static final int INDEX_AD_SPLASH_EXIT_FB_CLICK = START_INDEX_AD + 118;

        /**
         * Click group: request, fill, impression, click and error at offsets 119 to 123, in the
         * same order as the splash group.
         */
        public static final int INDEX_AD_SPLASH_CLICK_FB_REQ = START_INDEX_AD + 119;
        public static final int INDEX_AD_SPLASH_CLICK_FB_FILL = START_INDEX_AD + 120;
        public static final int INDEX_AD_SPLASH_CLICK_FB_IMP = START_INDEX_AD + 121;
        public static final int INDEX_AD_SPLASH_CLICK_FB_CLICK = START_INDEX_AD + 122;
        public static final int INDEX_AD_SPLASH_CLICK_FB_ERROR = START_INDEX_AD + 123;

    }
}
