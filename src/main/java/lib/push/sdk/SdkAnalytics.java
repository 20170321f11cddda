/*
 * A single instance serves as both the activity lifecycle callback and the GPS location listener.
 * activityTracking starts true and the first onActivityStarted clears it, so launch analytics go
 * out once until startActivityTracking sets the flag again. locationTracking guards the location
 * registration so start and stop each take effect only in turn. Of the lifecycle callbacks, only
 * onActivityStarted does anything.
 */
package lib.push.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.beltara.hoood.BeltaraHoood;

import app.util.SdkUtils;
import d.p.a.util.Logger;

/**
 * Activity callbacks of the SDK: the first activity start after init (or after enableSdk) sends
 * the launch analytics; location tracking hands each location update to
 * BeltaraHoood.trackLocation.
 */
public class SdkAnalytics implements Application.ActivityLifecycleCallbacks, LocationListener {

    public static final String TAG = "SdkAnalytics";

    public boolean activityTracking = true;
    /**
     * Set only after updates are requested, so a failed precondition leaves it false and a later
     * start tries again.
     */
    public boolean locationTracking;

    public SdkAnalytics() {
    }

    /** Sends the launch analytics again at the next activity start. */
    public void startActivityTracking() {
        activityTracking = true;
    }

    @SuppressLint("MissingPermission")
    public void startLocationTracking() {
        Context context = BeltaraHoood.getContext();
        // Returns without registering if there is no context, updates are already requested, or
        // fine location is denied.
        if (context == null || locationTracking || SdkUtils.isFineLocationDenied(context)) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is used; when it is off, nothing is registered and the flag stays
        // false.
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) return;
        Logger.debug(TAG, "startLocationTracking()");
        // Asks for updates about every 300000 ms, that is five minutes, with no minimum distance,
        // delivered on the main looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 300000L, 0f, this, Looper.getMainLooper());
        locationTracking = true;
    }

    public void stopLocationTracking() {
        Context context = BeltaraHoood.getContext();
        // Does nothing unless this instance registered for updates.
        if (context == null || !locationTracking) return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) locationManager.removeUpdates(this);
        // Cleared even when no LocationManager was found, so the next start registers again.
        locationTracking = false;
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        BeltaraHoood.trackLocation(location);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activityTracking) {
            // Cleared before sending, so later activity starts skip sending until
            // startActivityTracking sets it again.
            activityTracking = false;
            BeltaraHoood.sendAnalytics();
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
