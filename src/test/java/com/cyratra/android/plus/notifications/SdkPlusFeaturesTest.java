package com.cyratra.android.plus.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.beltara.hoood.PushTestSupport;
import com.beltara.hoood.notifications.BeltaraFcmReceiver;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.TaboolaSdkPlus;
import com.cyratra.android.plus.home.screen.news.HomeScreenNewsRefreshJob;
import com.cyratra.android.plus.notifications.destination.DestinationNotificationsTransparentActivity;
import com.cyratra.android.plus.notifications.destination.job.DestinationNotificationRefreshWork;
import com.cyratra.android.plus.notifications.reEngaged.GaldeFenNotificationsTransparentActivity;
import com.cyratra.android.plus.notifications.reEngaged.job.ReEngagedNotificationRefreshWork;
import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import app.plus.bridge.FeatureInitListener;
import app.plus.bridge.SdkPublisherInfo;
import app.push.notify.NotificationHelper;
import standin.StandInServer;

/**
 * The SDK+ features as the app starts them: the Application registered the SDK+ core and the
 * managers' provider; the host then asks TaboolaSdkPlus.init for a feature (as TaboolaNotification
 * does), and the stand-in server's config (publisher "notifytest", config "all") enables it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPlusFeaturesTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PushTestSupport.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        d.p.a.util.Logger.sink = new app.taboola.bridge.SdkMonitorClient("dbg") { @Override public void sendLogMessage(String m) { System.err.print("DBG " + m); } };
        PushTestSupport.resetSdk();
        server.clearRequests();
        // The system creates the manifest's providers at process start (Robolectric does not):
        // Picasso's gives it the context the notification renderers load images with.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // A fresh SDK+ holding the core and provider this test's app start registered.
        TaboolaSdkPlus started = TaboolaSdkPlus.getInstanceInternal();
        TaboolaSdkPlus.singleton = null;
        TaboolaSdkPlus.setSdkPlusCore(started.sdkPlusCore);
        TaboolaSdkPlus.setCoreProvider(started.coreProvider);
    }

    /** Starts the SDK+ for one feature and waits for its result ("ok:F" or "failed:F"). */
    private List<String> start(PlusFeature feature) throws InterruptedException {
        List<String> results = new CopyOnWriteArrayList<>();
        SdkPublisherInfo info = new SdkPublisherInfo();
        info.setPublisherName("notifytest");
        info.setConfigId("all");
        info.setActiveFeatures(feature);
        TaboolaSdkPlus.init(info, new FeatureInitListener() {
            @Override public void onFeatureInitSuccessful(TaboolaSdkPlus plus, PlusFeature f) { results.add("ok:" + f); }
            @Override public void onFeatureInitFailed(PlusFeature f, Throwable t) { results.add("failed:" + f + ":" + t.getMessage() + (t.getCause() != null ? t.getCause() : "")); }
        });
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return results;
    }

    private void deliverPush(String... keyValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1");
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(BeltaraFcmReceiver.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private List<String> analyticsEvents() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("tb.analytics.action.name".equals(i.getAction())) names.add(i.getStringExtra("key_event_name"));
        }
        return names;
    }

    /** Runs the feature's scheduled unique work once, as WorkManager would when it is due. */
    private ListenableWorker.Result runWork(String uniqueName, Class<? extends ListenableWorker> type) throws Exception {
        List<WorkInfo> infos = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (infos.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) infos.add(info);
            }
        }
        assertEquals(uniqueName, 1, infos.size());
        WorkInfo info = infos.get(0);
        WorkerParameters params = new WorkerParameters(info.getId(), Data.EMPTY, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableFuture<ListenableWorker.Result> result =
                type.getConstructor(Context.class, WorkerParameters.class).newInstance(app, params).startWork();
        while (!result.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        PushTestSupport.settle(200);
        return result.get();
    }

    @Test
    public void hotKeywordsActivateWithTheirConfig() throws Exception {
        assertEquals("[ok:HOT_KEYWORDS]", start(PlusFeature.HOT_KEYWORDS).toString());
    }

    @Test
    public void breakingPushIsRegisteredReceivedAndShown() throws Exception {
        server.answer(PushTestSupport.USERS, 201, "");
        assertEquals("[ok:PUSH_NOTIFICATIONS]", start(PlusFeature.PUSH_NOTIFICATIONS).toString());
        // Registration went to the push backend with the config's push API key.
        JSONObject user = PushTestSupport.await(server, "POST", PushTestSupport.USERS, b -> b.has("token"));
        assertNotNull(user);
        assertEquals("push-key", user.getJSONObject("u").getString("utm_ht"));

        deliverPush("beltara_title", "Storm warning", "beltara_description", "Heavy rain",
                "beltara_image", "https://cdn.cyratra.com/img/storm.png", "beltara_url", "https://news.example/storm",
                "beltara_customData", "{\"action\":\"breaking\",\"messageId\":\"b-1\",\"brandName\":\"Daily\"}");
        PushTestSupport.settle(500);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification breaking = shadowOf(manager).getNotification(3335996);
        assertNotNull(breaking);
        assertEquals("Breaking News", breaking.getChannelId());
        assertTrue(analyticsEvents().toString(), analyticsEvents().contains("PushBrkngRender"));
    }

    @Test
    public void appPushHelperCyclesIdsOnChannelPush() {
        NotificationHelper.instance = null; // an earlier test's helper holds that test's app
        NotificationHelper.notificationId = 0;
        NotificationHelper helper = NotificationHelper.getInstance(app);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (int i = 1; i <= 11; i++) {
            helper.pushNotification(app, "Title " + i, "Text", "", new Intent(Intent.ACTION_VIEW), android.R.drawable.ic_dialog_info);
        }
        assertEquals(10, shadowOf(manager).size());
        Notification first = shadowOf(manager).getNotification(1);
        assertEquals("Title 11", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("push", first.getChannelId());
        assertEquals("Title 10", shadowOf(manager).getNotification(10).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void reEngagedNotificationIsPostedAfterTheInactiveIntervalAndHandlesTapAndDismiss() throws Exception {
        assertEquals("[ok:RE_ENGAGED_NOTIFICATION]", start(PlusFeature.RE_ENGAGED_NOTIFICATION).toString());
        assertEquals(ListenableWorker.Result.success(), runWork(ReEngagedNotificationRefreshWork.TAG, ReEngagedNotificationRefreshWork.class));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(manager).getNotification(67493667);
        assertNotNull(n);
        assertEquals("Weekly Updates", n.getChannelId());
        assertEquals("We miss you", n.extras.getString(Notification.EXTRA_TITLE));

        // Tap: the app is launched.
        Robolectric.buildActivity(GaldeFenNotificationsTransparentActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        PushTestSupport.settle(200);
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launched.getComponent());
        // Dismiss: reported.
        n.deleteIntent.send();
        PushTestSupport.settle(300);
        List<String> events = analyticsEvents();
        assertTrue(events.toString(), events.contains("reEngagedNotificationClick") && events.contains("reEngagedNotificationDismiss"));

        // The render limit (1) is reached: the next run posts nothing new.
        manager.cancelAll();
        runWork(ReEngagedNotificationRefreshWork.TAG, ReEngagedNotificationRefreshWork.class);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void destinationNotificationIsPostedByItsWorkAndTapOpensTheDestination() throws Exception {
        assertEquals("[ok:DESTINATION_NOTIFICATION]", start(PlusFeature.DESTINATION_NOTIFICATION).toString());
        runWork(DestinationNotificationRefreshWork.TAG, DestinationNotificationRefreshWork.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification n = shadowOf(manager).getNotification(67031921);
        assertNotNull(n);
        assertEquals("Daily Updates", n.getChannelId());

        Robolectric.buildActivity(DestinationNotificationsTransparentActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        PushTestSupport.settle(200);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/daily", opened.getDataString());
        n.deleteIntent.send();
        PushTestSupport.settle(300);
        assertTrue(analyticsEvents().toString(), analyticsEvents().contains("destinationNotificationDismiss"));
    }

    private int homeScreenInvitations() {
        int sent = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.cyratra.android.plus.home.screen.news.OPEN_HOME_SCREEN".equals(i.getAction())) sent++;
        }
        return sent;
    }

    @Test
    public void homeScreenNewsJobSendsTheInvitationWhichOpensTheUrlOncePerDay() throws Exception {
        assertEquals("[ok:HOME_SCREEN_NEWS]", start(PlusFeature.HOME_SCREEN_NEWS).toString());
        // The user turns it on (host API) while using the screen: no invitation now; the next
        // start schedules the periodic job.
        TaboolaSdkPlus.getHomeScreenNewsManager().setHomeScreenEnabled(true);
        assertEquals(0, homeScreenInvitations());
        assertEquals("[ok:HOME_SCREEN_NEWS]", start(PlusFeature.HOME_SCREEN_NEWS).toString());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(12558913));

        // The job fires while the screen is locked and the app not in front: the invitation goes
        // out and is handled.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
        Robolectric.buildService(HomeScreenNewsRefreshJob.class).create().get().onStartJob(null);
        PushTestSupport.settle(500);
        assertEquals(1, homeScreenInvitations());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://news.example/home", opened.getDataString());
        List<String> events = analyticsEvents();
        assertTrue(events.toString(), events.contains("HSNTriggered") && events.contains("HSNDisplayed"));

        // The daily cap (1) holds: the next run sends nothing.
        Robolectric.buildService(HomeScreenNewsRefreshJob.class).create().get().onStartJob(null);
        PushTestSupport.settle(300);
        assertEquals(1, homeScreenInvitations());
    }
}
