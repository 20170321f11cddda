package app.killswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.gueh.GlobalUncaughtExceptionHandler;
import com.cyratra.android.plus.core.kill_switch.FrequentCrashBlockConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.plus.bridge.SdkCoreStart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CrashBlockerTest {

    private static final long DAY_MS = TimeUnit.DAYS.toMillis(1);

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(new File("src/test/resources/standin"));
    }

    /**
     * isHandling accepts this exception by itself (see onlySdkCrashesAreHandled), even though its
     * stack trace comes from test code.
     */
    private static RuntimeException sdkCrash() {
        return new RuntimeException("Bad notification posted from package x");
    }

    @Test
    public void sixthSdkCrashBlocksTheSdkForThreeDaysAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app start's core registers its crash blocker in the SDK's global handler, which the
        // app start installed as the default uncaught-exception handler.
        GlobalUncaughtExceptionHandler gueh = Taboola.getTaboolaImpl().getGlobalExceptionHandler();
        // Polls for up to 5 s, idling the main looper between checks, until a CrashBlocker appears
        // among the handler's registered handlers.
        long end = System.currentTimeMillis() + 5000;
        while (gueh.d_4.stream().noneMatch(h -> h instanceof CrashBlocker) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        gueh.b = (thread, throwable) -> { };
        FrequentCrashBlockConfig config = new FrequentCrashBlockConfig();

        // Five crashes stay below the limit. The sixth one, below, switches the block on.
        for (int i = 0; i < 5; i++) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash());
        }
        assertFalse(KillSwitchChecks.isCrashBlocked(app, config));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash());
        // Lets the work queued on the main looper, such as the report broadcast, run before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertTrue(KillSwitchChecks.isCrashBlocked(app, config));
        long blockedUntil = new KillSwitchStorage(app).getLastCrashTimestamp() + config.getKillSwitchDurationMs();
        // The end of the block must fall within a minute of now plus three days, which fixes the
        // default config's duration at three days.
        assertTrue(Math.abs(blockedUntil - (System.currentTimeMillis() + 3 * DAY_MS)) < 60_000);
        int reported = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("tb.analytics.action.name".equals(intent.getAction())
                    && "FrqntCrshBlkd".equals(intent.getStringExtra("key_event_name"))) {
                reported++;
                assertTrue(intent.getStringExtra("key_event_properties").contains("\"exceptionCount\":6"));
            }
        }
        // Exactly one blocked event is broadcast, and its properties count all six crashes.
        assertEquals(1, reported);
    }

    @Test
    public void crashesOlderThanThePeriodAgeOut() {
        Application app = RuntimeEnvironment.getApplication();
        SdkCoreStart start = new SdkCoreStart(app);
        KillSwitchStorage storage = new KillSwitchStorage(app);
        for (int i = 0; i < 5; i++) {
            // Five crashes dated two days back, outside the period the default config counts.
            storage.addCrash(System.currentTimeMillis() - 2 * DAY_MS);
        }
        FrequentCrashBlockConfig config = new FrequentCrashBlockConfig();
        CrashBlocker blocker = new CrashBlocker(app, config, start.core.getCoreHandler());
        blocker.handle(sdkCrash());
        blocker.handle(sdkCrash());

        // Handling the new crashes drops the five old ones, leaving only the two just added, which
        // is too few to block.
        assertEquals(2, storage.loadCrashList().size());
        assertFalse(KillSwitchChecks.isCrashBlocked(app, config));
    }

    @Test
    public void onlySdkCrashesAreHandled() {
        // A null handler is enough here, because isHandling only looks at the exception.
        CrashBlocker blocker = new CrashBlocker(RuntimeEnvironment.getApplication(), new FrequentCrashBlockConfig(), null);
        assertTrue(blocker.isHandling(sdkCrash()));
        RuntimeException inSdk = new RuntimeException("boom");
        inSdk.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.cyratra.android.plus.core.Foo", "run", "Foo.java", 1)});
        // A cause with a frame in the SDK core package makes the wrapping exception count as well.
        assertTrue(blocker.isHandling(new IllegalStateException("wrapped", inSdk)));
        // An exception whose only frames come from test code and whose message is not the SDK's is
        // left to the app.
        assertFalse(blocker.isHandling(new RuntimeException("app crash")));
    }
}
