package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;
import com.baidu.simeji.common.statistic.StatisticConfig;
import com.baidu.simeji.common.statistic.StatisticManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * What the tests share: waiting for the app's background work, playing the keyboard's part, and
 * reading back the events that the statistics library sends.
 */
public class TestHelper {

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with a 20 ms sleep make the ten seconds. The looper is idled before each
        // check, so callbacks that background work posted to the main thread have run.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Idling the looper does not advance other threads, such as network calls. The real
            // sleep gives them time to finish.
            Thread.sleep(20);
        }
        // fail throws, so a condition that never holds ends the test here instead of returning
        // quietly.
        fail("timed out");
    }

    /**
     * Installs the keyboard at versionCode, with the launcher activity that the app starts.
     */
    public static void installKeyboard(int versionCode) {
        PackageInfo info = new PackageInfo();
        // Package name and versionCode are the two fields the version checks read. Nothing else of
        // the package is set.
        info.packageName = Constants.SIMEJI_PACKAGE_NAME;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Without a launcher activity, nothing can be started for this package.
        addLauncher(Constants.SIMEJI_PACKAGE_NAME);
    }

    public static void addLauncher(String packageName) {
        // The activity is named after the package, e.g. "com.x" gives "com.x.Main".
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The activity is registered first, so the intent filter is attached to a component the
        // package manager knows.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * Makes the keyboard the current and an enabled input method.
     */
    public static void selectKeyboard() {
        // The value is in component form "package/.Ime", with the class name relative to the
        // package.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, Constants.SIMEJI_PACKAGE_NAME + "/.Ime");
        InputMethodManager imm = (InputMethodManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This list replaces the enabled input methods with this single entry.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(Constants.SIMEJI_PACKAGE_NAME, "Ime", "Keyboard", null)));
    }

    /**
     * A local action endpoint for the statistics library, set as App sets it up but with the
     * sending done at once.
     */
    public static class EventLog {
        public final MockWebServer server = new MockWebServer();
        /**
         * What the endpoint answers.
         */
        public volatile int status = 200;
        /**
         * How many recorded requests sent() has already read. Each request is read only once.
         */
        private int mTaken;

        public EventLog() throws Exception {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // status is read on every request, so setting it between sends changes the
                    // next answer. It is volatile because the server answers on its own thread.
                    return new MockResponse().setResponseCode(status);
                }
            });
            server.start();
            // The executor runs each command on the calling thread, so a send has finished when
            // the call returns.
            StatisticManager.init(new StatisticConfig.Builder()
                    .setUuid("test-user")
                    .setVersion("v1.0")
                    .setPackageName(RuntimeEnvironment.getApplication().getPackageName())
                    .setProduct(Constants.PRODUCT)
                    .setActionUrl(server.url("/action").toString())
                    .setExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            command.run();
                        }
                    })
                    .build());
            // Sending and dropping whatever already waits means a test's first sent() sees only
            // that test's events.
            sent();
        }

        /**
         * Sends what waits and returns all that reached the endpoint since the last call, as
         * {"count": {id: n}, "repeat": [{"id": id, "value": v}]}.
         */
        public JSONObject sent() throws Exception {
            // Pending events are flushed first, so the loop below includes them.
            StatisticUtil.sendRealLog(RuntimeEnvironment.getApplication(), true);
            JSONObject count = new JSONObject();
            JSONArray repeat = new JSONArray();
            // takeRequest waits up to one second for each recorded request not yet taken.
            for (; mTaken < server.getRequestCount(); mTaken++) {
                RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
                JSONObject body = new JSONObject(request.getBody().readUtf8());
                JSONObject counts = body.getJSONObject("count");
                for (Iterator<String> ids = counts.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    // Counts for one id add up across requests, e.g. 2 then 1 give 3. optInt gives
                    // 0 for an id not seen yet.
                    count.put(id, count.optInt(id) + counts.getInt(id));
                }
                // Repeat entries are kept in arrival order, duplicates included.
                for (int i = 0; i < body.getJSONArray("repeat").length(); i++) {
                    repeat.put(body.getJSONArray("repeat").get(i));
                }
            }
            return new JSONObject().put("count", count).put("repeat", repeat);
        }
    }
}
