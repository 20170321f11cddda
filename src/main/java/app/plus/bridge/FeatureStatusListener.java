/*
 * Notified when a PlusFeature is activated, or when it fails along with the causing exception.
 */
package app.plus.bridge;

import com.cyratra.android.plus.core.PlusFeature;

public interface FeatureStatusListener {
    void onFeatureActivated(PlusFeature feature);
    
    void onFeatureFailed(PlusFeature feature, Exception exception);
}
