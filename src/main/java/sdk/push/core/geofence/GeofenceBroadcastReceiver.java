package sdk.push.core.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltara.hoood.geo.BeltaraGeofenceTransitionsJobIntentService;

/**
 * Receives the geofence transitions Play services reports and hands them to the transitions job.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands over the intent unchanged. The transition is handled in the job, not here.
        BeltaraGeofenceTransitionsJobIntentService.enqueue(context, intent);
    }
}
