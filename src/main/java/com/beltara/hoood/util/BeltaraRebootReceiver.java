/*
 * On a boot-completed broadcast, registers each stored geofence again through one new
 * GeofenceManager. This happens only when isSdkEnabled2 is true, geofencing is allowed and fine
 * location is not denied. Ids come from GeofenceStore and each id is looked up again; ids with no
 * entry are skipped. Any exception in this sequence is caught and printed, so the broadcast does
 * not crash the app.
 */
package com.beltara.hoood.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltara.hoood.BeltaraHoood;

import sdk.push.core.geofence.GeofenceEntry;
import sdk.push.core.geofence.GeofenceManager;
import sdk.push.core.geofence.GeofenceStore;
import d.p.a.util.Logger;
import app.util.SdkUtils;

/**
 * Registers the stored geofences again after the device has booted.
 */
public class BeltaraRebootReceiver extends BroadcastReceiver {

    public static final String TAG = BeltaraRebootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "BeltaraRebootReceiver");

        // Other actions sent to this receiver are ignored. The null check comes first, so equals
        // is never called on a null action.
        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            try {

                if(!BeltaraHoood.getBuilder().isSdkEnabled2()){
                    return;
                }

                //geofence section
                if (SdkUtils.isGeofenceAllowed(context)) {

                    // Returns before a manager is created, so with this permission denied no
                    // geofence is registered at all.
                    if (SdkUtils.isFineLocationDenied(context)) {
                        Logger.error(TAG, "initGeofence: Please, enable ACCESS_FINE_LOCATION permission!");
                        return;
                    }

                    GeofenceManager geofenceManager = new GeofenceManager();
                    // init has to run before the addGeofence calls below, which all reuse this one
                    // manager.
                    geofenceManager.init(context);

                    for (String id : GeofenceStore.getIds()) {

                        Logger.debug(TAG, "BeltaraRebootReceiver id: " + id);

                        GeofenceEntry geofenceEntry = GeofenceStore.get(id);
                        // If an id has no stored entry, it is skipped and the loop goes on with
                        // the remaining ids.
                        if (geofenceEntry == null) {
                            continue;
                        }

                        geofenceManager.addGeofence(geofenceEntry.getLatitude(), geofenceEntry.getLongitude(), geofenceEntry.getRadius(), geofenceEntry.getExpirationDuration(), geofenceEntry.getTransitionTypes(), geofenceEntry.getLoiteringDelay());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
