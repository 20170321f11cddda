package sdk.push.core.geo;

import java.util.List;

/**
 * Point-in-polygon test on latitude/longitude, edges taken as straight lines between corners.
 */
public class PolygonUtils {

    /**
     * @param points    the polygon's corners, each {latitude, longitude}, in order
     * @param inclusive whether a point on an edge counts as inside
     */
    public static boolean isPointInPolygon(double lat, double lng, List<double[]> points, boolean inclusive) {
        // Fewer than three corners enclose nothing, so the result is false whatever inclusive is.
        if (points == null || points.size() < 3) return false;
        boolean inside = false;
        // j trails i, starting at the last corner, so the closing edge is implied. The first
        // corner must not be repeated at the end.
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            double latI = points.get(i)[0], lngI = points.get(i)[1];
            double latJ = points.get(j)[0], lngJ = points.get(j)[1];
            // The edge test comes first, so a point on the boundary returns inclusive whatever the
            // crossing count is so far.
            if (isOnSegment(lat, lng, latI, lngI, latJ, lngJ)) return inclusive;
            // Ray towards growing longitude: count the edges it crosses.
            if ((latI > lat) != (latJ > lat) && lng < (lngJ - lngI) * (lat - latI) / (latJ - latI) + lngI) {
                // Reached only when the edge straddles lat, which also keeps latJ - latI non-zero
                // in the division above.
                inside = !inside;
            }
        }
        return inside;
    }

    static boolean isOnSegment(double lat, double lng, double lat1, double lng1, double lat2, double lng2) {
        double cross = (lat - lat1) * (lng2 - lng1) - (lng - lng1) * (lat2 - lat1);
        // Only near-exact collinearity counts, in squared degrees. The bounding-box test then
        // limits it to the segment itself.
        if (Math.abs(cross) > 1e-12) return false;
        return lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lng >= Math.min(lng1, lng2) && lng <= Math.max(lng1, lng2);
    }
}
