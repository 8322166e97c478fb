/*
 * Starts the app-wide services when the process is created. It first publishes itself in the
 * static instance field. It then sets up the shared network layer, then the Fresco image pipeline
 * built on that layer's OkHttp client, then the statistics manager. Last, it schedules a repeating
 * broadcast alarm. The order matters: Fresco needs NetworkUtils to be initialized before
 * getOkHttpClient is called, and Constants reads App.instance in its static initializers, so
 * instance must be assigned before anything touches Constants.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.Utils;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;
import com.baidu.simeji.common.network.NetworkUtils;
import com.baidu.simeji.common.statistic.StatisticConfig;
import com.baidu.simeji.common.statistic.StatisticManager;
import com.baidu.simeji.common.util.FileUtils;
import com.baidu.simeji.common.util.WorkerThreadPool;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;

public class App extends Application {

    /**
     * Assigned at the start of onCreate. Constants uses it while it initializes, so Constants must
     * not be loaded earlier in the process.
     */
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initNetwork();
        initFresco();
        initStatistic();
        Intent intent = new Intent("GlobalExtApk.AlarmReceiver");
        // Request code 0 with FLAG_UPDATE_CURRENT resolves to an equal PendingIntent on every
        // launch, so the cancel below removes an alarm left by an earlier process before a new one
        // is set.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The repeating alarm fires first at the current elapsedRealtime, so immediately, then
        // every 1000*60*60*2 = 7,200,000 ms, and wakes the device.
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // cancel any previously scheduled alarm
        am.cancel(pi);
        // two hours  1000 * 60 * 60 * 2
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 1000 * 60 * 60 * 2, pi);
    }

    private void initNetwork() {
        // The user id is the one persisted by Utils.getUserId, so network traffic and statistics
        // report the same id.
        NetworkUtils.InitInfo info = new NetworkUtils.InitInfo();
        info.context = this;
        info.debug = false;
        info.userId = Utils.getUserId(this);
        info.trafficDir = "traffic";
        info.appVersion = 1;
        NetworkUtils.init(info);
    }

    private void initFresco() {
        // The disk cache is capped at 10485760 bytes (10 MiB) for normal, low and very low disk
        // space alike, so it never shrinks when storage runs short.
        Fresco.initialize(this,
                OkHttpImagePipelineConfigFactory.newBuilder(this, NetworkUtils.getOkHttpClient())
                        .setDownsampleEnabled(true)
                        .setMainDiskCacheConfig(
                                DiskCacheConfig.newBuilder(this)
                                        .setBaseDirectoryPath(FileUtils.buildMainCachePath(this))
                                        .setMaxCacheSize(10485760L)
                                        .setMaxCacheSizeOnLowDiskSpace(10485760L)
                                        .setMaxCacheSizeOnVeryLowDiskSpace(10485760L)
                                        .build())
                        .build());
    }

    public void initStatistic(){
        // Reading Constants.PRODUCT below triggers Constants initialization, which relies on
        // instance already being set in onCreate.
        StatisticConfig.Builder builder = new StatisticConfig.Builder();
        String uuId = Utils.getUserId(App.this);
        builder
                .setUuid(uuId)
                .setVersion("v1.0")
                .setPackageName("com.talrabex.android.input.simeji.global.sticker.food")
                .setExecutor(WorkerThreadPool.getInstance())
                .setDebug(false)
                .setUuUrl("")
                .setActionUrl(StatisticUtil.ACTION_SERVER)
                .setProduct(Constants.PRODUCT);
        StatisticManager.init(builder.build());
    }
}
