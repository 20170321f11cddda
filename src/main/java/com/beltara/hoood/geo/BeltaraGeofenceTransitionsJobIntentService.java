/*
 * Handles geofence transition intents off the main thread and, for each triggering geofence,
 * either reports the transition straight to BackendApi or turns fused location updates on or off.
 * onHandleWork decodes the event, looks each geofence up in GeofenceRegistry and branches on its
 * enabled flag. The three location fields belong to the service instance: initLocationTracking
 * fills them once, and start and stop act only when they are set. Location results reach
 * BeltaraLocationUpdateBroadcastReceiver through the pending intent.
 */
package com.beltara.hoood.geo;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.JobIntentService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

import beltara.sdk.BackendApi;
import sdk.push.core.geo.GeofenceArea;
import sdk.push.core.geo.GeofenceErrors;
import sdk.push.core.geo.GeofenceRegistry;
import d.p.a.util.Logger;

public class BeltaraGeofenceTransitionsJobIntentService extends JobIntentService {

    public static final String TAG = BeltaraGeofenceTransitionsJobIntentService.class.getSimpleName();

    public FusedLocationProviderClient locationClient;
    public LocationRequest locationRequest;
    public PendingIntent pendingIntent;

    public static void enqueue(Context context, Intent intent) {
        // JobIntentService requires the same job id for every enqueue of this service class.
        enqueueWork(context,  BeltaraGeofenceTransitionsJobIntentService.class, 764, intent);
    }

    /**
     * Start location tracking.
     */
    @SuppressLint("MissingPermission")
    public final void startLocationTracking() {
            if (locationClient != null && pendingIntent != null && locationRequest != null) {
                Logger.info(TAG, "Start location tracking.");
                locationClient.requestLocationUpdates(locationRequest, pendingIntent);
            }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onHandleWork(@NonNull Intent intent) {

        try {
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

            // An error event carries no usable transition, so it is logged with the GeofenceErrors
            // text and dropped.
            if (geofencingEvent.hasError()) {
                String errorMessage = GeofenceErrors.getErrorString(
                        geofencingEvent.getErrorCode());
                Logger.warn(TAG, errorMessage);
                return;
            }


            int transitionType = geofencingEvent.getGeofenceTransition();

            // Only enter and exit are handled; dwell or any other value falls through to the
            // warning below.
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER || transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {

                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();

                for (Geofence item : triggeringGeofences) {

                    GeofenceArea geofence = GeofenceRegistry.getGeofence(item.getRequestId());

                    // The return ends handling of the whole event, so geofences listed after an
                    // unknown id in the same event are not processed.
                    if (geofence == null) {
                        Logger.error(TAG, "onHandleWork: Acme Geofence object is null! Returning.");
                        return;
                    }

                    // Enabled areas start or stop location updates, which
                    // BeltaraLocationUpdateBroadcastReceiver tests against the polygon. Other areas
                    // report the transition at once: 220 on enter, 221 on exit.
                    if (geofence.isEnabled()) {
                        initLocationTracking(geofence.getId());
                    // Init comes first because start needs all three fields non-null; on exit,
                    // stop needs only the client and the pending intent.
                    if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER)
                        startLocationTracking();
                    else
                        stopLocationTracking();
                    } else {
                        BackendApi.geofenceTransition(transitionType == Geofence.GEOFENCE_TRANSITION_ENTER ? 220 : 221, item.getRequestId());
                    }
                }
            } else {
                Logger.warn(TAG, "Geofence transition error: invalid transition type " + transitionType);
            }
        } catch (Exception ex) {
            // Any failure, including one from the Play services calls, is printed and swallowed,
            // so onHandleWork returns normally.
            ex.printStackTrace();
        }
    }

    /**
     * Init location tracking.
     */
    public final void initLocationTracking(String geofenceId) {

        // Runs only while all three fields are still null, so the first geofence id wins: entering
        // A and then B on one instance keeps the pending intent whose action is A.
        if (locationClient == null && locationRequest == null && pendingIntent == null) {
            try {
                Logger.info(TAG, "Init location tracking. [" + geofenceId + "]");

                locationClient = LocationServices.getFusedLocationProviderClient(this);
                locationRequest = LocationRequest.create();
                // setInterval takes milliseconds, so this asks for high-accuracy updates every 10
                // ms; the provider may deliver them less often.
                locationRequest.setInterval(10);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

                // The geofence id travels in the intent action, which the receiver reads back with
                // getAction to find the area.
                Intent intent = new Intent(this, BeltaraLocationUpdateBroadcastReceiver.class).setAction(geofenceId);
                // Mutable, so the location provider can fill in its LocationResult. A mutability
                // flag is required (and FLAG_MUTABLE exists) only from API 31; older versions pass none.
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
                pendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Stop location tracking
     */
    public final void stopLocationTracking() {
        // The fields are left set after removal, so a later enter on the same instance skips init
        // and restarts updates for the same geofence id.
        if (locationClient != null && pendingIntent != null) {
            Logger.info(TAG, "Remove location tracking.");
            locationClient.removeLocationUpdates(pendingIntent);
        }
    }
}
