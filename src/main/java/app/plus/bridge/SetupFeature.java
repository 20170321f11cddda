/*
 * Event-listener feature set up either plainly or from an SdkPlusCore, extra data and a status
 * listener.
 */
package app.plus.bridge;

import java.util.Map;

public abstract class SetupFeature extends EventListener {
	public abstract void setup();

	public abstract void setupWithParams(SdkPlusCore sdkPlusCore, Map<String, String> extraData, FeatureStatusListener featureStatusListener);
}
