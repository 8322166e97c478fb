/*
 * Checks that events sent in batch mode are held until sendRealLog posts them to the EventLog's
 * local endpoint, and that a failed post keeps them for the next one. nextBody waits up to one
 * second for a single request and parses its JSON body. Unlike EventLog.sent(), it does not add
 * counts across requests.
 */
package com.talrabex.android.input.simeji.theme.common.statistic;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talrabex.android.input.simeji.theme.TestHelper;
import com.talrabex.android.input.simeji.theme.common.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatisticUtilTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private JSONObject nextBody(TestHelper.EventLog events) throws Exception {
        return new JSONObject(events.server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8());
    }

    @Test
    public void batchedEventsWaitUntilSendRealLogPostsThem() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        StatisticUtil.enableBatchMode();
        // The count taken before the events: because batch mode is on, the three onEvent calls
        // must leave it unchanged.
        int sent = events.server.getRequestCount();
        StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ON_ACTIVATE_CLICKED);
        StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ON_ACTIVATE_CLICKED);
        StatisticUtil.onEvent(StatisticConstant.RepeatConstant.EVENT_GALLERY_LIST_ITEM_CLICK, "com.example.a");
        assertEquals(sent, events.server.getRequestCount());

        StatisticUtil.sendRealLog(mApp, true);
        JSONObject body = nextBody(events);
        assertEquals("test-user", body.getString("uuid"));
        assertEquals(Constants.PRODUCT, body.getString("product"));
        assertEquals(mApp.getPackageName(), body.getString("package"));
        // The two increase events with the same id merge into one count of 2, while the repeat
        // event becomes an entry with its value.
        assertEquals("{\"100006\":2}", body.getJSONObject("count").toString());
        assertEquals("[{\"id\":200001,\"value\":\"com.example.a\"}]", body.getJSONArray("repeat").toString());
    }

    @Test
    public void aFailedSendKeepsTheEventsForTheNextOne() throws Exception {
        TestHelper.EventLog events = new TestHelper.EventLog();
        StatisticUtil.enableBatchMode();
        StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ON_ACTIVATE_CLICKED);
        // With a 500 answer the first post fails; nextBody consumes that request so that the later
        // call reads the second one.
        events.status = 500;
        StatisticUtil.sendRealLog(mApp, true);
        nextBody(events);

        events.status = 200;
        StatisticUtil.onEvent(StatisticConstant.IncreaseConstant.EVENT_ON_ACTIVATE_CLICKED);
        StatisticUtil.sendRealLog(mApp, true);
        // 2 is the event kept from the failed send plus the new one.
        assertEquals("{\"100006\":2}", nextBody(events).getJSONObject("count").toString());
    }
}
