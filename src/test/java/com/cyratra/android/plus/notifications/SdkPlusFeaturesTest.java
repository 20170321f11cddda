/*
 * Runs each SDK+ feature the way the host app starts it, on Robolectric with StandInServer
 * answering every network call. Each test first resets the SDK+ singleton and the outer API's
 * per-process map, so it behaves like a fresh process that keeps the core and provider the
 * Application registered. It then starts one feature through the start helper and waits for the
 * listener's result. From there it drives the feature's real entry points: FCM pushes, WorkManager
 * workers run by hand, the job service, widget broadcasts and notification intents. Results are
 * checked through shadow notifications, started activities and the analytics broadcasts the SDK
 * sends. Most waits poll the main looper against a wall-clock deadline, so slow work fails as an
 * assertion instead of hanging.
 */
package com.cyratra.android.plus.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.beltara.hoood.PushTestSupport;
import com.beltara.hoood.notifications.BeltaraFcmReceiver;
import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.TaboolaSdkPlus;
import com.braranor.browser.northamerica.R;
import com.cyratra.android.plus.home.screen.news.HomeScreenNewsRefreshJob;
import com.cyratra.android.plus.home.screen.widget.TBWidgetService;
import com.cyratra.android.plus.notifications.destination.DestinationNotificationsTransparentActivity;
import com.cyratra.android.plus.notifications.destination.job.DestinationNotificationRefreshWork;
import com.cyratra.android.plus.notifications.reEngaged.GaldeFenNotificationsTransparentActivity;
import com.cyratra.android.plus.notifications.reEngaged.job.ReEngagedNotificationRefreshWork;
import com.cyratra.android.plus.notifications.scheduled.TBNotificationRefreshWork;
import com.braranor.browser.homeview.news.taboola.TaboolaNotification;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.cyratra.android.api.TaboolaApi;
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
import java.util.concurrent.TimeUnit;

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

    /**
     * Shared across all tests and started once; each test clears its recorded requests in setUp.
     */
    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PushTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The SDK reset must run before the singleton rebuild below, so that every test starts
        // from the same SDK state.
        PushTestSupport.resetSdk();
        server.clearRequests();
        // The system creates the manifest's providers at process start (Robolectric does not):
        // Picasso's gives it the context the notification renderers load images with.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // The outer SDK's API is one per process: a fresh one, as in a new process.
        java.lang.reflect.Field apis = TaboolaApi.class.getDeclaredField("INSTANCES");
        // The map is static, so get(null) reads it; after clearing it, the next API lookup builds
        // a new instance.
        apis.setAccessible(true);
        ((java.util.Map<?, ?>) apis.get(null)).clear();
        // A fresh SDK+ holding the core and provider this test's app start registered.
        TaboolaSdkPlus started = TaboolaSdkPlus.getInstanceInternal();
        // The singleton is dropped so that init builds a new one, but the core and provider from
        // the app's start are put back, because the Application registers them only once.
        TaboolaSdkPlus.singleton = null;
        TaboolaSdkPlus.setSdkPlusCore(started.sdkPlusCore);
        TaboolaSdkPlus.setCoreProvider(started.coreProvider);
    }

    /** Starts the SDK+ for one feature and waits for its result ("ok:F" or "failed:F"). */
    private List<String> start(PlusFeature feature) throws InterruptedException {
        // The listener may be called off the test thread, so the list has to be safe to read while
        // another thread adds to it.
        List<String> results = new CopyOnWriteArrayList<>();
        SdkPublisherInfo info = new SdkPublisherInfo();
        info.setPublisherName("notifytest");
        info.setConfigId("all");
        // Only the one requested feature is enabled, so the result list should hold exactly one
        // entry; the tests compare its toString, for example "[ok:HOT_KEYWORDS]".
        info.setActiveFeatures(feature);
        TaboolaSdkPlus.init(info, new FeatureInitListener() {
            @Override public void onFeatureInitSuccessful(TaboolaSdkPlus plus, PlusFeature f) { results.add("ok:" + f); }
            // The failure entry joins the message and any cause with no separator. When the cause
            // is null it adds "", so the tests can match the exact string "failed:F:message".
            @Override public void onFeatureInitFailed(PlusFeature f, Throwable t) { results.add("failed:" + f + ":" + t.getMessage() + (t.getCause() != null ? t.getCause() : "")); }
        });
        // If nothing reports within 20 s, the list comes back empty, and the caller's assertEquals
        // fails showing "[]".
        long end = System.currentTimeMillis() + 20000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Idling the main looper runs the callbacks the SDK posts to it; without this, a
            // result delivered on the main thread would never arrive.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return results;
    }

    private void deliverPush(String... keyValues) {
        // A message id is always set. The remaining varargs are read as key/value pairs, so an odd
        // count throws ArrayIndexOutOfBoundsException at keyValues[i + 1].
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("google.message_id", "m1");
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        // Starting the receiver service with this intent stands in for the delivery of an FCM
        // message.
        Robolectric.buildService(BeltaraFcmReceiver.class, intent).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
    }

    private List<String> analyticsEvents() {
        List<String> names = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Analytics are sent as broadcasts, so the events are read back from every broadcast
            // the app has sent since the test began, in the order they were sent.
            if ("tb.analytics.action.name".equals(i.getAction())) names.add(i.getStringExtra("key_event_name"));
        }
        return names;
    }

    /** Runs the feature's scheduled unique work once, as WorkManager would when it is due. */
    private ListenableWorker.Result runWork(String uniqueName, Class<? extends ListenableWorker> type) throws Exception {
        return runWork(uniqueName, type, Data.EMPTY);
    }

    private ListenableWorker.Result runWork(String uniqueName, Class<? extends ListenableWorker> type, Data input) throws Exception {
        List<WorkInfo> infos = new ArrayList<>();
        // A single 10 s deadline covers both waiting for the work to be enqueued and waiting for
        // it to finish.
        long end = System.currentTimeMillis() + 10000;
        while (infos.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Only ENQUEUED entries count; work that is already cancelled or finished under the
            // same unique name is ignored.
            for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) infos.add(info);
            }
        }
        // Exactly one enqueued entry is required. Zero means the feature never scheduled its work,
        // and more than one means the unique-work policy let duplicates through.
        assertEquals(uniqueName, 1, infos.size());
        WorkInfo info = infos.get(0);
        // The parameters are built by hand with the enqueued work's id and tags, run attempt 0 and
        // a private single-thread executor, so the worker runs right away instead of waiting for
        // its WorkManager delay.
        WorkerParameters params = new WorkerParameters(info.getId(), input, info.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        ListenableFuture<ListenableWorker.Result> result =
                type.getConstructor(Context.class, WorkerParameters.class).newInstance(app, params).startWork();
        while (!result.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        PushTestSupport.settle(200);
        // If the deadline passed first, get() blocks until the worker finishes.
        return result.get();
    }

    @Test
    public void hotKeywordsActivateWithTheirConfig() throws Exception {
        assertEquals("[ok:HOT_KEYWORDS]", start(PlusFeature.HOT_KEYWORDS).toString());
    }

    @Test
    public void breakingPushIsRegisteredReceivedAndShown() throws Exception {
        // The push backend's users endpoint answers 201 with an empty body, so registration counts
        // as successful.
        server.answer(PushTestSupport.USERS, 201, "");
        assertEquals("[ok:PUSH_NOTIFICATIONS]", start(PlusFeature.PUSH_NOTIFICATIONS).toString());
        // Registration went to the push backend with the config's push API key.
        JSONObject user = PushTestSupport.await(server, "POST", PushTestSupport.USERS, b -> b.has("token"));
        assertNotNull(user);
        // The push API key from the config is sent in the "utm_ht" field of the "u" object.
        assertEquals("push-key", user.getJSONObject("u").getString("utm_ht"));

        // A breaking push whose image is not the content host's is not shown, and is reported.
        deliverPush("beltara_title", "Fake", "beltara_image", "https://other.example/x.png", "beltara_url", "https://news.example/fake",
                "beltara_customData", "{\"action\":\"breaking\",\"messageId\":\"b-0\",\"brandName\":\"Daily\"}");
        PushTestSupport.settle(300);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The breaking-news notification id is checked before and after the valid push, so a null
        // here shows that the invalid push posted nothing.
        assertNull(shadowOf(manager).getNotification(3335996));
        assertTrue(analyticsEvents().toString(), analyticsEvents().contains("InvalidPushItem"));

        deliverPush("beltara_title", "Storm warning", "beltara_description", "Heavy rain",
                "beltara_image", "https://cdn.cyratra.com/img/storm.png", "beltara_url", "https://news.example/storm",
                "beltara_customData", "{\"action\":\"breaking\",\"messageId\":\"b-1\",\"brandName\":\"Daily\"}");
        PushTestSupport.settle(500);
        Notification breaking = shadowOf(manager).getNotification(3335996);
        assertNotNull(breaking);
        assertEquals("Breaking News", breaking.getChannelId());
        assertTrue(analyticsEvents().toString(), analyticsEvents().contains("PushBrkngRender"));

        // Tap: the click event reaches the browser, whose handling opens the story; it is reported.
        Intent tap = shadowOf(breaking.contentIntent).getSavedIntent();
        Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(android.app.Activity.class), tap).setup();
        PushTestSupport.settle(300);
        Intent click = shadowOf(app).getNextStartedActivity();
        assertNotNull(click);
        assertEquals("com.cyratra.android.plus.notification.NOTIFICATION_CLICK_EVENT", click.getAction());
        // The NOTIFICATION_CLICK_EVENT intent is passed to the browser's handler by hand, and the
        // handler then starts the story's VIEW intent.
        TaboolaNotification.handleClick(click, app);
        PushTestSupport.settle(300);
        Intent story = shadowOf(app).getNextStartedActivity();
        assertNotNull(story);
        assertEquals("https://news.example/storm", story.getDataString());
        assertTrue(analyticsEvents().toString(), analyticsEvents().contains("TapPushBrkngNotif"));

        // A "wake" push restarts the SDK: its stopped config refresh is scheduled again.
        WorkManager work = WorkManager.getInstance(app);
        // The refresh work is cancelled and the cancellation is awaited, so the 0 count below
        // holds and any later enqueue must come from the wake push.
        work.cancelAllWorkByTag("TBRemoteConfigRefreshWork").getResult().get();
        assertEquals(0, enqueued("TBRemoteConfigRefreshWork"));
        deliverPush("beltara_title", "Wake", "beltara_customData", "{\"action\":\"wake\",\"messageId\":\"w-1\"}");
        // The wake push restarts the SDK in the background, so the test polls for up to 10 s
        // before checking for exactly one enqueued refresh.
        long end = System.currentTimeMillis() + 10000;
        while (enqueued("TBRemoteConfigRefreshWork") == 0 && System.currentTimeMillis() < end) {
            PushTestSupport.settle(50);
        }
        assertEquals(1, enqueued("TBRemoteConfigRefreshWork"));
    }

    private int enqueued(String tag) throws Exception {
        int n = 0;
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosByTag(tag).get()) {
            // Only ENQUEUED entries are counted; cancelled ones stay listed under the tag, so they
            // have to be filtered out.
            if (info.getState() == WorkInfo.State.ENQUEUED) n++;
        }
        return n;
    }

    @Test
    public void appPushHelperCyclesIdsOnChannelPush() {
        // Both fields are static, so they are reset here; otherwise the id would carry on from
        // earlier pushes and the ids asserted below would shift.
        NotificationHelper.instance = null; // an earlier test's helper holds that test's app
        NotificationHelper.notificationId = 0;
        NotificationHelper helper = NotificationHelper.getInstance(app);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Eleven pushes go out while at most ten are kept.
        for (int i = 1; i <= 11; i++) {
            helper.pushNotification(app, "Title " + i, "Text", "", new Intent(Intent.ACTION_VIEW), android.R.drawable.ic_dialog_info);
        }
        // The ids cycle from 1 to 10: pushes 1 to 10 take ids 1 to 10, and push 11 wraps back to
        // id 1. That replaces "Title 1", so ten remain, id 1 shows "Title 11" and id 10 shows
        // "Title 10".
        assertEquals(10, shadowOf(manager).size());
        Notification first = shadowOf(manager).getNotification(1);
        assertEquals("Title 11", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("push", first.getChannelId());
        assertEquals("Title 10", shadowOf(manager).getNotification(10).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void reEngagedNotificationIsPostedAfterTheInactiveIntervalAndHandlesTapAndDismiss() throws Exception {
        assertEquals("[ok:RE_ENGAGED_NOTIFICATION]", start(PlusFeature.RE_ENGAGED_NOTIFICATION).toString());
        // The worker is run once directly, as if its inactive interval had passed, and it must
        // return success and post the notification.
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

    /** Serves the "all" config with its text changed, as the server might send it. */
    private void answerConfig(String from, String to) throws Exception {
        // The file is read from the same resources tree StandInServer serves. If the from text is
        // not found, replace changes nothing, the valid config is served, and the expected failure
        // never happens.
        String config = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                "src/test/resources/standin/cdn.cyratra.com/mobile-config/notifytest/v2_0/all/config.json")), "UTF-8");
        server.answer("https://cdn.cyratra.com/mobile-config/notifytest/v2_0/all/config.json", 200, config.replace(from, to));
    }

    @Test
    public void destinationNotificationWhoseConfigDoesNotParseFails() throws Exception {
        // nonActiveIntervalMs is changed from a number to the string "24h", so parsing that
        // section fails and the feature reports an invalid config.
        answerConfig("\"destinationNotificationConfig\":{\"isDestinationNotificationFeatureEnabled\":true,\"nonActiveIntervalMs\":86400000",
                "\"destinationNotificationConfig\":{\"isDestinationNotificationFeatureEnabled\":true,\"nonActiveIntervalMs\":\"24h\"");
        assertEquals("[failed:DESTINATION_NOTIFICATION:Failed to init destination notification feature, config is invalid]",
                start(PlusFeature.DESTINATION_NOTIFICATION).toString());
    }

    @Test
    public void reEngagedNotificationWhoseConfigDoesNotParseFails() throws Exception {
        // The same type change, applied to the re-engaged section, must fail only that feature
        // with its own message.
        answerConfig("\"reEngagedNotificationConfig\":{\"isReEngagedNotificationFeatureEnabled\":true,\"nonActiveIntervalMs\":86400000",
                "\"reEngagedNotificationConfig\":{\"isReEngagedNotificationFeatureEnabled\":true,\"nonActiveIntervalMs\":\"24h\"");
        assertEquals("[failed:RE_ENGAGED_NOTIFICATION:Failed to init re engaged notification feature, config is invalid]",
                start(PlusFeature.RE_ENGAGED_NOTIFICATION).toString());
    }

    private int homeScreenInvitations() {
        int sent = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Every OPEN_HOME_SCREEN broadcast sent so far is counted, so the tests compare totals
            // rather than a change from a baseline.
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
        // The job is scheduled by this second start, which sees the enabled setting; the first
        // start only activated the feature.
        assertEquals("[ok:HOME_SCREEN_NEWS]", start(PlusFeature.HOME_SCREEN_NEWS).toString());
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(12558913));

        // The job fires while the screen is locked and the app not in front: the invitation goes
        // out and is handled.
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        // IMPORTANCE_CACHED marks the app's only process as not in the foreground, which the job
        // requires before it sends the invitation.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(java.util.Collections.singletonList(process));
        // onStartJob is called directly with null parameters, so the job must not depend on its
        // JobParameters along this path.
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

    /**
     * The recommendation response holds a single placement with one item whose thumbnail is on the
     * content host, so the notification's image can load.
     */
    private static final String TRC = "{\"placements\":[{\"name\":\"Notification General\",\"items\":[{\"id\":\"i1\","
            + "\"name\":\"City opens new park\",\"description\":\"A green space\",\"url\":\"https://news.example/park\","
            + "\"branding\":\"Daily\",\"origin\":\"sponsored\",\"created\":\"Tue, 05 Mar 2024 10:00:00 GMT\","
            + "\"thumbnail\":[{\"url\":\"https://cdn.cyratra.com/img/park.png\"}]}]}]}";

    private static final String U101 = "https://cdn.cyratra.com/mobile-config/YOUR_NOTIFICATION_PUBLISHER_ID_BASE/v2_0/u101/config.json";

    /**
     * The app's own scheduled news start: the user has news notifications on; at the app's start
     * the host starts the feature 3 s later with the app's publisher and config (u101, here with
     * the given daily limit and allowed time windows) and its categories.
     */
    private void startScheduledNews(int maxPerDay, String allowedTimeWindows) throws Exception {
        String config = new String(getClass().getResourceAsStream("/standin/cdn.cyratra.com/mobile-config/"
                + "YOUR_NOTIFICATION_PUBLISHER_ID_BASE/v2_0/u101/config.json").readAllBytes(), "UTF-8");
        // The daily limit is set from the argument, and the minimum interval between renders drops
        // to 0 so it never blocks. The allowed windows are swapped in as a JSON array. Each
        // replace matches exact text in the file and silently does nothing if that text has
        // changed.
        server.answer(U101, 200, config.replace("\"maxRenderCountPerDay\":3,\"minIntervalBetweenRenderMs\":3600000",
                "\"maxRenderCountPerDay\":" + maxPerDay + ",\"minIntervalBetweenRenderMs\":0")
                .replace("\"allowedTimeWindows\":[]", "\"allowedTimeWindows\":" + allowedTimeWindows));
        // (The recommendations go to the publisher's localized name, "Sdk Test" for English.)
        server.answer("https://trc.cyratra.com/Sdk%20Test/trc/3/json", 200, TRC);
        // The user's news-notification setting must be on, or the app's start does not begin the
        // scheduled news feature.
        com.braranor.browser.dataprovider.DataProvider.getInstance().getAppSettings().setTaboolaNotificationEnable(true);
        ((com.braranor.browser.BrowserApplication) app).startSdkPlus();
        // Advancing the main looper by 3 s of simulated time runs the host's delayed start of the
        // feature.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void scheduledNewsIsNotFetchedOutsideTheAllowedHours() throws Exception {
        // Allowed only in an hour-long window at least two hours away from now: quiet hours now.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // The window starts two hours after the current hour, or three hours before it when that
        // would pass 23. For example, at 14:xx the window is 16:00–17:00, and at 22:xx it is
        // 19:00–20:00, so now is outside it either way.
        int from = hour <= 20 ? hour + 2 : hour - 3;
        startScheduledNews(3, "[{\"startHour\":\"" + from + "\",\"startMin\":\"0\",\"endHour\":\"" + (from + 1) + "\",\"endMin\":\"0\"}]");
        // The refresh ran (it reported the engagement group) and fetched nothing.
        for (long end = System.currentTimeMillis() + 15000; !analyticsEvents().contains("usrNotifEgmtGrpSet") && System.currentTimeMillis() < end; ) {
            PushTestSupport.settle(50);
        }
        assertTrue(analyticsEvents().toString(), analyticsEvents().contains("usrNotifEgmtGrpSet"));
        PushTestSupport.settle(500);
        // With a 100 ms timeout, awaitRequest returns null when no recommendation request was
        // recorded.
        assertNull(server.awaitRequest("/trc/3/json", 100));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void scheduledNewsIsFetchedInAnAllowedWindowSpanningMidnight() throws Exception {
        // A window that began in the last hour and ends at midnight, or began at 23:00 and ends
        // after now: it holds now.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // From 02:00 on, the window runs from the previous hour to midnight; for example, at 14:xx
        // it is 13:00–00:00. At 00:xx or 01:xx it runs from 23:00 to the next hour, such as
        // 23:00–01:00 at 00:30. Either way the window wraps past midnight and contains the current
        // time.
        int from = hour >= 2 ? hour - 1 : 23;
        int to = hour >= 2 ? 0 : hour + 1;
        startScheduledNews(3, "[{\"startHour\":\"" + from + "\",\"startMin\":\"0\",\"endHour\":\"" + to + "\",\"endMin\":\"0\"}]");
        StandInServer.Recorded fetch = null;
        for (long end = System.currentTimeMillis() + 15000; fetch == null && System.currentTimeMillis() < end; ) {
            PushTestSupport.settle(50);
            // A 1 ms timeout turns awaitRequest into a quick check inside a loop that settles
            // between polls.
            fetch = server.awaitRequest("/Sdk%20Test/trc/3/json", 1);
        }
        assertNotNull(fetch);
    }

    @Test
    public void scheduledNewsNotificationIsPostedAndItsTapOpensTheArticle() throws Exception {
        // A daily limit of one together with an empty window list, so rendering is allowed at any
        // hour but only once a day.
        startScheduledNews(1, "[]");

        // The category's placement is fetched; its item is shown once its image has loaded (the
        // image loader hands results over in batches, 200 ms apart).
        StandInServer.Recorded fetch = null;
        for (long end = System.currentTimeMillis() + 15000; fetch == null && System.currentTimeMillis() < end; ) {
            PushTestSupport.settle(50);
            fetch = server.awaitRequest("/Sdk%20Test/trc/3/json", 1);
        }
        assertNotNull(fetch);
        // One request per category (the host's "general" and "breakingNews").
        assertNotNull(server.awaitRequest("placement=Notification%20General", 5000));
        assertNotNull(server.awaitRequest("placement=Notification%20Breaking", 5000));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(manager).getNotification(64879717) == null && System.currentTimeMillis() < end) {
            // Each pass advances the main looper by 100 ms of simulated time, so the image
            // loader's batches, delivered 200 ms apart, reach the renderer.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        Notification n = shadowOf(manager).getNotification(64879717);
        assertNotNull(analyticsEvents().toString(), n);
        assertEquals("Scheduled News", n.getChannelId());
        assertEquals("City opens new park", n.extras.getString(Notification.EXTRA_TITLE));

        // Tap: the click event reaches the browser, whose handling opens the article.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The content intent is either an activity or a broadcast, so each kind is delivered the
        // way the system would deliver it.
        if (shadowOf(n.contentIntent).isActivityIntent()) {
            Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(android.app.Activity.class), tap).setup();
        } else {
            app.sendBroadcast(tap);
        }
        PushTestSupport.settle(300);
        Intent click = shadowOf(app).getNextStartedActivity();
        assertNotNull(click);
        assertEquals("com.cyratra.android.plus.notification.NOTIFICATION_CLICK_EVENT", click.getAction());
        TaboolaNotification.handleClick(click, app);
        PushTestSupport.settle(300);
        Intent article = shadowOf(app).getNextStartedActivity();
        assertNotNull(article);
        assertEquals("https://news.example/park", article.getDataString());

        // The next scheduled refresh: today's limit (1) is reached, so nothing is fetched or shown.
        server.clearRequests();
        manager.cancelAll();
        // The worker is given the general category as input, the same way the scheduler enqueues
        // it.
        runWork(TBNotificationRefreshWork.TAG, TBNotificationRefreshWork.class,
                new Data.Builder().putStringArray(TBNotificationRefreshWork.KEY_CATEGORIES, new String[]{"general"}).build());
        PushTestSupport.settle(500);
        assertNull(server.awaitRequest("/trc/3/json", 100));
        assertEquals(0, shadowOf(manager).size());

        // A day later the limit counts from zero again: the refresh fetches.
        new app.notifications.scheduled.NotificationPreferences(app)
                .setLastRunningNotificationTime(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25));
        runWork(TBNotificationRefreshWork.TAG, TBNotificationRefreshWork.class,
                new Data.Builder().putStringArray(TBNotificationRefreshWork.KEY_CATEGORIES, new String[]{"general"}).build());
        PushTestSupport.settle(500);
        assertNotNull(server.awaitRequest("/trc/3/json", 10000));
    }

    private static String item(String id, String title) {
        // The story URL and thumbnail are built from the id, so item "w2" opens a story path
        // ending in "w2".
        return "{\"id\":\"" + id + "\",\"name\":\"" + title + "\",\"url\":\"https://news.example/" + id + "\","
                + "\"branding\":\"Daily\",\"origin\":\"sponsored\",\"created\":\"Tue, 05 Mar 2024 10:00:00 GMT\","
                + "\"thumbnail\":[{\"url\":\"https://cdn.cyratra.com/img/" + id + ".png\"}]}";
    }

    @Test
    public void widgetListShowsTheFetchedItemsFirstBigOthersSmallAndARowTapOpensItsStory() throws Exception {
        // The widget's placement is answered with two items in order, which makes the first one
        // the big row and the second a small row.
        server.answer("https://trc.cyratra.com/notifytest/trc/3/json", 200, "{\"placements\":[{\"name\":\"Widget General\",\"items\":["
                + item("w1", "First story") + "," + item("w2", "Second story") + "]}]}");
        assertEquals("[ok:APP_WIDGET]", start(PlusFeature.APP_WIDGET).toString());

        // The widget host asks the widget's service for its list; the list fetches the items.
        RemoteViewsService.RemoteViewsFactory list = Robolectric.buildService(TBWidgetService.class).create().get()
                .onGetViewFactory(new Intent());
        list.onCreate();
        long end = System.currentTimeMillis() + 15000;
        // The list fills in asynchronously after onCreate, so the test waits until both items have
        // arrived.
        while (list.getCount() < 2 && System.currentTimeMillis() < end) {
            PushTestSupport.settle(50);
        }
        assertEquals(2, list.getCount());
        // The host builds the rows off the main thread.
        RemoteViews[] rows = Executors.newSingleThreadExecutor().submit(() -> new RemoteViews[]{list.getViewAt(0), list.getViewAt(1)}).get();
        assertEquals(R.layout.layout_widget_item_big, rows[0].getLayoutId());
        assertEquals(R.layout.layout_widget_item_small, rows[1].getLayoutId());
        android.widget.TextView title = rows[0].apply(app, new android.widget.FrameLayout(app)).findViewById(R.id.titleTv);
        assertEquals("First story", title.getText().toString());

        // The user places the widget. Its last refresh was over the refresh interval (1 h) ago:
        // the periodic refresh work updates it.
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(app);
        shadowOf(widgets).createWidget(com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget.class, R.layout.layout_widget);
        PushTestSupport.settle(300);
        // This baseline is taken after the widget is created, so the check below counts only the
        // update triggered by the refresh work.
        int updates = widgetUpdates();
        // 61 minutes ago is more than the one-hour refresh interval, so the work treats the widget
        // as due for a refresh.
        new app.widget.WidgetPreferences(app).setLastRefreshTimestamp(System.currentTimeMillis() - 61 * 60000);
        runWork("TBWidgetRefreshWork", com.cyratra.android.plus.home.screen.widget.job.WidgetRefreshWork.class);
        assertEquals(updates + 1, widgetUpdates());
        // The widget handled it: rebuilt, its refresh time is now.
        assertTrue(new app.widget.WidgetPreferences(app).getLastRefreshTimestamp() > System.currentTimeMillis() - 60000);

        // A tap on the second row: the list's click template, filled in with the row's extras,
        // reaches the widget, which forwards it to the browser screen; that opens the row's story.
        app.widget.WidgetRemoteViewsFactory factory = (app.widget.WidgetRemoteViewsFactory) list;
        // The template is copied out of the widget's item-click PendingIntent, and fillIn with
        // flags 0 then adds only fields the template leaves empty, which in practice means the
        // row's extras.
        Intent tap = new Intent(shadowOf(com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget
                .createItemClickIntent(app)).getSavedIntent());
        // Row index 1 pairs with items.get(1), the second story, whose URL is the one asserted
        // after the browser opens.
        tap.fillIn(factory.createClickIntent(1, factory.items.get(1)), 0);
        app.sendBroadcast(tap);
        PushTestSupport.settle(300);
        Intent click = shadowOf(app).getNextStartedActivity();
        assertEquals("com.cyratra.android.plus.home.screen.widget.ITEM_CLICK_ACTION", click.getAction());
        // The browser screen is started with the forwarded click intent, and its current tab must
        // end up showing the row's story.
        BrowserActivity browser = ScreensStart.start(BrowserActivity.class, click);
        assertEquals("https://news.example/w2", browser.tabManager.getCurrentTab().getUrl());
        // The screen harness is reset so that later tests do not see this browser activity.
        ScreensStart.reset();
    }

    @Test
    public void widgetWhoseConfigDoesNotParseStartsWithTheDefaults() throws Exception {
        // The refresh interval is changed to the string "1h". Unlike the notification features,
        // the widget still starts, falling back to its default settings.
        answerConfig("\"widgetRefreshIntervalMs\":3600000", "\"widgetRefreshIntervalMs\":\"1h\"");
        assertEquals("[ok:APP_WIDGET]", start(PlusFeature.APP_WIDGET).toString());
    }

    @Test
    public void widgetItemClickWithoutExtrasIsForwarded() throws Exception {
        assertEquals("[ok:APP_WIDGET]", start(PlusFeature.APP_WIDGET).toString());
        // A bare click broadcast with no row extras is still forwarded to the browser screen.
        app.sendBroadcast(new Intent("widget_item_click_action").setClass(app, com.cyratra.android.plus.home.screen.widget.TBHomeScreenWidget.class));
        PushTestSupport.settle(300);
        assertEquals("com.cyratra.android.plus.home.screen.widget.ITEM_CLICK_ACTION", shadowOf(app).getNextStartedActivity().getAction());
    }

    private int widgetUpdates() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Every ACTION_APPWIDGET_UPDATE broadcast sent so far is counted, so callers compare
            // against a baseline taken earlier.
            if (android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())) n++;
        }
        return n;
    }
}
