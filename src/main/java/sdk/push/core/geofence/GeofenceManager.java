/*
 * Wraps a GeofencingClient that turns circles into registered geofences. Each geofence's id comes
 * from its centre and radius, and the same id is used as the GeofenceStore key and as the request
 * id that Play services returns with a transition. init must run first: until it does, context and
 * geofencingClient are null and the other instance methods fail. Every geofence shares one
 * broadcast PendingIntent aimed at GeofenceBroadcastReceiver.
 */
package sdk.push.core.geofence;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Locale;

import d.p.a.util.Logger;

/**
 * Registers geofences with Play services; their transitions reach GeofenceBroadcastReceiver.
 * Each geofence is kept in GeofenceStore under an id made from its circle.
 */
public class GeofenceManager {

    public static final String TAG = "GeofenceManager";

    /**
     * Holds the application context, so the manager never keeps an Activity alive.
     */
    public Context context;
    public GeofencingClient geofencingClient;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        geofencingClient = LocationServices.getGeofencingClient(this.context);
    }

    /**
     * Locale.US keeps the decimal point a dot on every device locale, so the same circle always
     * gets the same id. For example, 52.5, 13.4 and radius 100 give "52.500000,13.400000,100.0".
     * Circles that differ only beyond the sixth decimal of a coordinate, or the first decimal of
     * the radius, share an id.
     */
    public static String geofenceId(double latitude, double longitude, float radius) {
        return String.format(Locale.US, "%.6f,%.6f,%.1f", latitude, longitude, radius);
    }

    /** The PendingIntent Play services fills in with the transition; it must stay mutable for that. */
    public PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // Request code 0 and an identical intent give back the same PendingIntent on every call,
        // and FLAG_UPDATE_CURRENT updates it instead of creating another.
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    @SuppressLint("MissingPermission")
    public String addGeofence(double latitude, double longitude, float radius, long expirationDuration, int transitionTypes, int loiteringDelay) {
        String id = geofenceId(latitude, longitude, radius);
        // A stored entry (e.g. a polygon area) keeps its settings when it is registered again.
        if (GeofenceStore.get(id) == null) {
            GeofenceEntry entry = new GeofenceEntry();
            entry.id = id;
            entry.latitude = latitude;
            entry.longitude = longitude;
            entry.radius = radius;
            entry.expirationDuration = expirationDuration;
            entry.transitionTypes = transitionTypes;
            entry.loiteringDelay = loiteringDelay;
            GeofenceStore.put(entry);
        }

        // The geofence is built from the arguments. When a stored entry already existed, its
        // stored parameters are not used here.
        Geofence geofence = new Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(expirationDuration)
                .setTransitionTypes(transitionTypes)
                .setLoiteringDelay(loiteringDelay)
                .build();
        // INITIAL_TRIGGER_ENTER makes Play services report an enter transition right away when the
        // device is already inside the circle.
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(geofence)
                .build();
        // Registration runs asynchronously. The id is returned before its outcome is known, and a
        // failure is only logged, while the stored entry stays in place.
        geofencingClient.addGeofences(request, getGeofencePendingIntent())
                .addOnSuccessListener(unused -> Logger.debug(TAG, "Geofence added: " + id))
                .addOnFailureListener(e -> Logger.warn(TAG, "Geofence not added: " + id + " " + e));
        return id;
    }
}
