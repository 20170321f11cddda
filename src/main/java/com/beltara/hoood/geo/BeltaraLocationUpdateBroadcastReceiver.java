/*
 * Receives the fused location updates requested by the geofence service and reports a polygon
 * entry when the latest location falls inside the enabled area whose id is the intent action.
 */
package com.beltara.hoood.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.android.gms.location.LocationResult;

import beltara.sdk.BackendApi;
import sdk.push.core.geo.GeofenceArea;
import sdk.push.core.geo.GeofenceRegistry;
import sdk.push.core.geo.PolygonUtils;
import d.p.a.util.Logger;

public class BeltaraLocationUpdateBroadcastReceiver extends BroadcastReceiver {

    public static final String TAG = BeltaraLocationUpdateBroadcastReceiver.class.getSimpleName();

    /**
     * Called when intent is received.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context context, Intent intent) {
                // Broadcasts without a LocationResult are ignored.
                if (LocationResult.hasResult(intent)) {
                    String geofenceId = intent.getAction();
                    Location location = LocationResult.extractResult(intent).getLastLocation();

                    Logger.info(TAG, "lat: " + location.getLatitude() + " lon: " + location.getLongitude());

                    GeofenceArea geofence = GeofenceRegistry.getGeofence(geofenceId);

                    if (geofence == null) {
                        Logger.error(TAG, "onReceive() called but Acme Geofence object is null! Returning.");
                        return;
                    }

                    // A disabled area is skipped here, because the geofence service reports its
                    // transitions directly without location checks.
                    if (!geofence.isEnabled())
                        return;

                    // Each update inside the polygon sends 220 again; positions outside send
                    // nothing, since exit for an enabled area only stops the updates.
                    if (PolygonUtils.isPointInPolygon(location.getLatitude(), location.getLongitude(), geofence.getPoints(), true)) {
                        Logger.error(TAG, "POLYGON ENTER, id = [" + geofenceId + "]");
                        BackendApi.geofenceTransition(220, geofenceId);
                    }
                }
    }
}
