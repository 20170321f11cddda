/*
 * Checks how the SDK core takes features from a companion monitor app that it reaches through a
 * bind service. Before each test the monitor package is installed and its service is replaced by a
 * Messenger that records the what code of every message. The server's request log is cleared and
 * the process-wide monitor client is dropped. One test passes a feature set with a wrong password
 * straight to MonitorHandler and expects the core to keep its own publisher and config. The other
 * stores a feature set locally and expects the core to adopt that set's publisher and config id.
 */
package com.cyratra.android.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.plus.bridge.SdkCoreStart;
import app.taboola.bridge.SdkMonitorClient;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorHelperTest {

    /**
     * Feature map keyed by id. Entry 8 names publisher monitorpub and config m1, which the second
     * test expects to replace sdktest and c1.
     */
    private static final String MONITOR_FEATURES =
            "{\"2\":{\"shouldSuspend\":false},\"8\":{\"pub_id\":\"monitorpub\",\"config_id\":\"m1\"}}";

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Serves config files from the resources folder for the whole class, and the tests check
        // which paths were requested.
        StandInServer.start(new File("src/test/resources/standin"));
    }

    private final List<Integer> monitorReceived = new ArrayList<>();

    /** The monitor app: installed, and its bind service records the SDK's messages. */
    @Before
    public void installMonitorApp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo monitor = new PackageInfo();
        monitor.packageName = "com.cyratra.taboolasdkmonitor";
        shadowOf(app.getPackageManager()).installPackage(monitor);
        // The handler runs on the main looper, so a message's code is only recorded once that
        // looper has processed it.
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), msg -> monitorReceived.add(msg.what)));
        // A bind with this action and package resolves to the recording Messenger's binder instead
        // of a real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.cyratra.taboolasdkmonitor.ACTION_BIND").setPackage("com.cyratra.taboolasdkmonitor"),
                new ComponentName("com.cyratra.taboolasdkmonitor", "Monitor"), service.getBinder());
        StandInServer.get().clearRequests();
        // The SDK keeps one monitor client per process; each test's app binds its own.
        SdkMonitorClient.instance = null;
    }

    @Test
    public void monitorFeaturesWithAWrongPasswordAreRefused() throws Exception {
        SdkCoreStart start = new SdkCoreStart(app);
        Message message = Message.obtain(null, 232);
        Bundle data = new Bundle();
        // Inserts an entry 0 carrying a password before entry 2, so the set now holds a password
        // the handler must refuse.
        data.putString("MONITOR_FEATURE_SET_LIST", MONITOR_FEATURES.replace("{\"2\"", "{\"0\":{\"password\":\"guess\"},\"2\""));
        message.setData(data);
        new MonitorHandler(start.core.getMonitorHelper()).handleMessage(message);

        // With the set refused, the core keeps publisher sdktest and fetches the config for c1.
        assertFalse(start.core.getMonitorHelper().shouldInitFromMonitor(app));
        start.initialize("sdktest", "c1");
        assertTrue(start.await());
        assertEquals("sdktest", start.core.getSessionStore().getPublisher());
        assertNotNull(StandInServer.get().awaitRequest("/mobile-config/sdktest/v2_0/c1/config.json", 1000));
    }

    @Test
    public void storedMonitorFeaturesOverridePublisherAndConfigId() throws Exception {
        // The features are parsed and stored before the core starts, so initialize finds them and
        // overrides sdktest/c1 with monitorpub/m1.
        new MonitorLocalStorage(app).setSdkFeatures(MonitorParser.parseSdkFeatures(MONITOR_FEATURES, false));
        SdkCoreStart start = new SdkCoreStart(app).initialize("sdktest", "c1");
        assertTrue(start.await());

        assertEquals("monitorpub", start.core.getSessionStore().getPublisher());
        // The SDK asked the monitor for its feature set (message 232).
        assertTrue(monitorReceived.contains(232));
        assertNotNull(StandInServer.get().awaitRequest("/mobile-config/monitorpub/v2_0/m1/config.json", 1000));
    }
}
