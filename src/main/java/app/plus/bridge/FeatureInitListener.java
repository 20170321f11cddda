package app.plus.bridge;

import com.cyratra.android.plus.core.PlusFeature;
import com.cyratra.android.plus.core.TaboolaSdkPlus;

/**
 * Receives the result of each feature's initialization.
 */
public interface FeatureInitListener {

	/**
	 * Called when a feature was initialized successfully.
	 */
	void onFeatureInitSuccessful(TaboolaSdkPlus sdkPlus, PlusFeature initializableFeature);

	/**
	 * Called when a feature failed to initialize.
	 *
	 * @param throwable The reason of the failure.
	 */
	void onFeatureInitFailed(PlusFeature initializableFeature, Throwable throwable);
}
