/*
 * Checks under Robolectric what App does at start and how Utils.getUserId keeps the stored user
 * id. The first test expects the .user file under the traffic external files dir to hold an
 * uppercase UUID-shaped id, Fresco to be initialized and an alarm repeating every two hours. The
 * second expects a stored uppercase id back unchanged, and a lowercase one replaced by a new id
 * that is also written to the file.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.talrabex.android.input.simeji.theme.common.Utils;
import com.baidu.simeji.common.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsUpUserIdFrescoAndTheTwoHourAlarm() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.instance);
        File userFile = new File(app.getExternalFilesDir("traffic"), ".user");
        String id = FileUtils.readFileContent(userFile.getPath());
        assertTrue(id, id.matches("^[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}$"));
        assertTrue(Fresco.hasBeenInitialized());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        assertEquals(2 * 60 * 60 * 1000L, alarm.getIntervalMs());
    }

    @Test
    public void aStoredIdIsKeptAndABadOneReplaced() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String path = new File(app.getExternalFilesDir("traffic"), ".user").getPath();
        FileUtils.saveTextToStorage(path, "0123ABCD-0000-1111-2222-333344445555");
        assertEquals("0123ABCD-0000-1111-2222-333344445555", Utils.getUserId(app));
        // Same digits in lowercase, which the uppercase-only pattern of the first test would
        // reject, so getUserId must not return it.
        FileUtils.saveTextToStorage(path, "0123abcd-0000-1111-2222-333344445555");
        String id = Utils.getUserId(app);
        assertNotEquals("0123abcd-0000-1111-2222-333344445555", id);
        assertEquals(id, FileUtils.readFileContent(path));
    }
}
