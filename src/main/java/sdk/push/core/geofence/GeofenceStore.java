package sdk.push.core.geofence;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import beltara.sdk.UserPrefs;

/**
 * The registered geofences by id, kept in the SDK's preferences so they outlive a reboot.
 */
public class GeofenceStore {

    public static synchronized JSONObject all() {
        try {
            String stored = UserPrefs.getGeofences();
            // An empty or unreadable value gives an empty object. The next put then writes over
            // it.
            return stored.equals("") ? new JSONObject() : new JSONObject(stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static synchronized Iterable<String> getIds() {
        // A new list, so callers may keep it while the store changes.
        List<String> ids = new ArrayList<>();
        for (Iterator<String> keys = all().keys(); keys.hasNext(); ) {
            ids.add(keys.next());
        }
        return ids;
    }

    /** The entry with this id, or null when there is none (or it can't be read). */
    public static synchronized GeofenceEntry get(String id) {
        JSONObject json = all().optJSONObject(id);
        if (json == null) return null;
        try {
            return GeofenceEntry.fromJson(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static synchronized void put(GeofenceEntry entry) {
        try {
            // Read, change and write happen under the class lock. An entry with the same id is
            // replaced.
            UserPrefs.setGeofences(all().put(entry.getId(), entry.toJson()).toString());
        } catch (JSONException e) {
            // On failure nothing is written, and the earlier value stays.
            e.printStackTrace();
        }
    }
}
