package app.plus.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.gueh.GlobalUncaughtExceptionHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.URLDecoder;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(new File("src/test/resources/standin"));
    }

    @Test
    public void reportedEventIsBroadcastInPackageAndSentToKusto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The served config samples this device for Kusto reports (kustoReportFrequency 1.0).
        SdkCoreStart start = new SdkCoreStart(app).initialize("sdktest", "c1");
        // await is true only once initialisation has finished, so the served config is in effect
        // before reporting.
        assertTrue(start.await());
        // Clears the requests made during start-up, so the searches below only find traffic from
        // this report.
        StandInServer.get().clearRequests();

        start.core.getCoreHandler().reportExceptionCount(3);
        ShadowLooper.idleMainLooper();

        // When more than one broadcast matches, the last one is kept.
        Intent broadcast = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("FrqntCrshBlkd".equals(intent.getStringExtra("key_event_name"))) {
                broadcast = intent;
            }
        }
        assertNotNull(broadcast);
        assertEquals("tb.analytics.action.name", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());
        // The publisher passed to initialize reappears in the user properties sent with the event.
        assertTrue(broadcast.getStringExtra("key_user_properties").contains("\"publisher\":\"sdktest\""));

        String query = null;
        // Polls for up to 10 s, every 50 ms, URL-decoding each recorded path so the JSON inside
        // the query can be matched as plain text.
        for (long end = System.currentTimeMillis() + 10000; query == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (StandInServer.Recorded sent : StandInServer.get().requests()) {
                String decoded = URLDecoder.decode(sent.path, "UTF-8");
                if (decoded.startsWith("/libtrc/tr5?") && decoded.contains("FrqntCrshBlkd")) {
                    query = decoded;
                }
            }
        }
        assertNotNull(query);
        assertTrue(query, query.contains("cat=SDKPlus"));
        assertTrue(query, query.contains("publisher=sdktest"));
        assertTrue(query, query.contains("\"event_type\":\"FrqntCrshBlkd\""));
        // The count passed to reportExceptionCount shows up unchanged in the sent properties.
        assertTrue(query, query.contains("\"exceptionCount\":3"));
    }

    @Test
    public void uncaughtOuterSdkCrashIsReportedAndAnAppCrashIsNot() throws Exception {
        // The app start installed the outer SDK's global handler and registered its crash reporter.
        GlobalUncaughtExceptionHandler gueh = Taboola.getTaboolaImpl().getGlobalExceptionHandler();
        gueh.b = (thread, throwable) -> { };
        StandInServer.get().clearRequests();
        RuntimeException sdkCrash = new RuntimeException("widget crash");
        // The single stack frame in the outer SDK's widget class is what marks this exception as
        // the SDK's.
        sdkCrash.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.cyratra.android.TaboolaWidget", "fetchContent", "TaboolaWidget.java", 1)});

        // The app crash goes first, so the count check below shows it added no report of its own.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("app crash"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdkCrash);

        // Waits up to 10 s for the exception report, which is a POST that carries the message and
        // the stack frames in its body.
        StandInServer.Recorded report = StandInServer.get().awaitRequest("/putes/sdk_gueh_exception", 10000);
        assertNotNull(report);
        assertEquals("POST", report.method);
        assertTrue(report.bodyString(), report.bodyString().contains("\"exception\":\"widget crash\""));
        assertTrue(report.bodyString(), report.bodyString().contains("com.cyratra.android.TaboolaWidget.fetchContent"));
        // "app crash" must appear in no request body and no decoded path.
        assertTrue(StandInServer.get().requests().stream().noneMatch(r -> r.bodyString().contains("app crash")
                || URLDecoder.decode(r.path, java.nio.charset.StandardCharsets.UTF_8).contains("app crash")));
        // Exactly one exception report is sent, the one for the widget crash.
        assertEquals(1, StandInServer.get().requests().stream().filter(r -> r.path.startsWith("/putes/sdk_gueh_exception")).count());
    }

    @Test
    public void unsampledDeviceOnlyBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built without initialize, then marked not to report, so only the local broadcast is
        // expected.
        SdkCoreStart start = new SdkCoreStart(app);
        StandInServer.get().clearRequests();
        start.core.getSessionStore().setShouldReport(false);

        start.core.getCoreHandler().reportExceptionCount(1);
        ShadowLooper.idleMainLooper();
        // Gives any network send time to happen, so that finding no request below means none was
        // made.
        Thread.sleep(500);

        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "FrqntCrshBlkd".equals(i.getStringExtra("key_event_name"))).count());
        // Reporting is off, so no request goes to the event path, even though the broadcast above
        // was sent.
        assertTrue(StandInServer.get().requests().stream().noneMatch(r -> r.path.startsWith("/libtrc/tr5")));
    }
}
