/*
 * Splash screen that sets language- and type-specific text, preloads data and a splash ad, then
 * moves on to MainActivity after a fixed delay. onStart posts PreloadRunnable for that delay, plus
 * a chain of UpdateProgressRunnable steps that fill the progress bar in fifths of the delay. Both
 * runnables hold the activity weakly and run on the shared main-looper sHandler. finishAndStart,
 * guarded by the static isRunning flag, starts MainActivity and finishes the splash at most once
 * per onCreate. onStop clears every pending post on sHandler, so the move to MainActivity happens
 * only if the activity stays started for the whole delay.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.sticker.food.R;
import com.talrabex.android.input.simeji.theme.ad.AdConsts;
import com.talrabex.android.input.simeji.theme.ad.scene.SplashScene;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.FrescoUtil;
import com.talrabex.android.input.simeji.theme.common.UrlConstant;
import com.talrabex.android.input.simeji.theme.common.data.provider.GalleryOnlineProvider;
import com.talrabex.android.input.simeji.theme.common.data.provider.GallerySupportVersionProvider;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticConstant;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity {

    /**
     * Used when no ad id is set; AD_SPLASH_TIME replaces it when R.string.fb_pid is non-empty.
     */
    public static final long DEFAULT_SPLASH_TIME = 1500L;
    public static final long AD_SPLASH_TIME = 4000L;
    private ProgressBar mProgressBar;
    /**
     * Static and shared by every instance; onCreate sets it and finishAndStart clears it, after
     * which a late runnable neither adds progress nor starts MainActivity a second time.
     */
    private static boolean isRunning = true;
    /**
     * Public, static and on the main looper; removeCallbacksAndMessages(null) in onStop drops
     * everything posted on it, not only this activity's runnables.
     */
    public static Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Interval between progress steps, equal to delay / 5: 300 ms for 1500 and 800 ms for 4000.
     */
    private long mProgressUpdateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isRunning = true;
        initAd();
        TextView desc = (TextView) findViewById(R.id.desc_text);
        TextView bottom = (TextView) findViewById(R.id.bottom_text);
        // Each package type has its own description text in both languages, and any other type
        // throws.
        if (Constants.INPUT_TYPE_JA) {
            switch (Constants.CUR_PACKAGE_TYPE) {
                case Constants.PACKAGE_TYPE_THEME:
                    desc.setText(getResources().getString(R.string.splash_desc_text_ja));
                    break;
                case Constants.PACKAGE_TYPE_STICKER:
                    desc.setText(getResources().getString(R.string.splash_desc_text_ja_sticker));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            bottom.setText(R.string.splash_bottom_text_ja);
        } else {
            switch (Constants.CUR_PACKAGE_TYPE) {
                case Constants.PACKAGE_TYPE_THEME:
                    desc.setText(getResources().getString(R.string.splash_desc_text));
                    break;
                case Constants.PACKAGE_TYPE_STICKER:
                    desc.setText(getResources().getString(R.string.splash_desc_text_sticker));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            bottom.setText(R.string.splash_bottom_text);
        }
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // A maximum of 100 matches the clamp in UpdateProgressRunnable, which adds 20 per step.
        mProgressBar.setMax(100);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // These preloads run on every onStart, restarts included; the version check runs only
        // outside the Japanese input type.
        GalleryOnlineProvider.preload(getApplicationContext(), UrlConstant.GALLERY_ONLINE_SERVER);
        if (!Constants.INPUT_TYPE_JA) {
            GallerySupportVersionProvider.checkSupportVersion(getApplicationContext());
        }
        String adId = getResources().getString(R.string.fb_pid);
        long delay = DEFAULT_SPLASH_TIME;
        // A non-empty ad id lengthens the wait from 1500 to 4000 ms.
        if (!TextUtils.isEmpty(adId)) {
            delay = AD_SPLASH_TIME;
        }
        sHandler.postDelayed(new PreloadRunnable(this), delay);
        // Progress restarts at 20 on each onStart. With 1500 ms, steps at 300, 600, 900 and 1200
        // ms raise it to 40, 60, 80 and 100, all before PreloadRunnable fires at 1500.
        mProgressBar.setProgress(20);
        mProgressUpdateTime = delay / 5;
        sHandler.postDelayed(new UpdateProgressRunnable(this), mProgressUpdateTime);
        SimpleDraweeView splashGif = (SimpleDraweeView) findViewById(R.id.splash_animation);
        Uri uri = Uri.parse("res:///2131099650");
        FrescoUtil.showImage(splashGif, uri, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticUtil.enableBatchMode();
        StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_APP_LAUNCH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticUtil.sendRealLog(this, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels both the pending transition and the progress chain; if the activity starts
        // again, onStart posts them afresh with the full delay.
        sHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs only when SplashScene.filter() passes. isExit is reset because MainActivity's
     * onBackPressed sets it, and the scene gets this activity before the SPLASH_START preload.
     */
    private void initAd() {
        SplashScene splashScene = SplashScene.getInstance(getApplicationContext());
        if (SplashScene.filter()) {
            SplashScene.isExit = false;
            splashScene.setActivity(this);
            splashScene.preloadAd(AdConsts.AdScene.SPLASH_START);
        }
    }

    /**
     * A cleared reference, or isRunning already false, makes this a no-op. MainActivity is started
     * before the splash finishes, and isRunning is cleared last, so any second call does nothing.
     */
    public static void finishAndStart(WeakReference<SplashActivity> splashActivityRef) {
        SplashActivity splashActivity = splashActivityRef.get();
        if (splashActivity != null && isRunning) {
            MainActivity.start(splashActivity);
            if (!splashActivity.isFinishing()) {
                splashActivity.finish();
            }
            // Detaches this activity from the splash scene that initAd handed it to.
            SplashScene.getInstance(splashActivity).removeActivity();
            isRunning = false;
        }
    }

    public static class PreloadRunnable implements Runnable {

        /**
         * Held weakly so the runnable, waiting on the static handler, does not keep the activity
         * reachable.
         */
        private WeakReference<SplashActivity> mActivityRef;

        public PreloadRunnable(SplashActivity activity) {
            mActivityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void run() {
            SplashActivity activity = mActivityRef.get();
            if (activity != null) {
                Context context = activity.getApplicationContext();
                if (context != null) {
                    finishAndStart(mActivityRef);
                }
            }
        }
    }

    public static class UpdateProgressRunnable implements Runnable {

        private WeakReference<SplashActivity> mActivityRef;

        public UpdateProgressRunnable(SplashActivity activity) {
            mActivityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void run() {
            SplashActivity activity = mActivityRef.get();
            if (activity != null && activity.mProgressBar != null) {
                int progress = activity.mProgressBar.getProgress();
                // Stops once the bar is full or the splash has finished; each step posts a new
                // runnable instead of reposting this one.
                if (isRunning && progress < activity.mProgressBar.getMax()) {
                    progress += 20;
                    activity.mProgressBar.setProgress(progress > 100 ? 100 : progress);
                    sHandler.postDelayed(new UpdateProgressRunnable(activity),
                            activity.mProgressUpdateTime);
                }
            }
        }
    }
}
