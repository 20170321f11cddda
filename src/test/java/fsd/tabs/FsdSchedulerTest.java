/*
 * Checks when the SDK arms its FSD alarm, read back through Robolectric's AlarmManager shadow. Two
 * tests go through the app start: a publisher config is served by StandInServer and fetched, the
 * test waits briefly for it to reach ConfigStorage, then reruns the SDK's global init and reads
 * the next alarm. The other tests seed ConfigStorage directly and check the window of the first
 * alarm. They then drive FsdScheduler with stored next, success, failure and retry values to see
 * which delay it picks.
 */
package fsd.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.fsd.FSDReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.taboola.bridge.TaboolaImplementation;
import d.p.a.util.ConfigStorage;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FsdSchedulerTest {

    private static final long HOUR_MS = TimeUnit.HOURS.toMillis(1);
    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    /**
     * Returns the next scheduled alarm, or null when none is set, which the no-config test relies
     * on.
     */
    private static ShadowAlarmManager.ScheduledAlarm scheduledAlarm(Application app) {
        return shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(new File("src/test/resources/standin"));
    }

    /**
     * The app start's notification init (3 s in) hands its publisher to the outer SDK's config,
     * which fetches the publisher's config; the SDK then starts again, as on the next app start.
     */
    private static ShadowAlarmManager.ScheduledAlarm fetchAndStartAgain(Application app) throws Exception {
        // Advancing 3 s triggers the notification init that hands the publisher to the SDK's
        // config.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(StandInServer.get().awaitRequest(
                "/mobile-config/YOUR_NOTIFICATION_PUBLISHER_ID_BASE/confV1_0/taboolaConfig.json?", 5000));
        // The fetched config is stored in the background, so this polls for up to 1 s. If the
        // config never appears the loop simply ends and the init below runs without it.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (!android.text.TextUtils.isEmpty(ConfigStorage.getConfiguration(app))) {
                break;
            }
        }
        ((TaboolaImplementation) Taboola.getTaboolaImpl()).internalGlobalInit(app);
        return scheduledAlarm(app);
    }

    @Test
    public void publishersConfigEnablingFsdIsFetchedAndTheNextStartArmsTheAlarm() throws Exception {
        StandInServer.get().clearRequests();
        // A placement default with fsdEnabled "true" is what lets the rerun arm an alarm.
        StandInServer.get().answer("https://cdn.cyratra.com/mobile-config/YOUR_NOTIFICATION_PUBLISHER_ID_BASE/confV1_0/taboolaConfig.json",
                200, "{\"taboolaConfig\":{\"placementDefault\":{\"fsdEnabled\":\"true\"}}}");
        ShadowAlarmManager.ScheduledAlarm alarm = fetchAndStartAgain(RuntimeEnvironment.getApplication());

        assertNotNull(alarm);
        assertEquals(FSDReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void withoutAConfigOnTheServerNothingIsScheduled() throws Exception {
        StandInServer.get().clearRequests();
        // This test registers no answer, so the rerun is expected to leave no alarm.
        assertNull(fetchAndStartAgain(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void sdkStartWithFsdEnabledArmsTheFirstAlarmWithinTheFirstDelay() {
        Application app = RuntimeEnvironment.getApplication();
        // The configuration cached by an earlier run enables FSD; the SDK starts again.
        ConfigStorage.setConfiguration(app, "{\"taboolaConfig\":{\"placementDefault\":{\"fsdEnabled\":\"true\"}}}");
        // The trigger must fall between this moment and one hour after init. It must wake the
        // device, target FSDReceiver and equal the next-run time stored in ConfigStorage.
        long before = System.currentTimeMillis();
        ((TaboolaImplementation) Taboola.getTaboolaImpl()).internalGlobalInit(app);

        assertNotNull(Taboola.getTaboolaImpl().getFsdManager());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduledAlarm(app);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before && alarm.getTriggerAtMs() <= System.currentTimeMillis() + HOUR_MS);
        assertEquals(FSDReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(alarm.getTriggerAtMs(), ConfigStorage.getFsdNext(app, 0));
    }

    @Test
    public void laterRunsFollowTheLastOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigStorage.setConfiguration(app, "{\"taboolaConfig\":{\"placementDefault\":{\"fsdEnabled\":\"true\"}}}");
        ((TaboolaImplementation) Taboola.getTaboolaImpl()).internalGlobalInit(app);
        // A separate scheduler instance reads the same ConfigStorage values, so each case below
        // only changes those values before calling scheduleFsd.
        FsdScheduler scheduler = new FsdScheduler();
        long now = System.currentTimeMillis();

        // Armed but not fired yet: the stored time stays.
        ConfigStorage.setFsdNext(app, now + 5 * HOUR_MS);
        scheduler.scheduleFsd(app);
        assertEquals(now + 5 * HOUR_MS, scheduledAlarm(app).getTriggerAtMs());

        // Fired and succeeded: next run after successRetryDays (30).
        ConfigStorage.setFsdNext(app, now - HOUR_MS);
        ConfigStorage.setFsdSucc(app, now - HOUR_MS);
        scheduler.scheduleFsd(app);
        // The one-hour tolerance absorbs the gap between now and scheduling, so a trigger of now
        // plus 30 days passes within ±1 h.
        assertEquals(30 * DAY_MS, scheduledAlarm(app).getTriggerAtMs() - now, HOUR_MS);

        // Failed with the retries used up: next run after exceededDelayDays (30), retries reset.
        ConfigStorage.setFsdNext(app, now - HOUR_MS);
        ConfigStorage.setFsdFail(app, now);
        // Four retries count as used up. The stored count must then be 0, and it is read with a
        // default of -1 so that a missing value fails.
        ConfigStorage.setFsdRetries(app, 4);
        scheduler.scheduleFsd(app);
        assertEquals(30 * DAY_MS, scheduledAlarm(app).getTriggerAtMs() - now, HOUR_MS);
        assertEquals(0, ConfigStorage.getFsdRetries(app, -1));
    }
}
