/*
 * Turns a geofencing error code into a message: three known codes get fixed sentences, and any
 * other code gets a generic prefix followed by the library's own name for that status code.
 */
package sdk.push.core.geo;

import com.google.android.gms.location.GeofenceStatusCodes;

/**
 * Readable text for the error code of a geofencing event.
 */
public class GeofenceErrors {

    public static String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return "Geofence service is not available now";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return "Your app has registered too many geofences";
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "You have provided too many PendingIntents to the addGeofences() call";
            default:
                // Unlisted codes still yield text, so a caller can log any code that the
                // geofencing client reports.
                return "Unknown geofence error: " + GeofenceStatusCodes.getStatusCodeString(errorCode);
        }
    }
}
