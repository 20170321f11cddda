package sdk.push.core.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * A geofence as the transition handling sees it: its id and, when enabled, the polygon (lat/lng
 * points) that location updates inside the circle are tested against.
 */
public class GeofenceArea {

    /**
     * Empty, never null, until set.
     */
    public String id = "";
    public boolean enabled;
    /**
     * A list instance always exists. getPoints returns this list itself, not a copy.
     */
    public List<double[]> points = new ArrayList<>();

    public String getId() {
        return id;
    }

    /** True for a polygon area: enter/exit of its circle starts/stops the polygon check. */
    public boolean isEnabled() {
        return enabled;
    }

    /** The polygon's corners, each {latitude, longitude}. */
    public List<double[]> getPoints() {
        return points;
    }
}
