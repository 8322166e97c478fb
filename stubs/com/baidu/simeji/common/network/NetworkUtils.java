/*
 * Stand-in for the keyboard maker's common library (not served): its network setup, holding the
 * one OkHttp client that the app and Fresco share.
 */
package com.baidu.simeji.common.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkUtils {

    private static OkHttpClient sClient;

    public static class InitInfo {
        public Context context;
        public boolean debug;
        public String userId;
        public String trafficDir;
        public int appVersion;
    }

    public static synchronized void init(InitInfo info) {
        sClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            init(new InitInfo());
        }
        return sClient;
    }
}
