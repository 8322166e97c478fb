/*
 * Stand-in for the keyboard maker's common library (not served): the statistics library. It keeps
 * the events per id and posts them as JSON to the configured action url on the configured
 * executor; events whose sending failed wait for the next send.
 */
package com.baidu.simeji.common.statistic;

import com.baidu.simeji.common.network.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StatisticManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static StatisticConfig sConfig;
    private static Map<Integer, Integer> sCounts = new LinkedHashMap<Integer, Integer>();
    private static List<JSONObject> sRepeats = new ArrayList<JSONObject>();

    public static synchronized void init(StatisticConfig config) {
        sConfig = config;
    }

    public static synchronized void onCountEvent(int id) {
        Integer count = sCounts.get(id);
        sCounts.put(id, count == null ? 1 : count + 1);
    }

    public static synchronized void onRepeatEvent(int id, String value) {
        try {
            sRepeats.add(new JSONObject().put("id", id).put("value", value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Takes the waiting events and posts them; on a failure they are put back.
     */
    public static void sendLog() {
        final StatisticConfig config;
        final Map<Integer, Integer> counts;
        final List<JSONObject> repeats;
        synchronized (StatisticManager.class) {
            if (sConfig == null || (sCounts.isEmpty() && sRepeats.isEmpty())) {
                return;
            }
            config = sConfig;
            counts = sCounts;
            repeats = sRepeats;
            sCounts = new LinkedHashMap<Integer, Integer>();
            sRepeats = new ArrayList<JSONObject>();
        }
        config.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!post(config, counts, repeats)) {
                    putBack(counts, repeats);
                }
            }
        });
    }

    private static boolean post(StatisticConfig config, Map<Integer, Integer> counts, List<JSONObject> repeats) {
        try {
            JSONObject countJson = new JSONObject();
            for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
                countJson.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            JSONObject body = new JSONObject()
                    .put("uuid", config.uuid)
                    .put("product", config.product)
                    .put("version", config.version)
                    .put("package", config.packageName)
                    .put("count", countJson)
                    .put("repeat", new JSONArray(repeats));
            Request request = new Request.Builder()
                    .url(config.actionUrl)
                    .post(RequestBody.create(JSON, body.toString()))
                    .build();
            Response response = NetworkUtils.getOkHttpClient().newCall(request).execute();
            response.body().close();
            return response.isSuccessful();
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return false;
        }
    }

    private static synchronized void putBack(Map<Integer, Integer> counts, List<JSONObject> repeats) {
        for (Map.Entry<Integer, Integer> entry : sCounts.entrySet()) {
            Integer count = counts.get(entry.getKey());
            counts.put(entry.getKey(), count == null ? entry.getValue() : count + entry.getValue());
        }
        repeats.addAll(sRepeats);
        sCounts = counts;
        sRepeats = repeats;
    }
}
