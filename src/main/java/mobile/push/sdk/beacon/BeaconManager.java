/*
 * Holds static, process-wide beacon state: an on/off flag and a map keyed by uuid that keeps
 * insertion order.
 */
package mobile.push.sdk.beacon;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The beacons the backend lists (uuid -> url and distance) and whether beacon monitoring is on.
 */
public class BeaconManager {

    public static boolean active;
    /**
     * Writes lock on the map itself. Adding an existing uuid replaces its entry but keeps its
     * original position in the order.
     */
    public static final Map<String, Beacon> beacons = new LinkedHashMap<>();

    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static void addBeacon(String uuid, String url, long distance) {
        synchronized (beacons) {
            beacons.put(uuid, new Beacon(uuid, url, distance));
        }
    }

    public static class Beacon {
        public final String uuid;
        public final String url;
        public final long distance;

        public Beacon(String uuid, String url, long distance) {
            this.uuid = uuid;
            this.url = url;
            this.distance = distance;
        }
    }
}
