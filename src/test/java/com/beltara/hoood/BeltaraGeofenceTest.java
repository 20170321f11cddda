/*
 * Tests how the push SDK handles the geofences it stored: transition intents given to the geofence
 * job service, location results for a polygon area, and registration again after boot. The server
 * is started once for the class and records every request. setUp clears those records, answers the
 * users and activity endpoints, registers with a key, and stores a circle "home" and a polygon
 * "park" around the same centre. Activity posts are then matched by their JSON code and id.
 */
package com.beltara.hoood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.beltara.hoood.geo.BeltaraGeofenceTransitionsJobIntentService;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.push.core.geofence.GeofenceEntry;
import sdk.push.core.geofence.GeofenceManager;
import sdk.push.core.geofence.GeofenceStore;
import standin.StandInServer;

/**
 * Geofences the SDK stored: Play services' enter/exit reports post the activity request at once
 * for a circle; for a polygon area, location updates inside the polygon post the enter; after a
 * reboot the stored geofences are registered with Play services again.
 */
@RunWith(RobolectricTestRunner.class)
// The device's side as on a device: marshalled PendingIntents, Play services' geofencing.
@Config(shadows = {PushTestSupport.MarshallingPendingIntent.class, PushTestSupport.PlayServicesGeofencing.class},
        instrumentedPackages = "com.google.android.gms.location")
public class BeltaraGeofenceTest {

    private static StandInServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PushTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PushTestSupport.resetSdk();
        server.clearRequests();
        // Both endpoints answer 201 with an empty body, and registration must report "201" before
        // the geofences are stored.
        server.answer(PushTestSupport.USERS, 201, "");
        server.answer(PushTestSupport.ACTIVITY, 201, "");
        assertEquals("201", PushTestSupport.register("key-1"));
        store("home", false);
        store("park", true);
    }

    private static void store(String id, boolean polygon) {
        GeofenceEntry entry = new GeofenceEntry();
        entry.id = id;
        // enabled follows the polygon flag, so it is false for "home" and true for "park".
        entry.enabled = polygon;
        entry.latitude = 52.50;
        entry.longitude = 13.40;
        entry.radius = 500;
        entry.expirationDuration = Geofence.NEVER_EXPIRE;
        // Both enter and exit are requested, as the OR of the two transition bits.
        entry.transitionTypes = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT;
        if (polygon) {
            // The corners of a square 0.01 degrees around the centre: latitude 52.49 to 52.51,
            // longitude 13.39 to 13.41.
            entry.points.addAll(java.util.Arrays.asList(new double[]{52.49, 13.39}, new double[]{52.49, 13.41},
                    new double[]{52.51, 13.41}, new double[]{52.51, 13.39}));
        }
        GeofenceStore.put(entry);
    }

    /** The intent Play services sends for a transition of the geofence with this id. */
    private static Intent transition(int type, String id) {
        Geofence geofence = new Geofence.Builder().setRequestId(id).setCircularRegion(52.50, 13.40, 500)
                .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(type).build();
        // Each geofence travels as a marshalled Parcel byte array. marshall copies the bytes out,
        // so the parcel can be recycled straight after.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> list = new ArrayList<>(Collections.singletonList(parcel.marshall()));
        parcel.recycle();
        // The intent carries the transition type and the list of marshalled geofences, under the
        // extra keys that Play services' transition intents use.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.geofence_list", list);
    }

    // Counts every activity post recorded so far that has this code and id.
    private static int posted(int code, String id) throws Exception {
        int n = 0;
        for (JSONObject body : PushTestSupport.bodies(server, "POST", PushTestSupport.ACTIVITY)) {
            if (body.optInt("code") == code && id.equals(body.optString("id"))) n++;
        }
        return n;
    }

    @Test
    public void enterAndExitOfACirclePostTheirActivity() throws Exception {
        BeltaraGeofenceTransitionsJobIntentService service =
                Robolectric.buildService(BeltaraGeofenceTransitionsJobIntentService.class).create().get();
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "home"));
        // Waits for the first activity post with code 220. In these tests an enter posts 220 and
        // an exit posts 221.
        JSONObject enter = PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> b.optInt("code") == 220);
        assertNotNull(enter);
        assertEquals("home", enter.getString("id"));
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_EXIT, "home"));
        assertNotNull(PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> b.optInt("code") == 221));
        // An unknown geofence posts nothing.
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "elsewhere"));
        // Waits 300 ms so that a late post would already be recorded when the count is taken.
        PushTestSupport.settle(300);
        assertEquals(0, posted(220, "elsewhere"));
    }

    @Test
    public void locationInsideThePolygonPostsEnter() throws Exception {
        Location inside = new Location("fused");
        inside.setLatitude(52.50);
        inside.setLongitude(13.40);
        Location outside = new Location("fused");
        outside.setLatitude(52.60);
        // Outside is 0.10 degrees north of the centre, beyond the polygon's 52.51 edge; inside is
        // the centre itself.
        outside.setLongitude(13.40);
        // Entering the polygon area starts location updates to the service's PendingIntent, into
        // which the location provider fills each LocationResult.
        BeltaraGeofenceTransitionsJobIntentService service =
                Robolectric.buildService(BeltaraGeofenceTransitionsJobIntentService.class).create().get();
        // Entering the polygon's geofence does not post on its own; it starts the location
        // updates.
        service.onHandleWork(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "park"));
        // The outside result posts nothing. The inside result that follows posts the enter.
        service.pendingIntent.send(app, 0, new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(outside))));
        service.pendingIntent.send(app, 0, new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(inside))));
        assertNotNull(PushTestSupport.await(server, "POST", PushTestSupport.ACTIVITY, b -> b.optInt("code") == 220));
        PushTestSupport.settle(300);
        // Exactly one enter post for "park", even after the settle.
        assertEquals(1, posted(220, "park"));
    }

    @Test
    public void geofencesAreRegisteredAgainAfterReboot() {
        // Fine and background location are granted before any geofence is added.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        GeofenceManager manager = new GeofenceManager();
        manager.init(app);
        String id = manager.addGeofence(48.1, 11.5, 200, Geofence.NEVER_EXPIRE, Geofence.GEOFENCE_TRANSITION_ENTER, 0);
        // Forgets the request made by addGeofence, so only registrations made after boot are
        // counted.
        PushTestSupport.PlayServicesGeofencing.requests.clear();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the boot receiver and the work it posts.
        ShadowLooper.idleMainLooper();
        List<String> registered = new ArrayList<>();
        for (GeofencingRequest request : PushTestSupport.PlayServicesGeofencing.requests) {
            for (Geofence geofence : request.getGeofences()) registered.add(geofence.getRequestId());
        }
        assertTrue(registered.toString(), registered.contains(id));
        assertEquals(3, registered.size()); // the two stored in setUp and this one
    }
}
