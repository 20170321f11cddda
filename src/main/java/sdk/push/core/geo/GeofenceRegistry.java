package sdk.push.core.geo;

import sdk.push.core.geofence.GeofenceStore;

/**
 * Looks geofences up by id in the one geofence store.
 */
public class GeofenceRegistry {

    /** The geofence with this id, or null. */
    public static GeofenceArea getGeofence(String id) {
        // Reads and parses the stored JSON on each call.
        return GeofenceStore.get(id);
    }
}
