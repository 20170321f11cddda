package com.cyratra.android.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.plus.bridge.SdkCoreStart;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MonitorHelperTest {

    private static final String MONITOR_FEATURES =
            "{\"2\":{\"shouldSuspend\":false},\"8\":{\"pub_id\":\"monitorpub\",\"config_id\":\"m1\"}}";

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start(new File("src/test/resources/standin"));
    }

    @Before
    public void installMonitorApp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo monitor = new PackageInfo();
        monitor.packageName = "com.cyratra.taboolasdkmonitor";
        shadowOf(app.getPackageManager()).installPackage(monitor);
        StandInServer.get().clearRequests();
    }

    @Test
    public void monitorFeaturesWithAWrongPasswordAreRefused() throws Exception {
        SdkCoreStart start = new SdkCoreStart(app);
        Message message = Message.obtain(null, 232);
        Bundle data = new Bundle();
        data.putString("MONITOR_FEATURE_SET_LIST", MONITOR_FEATURES.replace("{\"2\"", "{\"0\":{\"password\":\"guess\"},\"2\""));
        message.setData(data);
        new MonitorHandler(start.core.getMonitorHelper()).handleMessage(message);

        assertFalse(start.core.getMonitorHelper().shouldInitFromMonitor(app));
        start.initialize("sdktest", "c1");
        assertTrue(start.await());
        assertEquals("sdktest", start.core.getSessionStore().getPublisher());
        assertNotNull(StandInServer.get().awaitRequest("/mobile-config/sdktest/v2_0/c1/config.json", 1000));
    }

    @Test
    public void storedMonitorFeaturesOverridePublisherAndConfigId() throws Exception {
        new MonitorLocalStorage(app).setSdkFeatures(MonitorParser.parseSdkFeatures(MONITOR_FEATURES, false));
        SdkCoreStart start = new SdkCoreStart(app).initialize("sdktest", "c1");
        assertTrue(start.await());

        assertEquals("monitorpub", start.core.getSessionStore().getPublisher());
        assertNotNull(StandInServer.get().awaitRequest("/mobile-config/monitorpub/v2_0/m1/config.json", 1000));
    }
}
