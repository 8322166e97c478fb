package com.talrabex.android.input.simeji.theme.common.data.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talrabex.android.input.simeji.theme.common.data.observer.DataObserver;
import com.baidu.simeji.common.network.NetworkUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Pages of an online list, asked for as url + "page=" + n.
 */
public class GalleryOnlineProvider extends TabDataProvider {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * First pages fetched ahead by the splash, by list url; touched on the main thread only.
     */
    private static final Map<String, JSONObject> sPreloaded = new HashMap<String, JSONObject>();

    private final String mUrl;

    public GalleryOnlineProvider(String url) {
        mUrl = url;
    }

    /**
     * Fetches the first page of the list ahead; the next provider for that url uses it once.
     */
    public static void preload(Context context, final String url) {
        fetch(url + "page=1", new DataObserver<JSONObject>() {
            @Override
            public void onDataChanged(JSONObject data) {
                if (data != null) {
                    sPreloaded.put(url, data);
                }
            }
        });
    }

    @Override
    public void refreshData(int page) {
        // remove makes the preloaded page count once; a later refresh of page 1 goes to the
        // network.
        final JSONObject preloaded = page == 1 ? sPreloaded.remove(mUrl) : null;
        if (preloaded != null) {
            // Posted rather than called directly, so observers always hear after refreshData
            // returns, as on the network path.
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataChanged(preloaded);
                }
            });
            return;
        }
        fetch(mUrl + "page=" + page, new DataObserver<JSONObject>() {
            @Override
            public void onDataChanged(JSONObject data) {
                notifyDataChanged(data);
            }
        });
    }

    /**
     * Gets the JSON answer at url off the main thread; the callback gets it, or null when the
     * request or the answer failed, on the main thread.
     */
    static void fetch(String url, final DataObserver<JSONObject> callback) {
        Request request = new Request.Builder().url(url).build();
        NetworkUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject data = null;
                ResponseBody body = response.body();
                try {
                    if (response.isSuccessful()) {
                        data = new JSONObject(body.string());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed on every path, including when string() or parsing throws.
                    body.close();
                }
                deliver(callback, data);
            }
        });
    }

    /**
     * Every callback from fetch goes through here, so each one runs on the main thread.
     */
    private static void deliver(final DataObserver<JSONObject> callback, final JSONObject data) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataChanged(data);
            }
        });
    }
}
