/*
 * Stand-in for the keyboard maker's common library (not served): its network setup, holding the
 * one OkHttp client that the app and Fresco share. When the system property server.url is set
 * (e.g. http://127.0.0.1:8080), each request of that client goes to its scheme, host and port,
 * path and query kept; it is read per request, and unset it changes nothing.
 */
package com.baidu.simeji.common.network;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("server.url");
                        if (server != null) {
                            HttpUrl to = HttpUrl.parse(server);
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            init(new InitInfo());
        }
        return sClient;
    }
}
