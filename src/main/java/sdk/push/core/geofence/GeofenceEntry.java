/*
 * Adds to a geofence area its circle and the parameters it was registered with, and converts the
 * whole entry to and from a JSONObject. GeofenceStore writes entries with toJson and reads them
 * back with fromJson, so the two methods must agree on every key.
 */
package sdk.push.core.geofence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.push.core.geo.GeofenceArea;

/**
 * A stored geofence: its circle and the parameters it is registered with, so it can be registered
 * again after a reboot.
 */
public class GeofenceEntry extends GeofenceArea {

    /**
     * Centre and radius of the registered circle, as passed to setCircularRegion; radius is in
     * metres.
     */
    public double latitude;
    public double longitude;
    public float radius;
    /**
     * Expiration, transition mask and loitering delay are kept as given, so a registration can be
     * repeated with the same values.
     */
    public long expirationDuration;
    public int transitionTypes;
    public int loiteringDelay;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    public int getTransitionTypes() {
        return transitionTypes;
    }

    public int getLoiteringDelay() {
        return loiteringDelay;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray polygon = new JSONArray();
        for (double[] point : points) {
            // Each corner becomes a two-element array [latitude, longitude], in the corners'
            // stored order.
            polygon.put(new JSONArray().put(point[0]).put(point[1]));
        }
        // The radius is widened to double because JSONObject has no float overload; fromJson
        // narrows it back.
        return new JSONObject().put("id", id).put("enabled", enabled).put("points", polygon)
                .put("lat", latitude).put("lng", longitude).put("radius", (double) radius)
                .put("expiration", expirationDuration).put("transitions", transitionTypes).put("loitering", loiteringDelay);
    }

    /**
     * id, lat, lng, radius, expiration and transitions are required and throw JSONException when
     * absent. enabled, points and loitering fall back to false, an empty polygon and 0.
     */
    public static GeofenceEntry fromJson(JSONObject json) throws JSONException {
        GeofenceEntry entry = new GeofenceEntry();
        entry.id = json.getString("id");
        entry.enabled = json.optBoolean("enabled");
        JSONArray polygon = json.optJSONArray("points");
        // The null test sits in the loop condition, so a missing "points" key leaves the entry
        // with no corners instead of failing.
        for (int i = 0; polygon != null && i < polygon.length(); i++) {
            entry.points.add(new double[]{polygon.getJSONArray(i).getDouble(0), polygon.getJSONArray(i).getDouble(1)});
        }
        entry.latitude = json.getDouble("lat");
        entry.longitude = json.getDouble("lng");
        // Cast back to float. A radius such as 100.5 round-trips exactly, because a float widened
        // to double always narrows back to the same value.
        entry.radius = (float) json.getDouble("radius");
        entry.expirationDuration = json.getLong("expiration");
        entry.transitionTypes = json.getInt("transitions");
        entry.loiteringDelay = json.optInt("loitering");
        return entry;
    }
}
