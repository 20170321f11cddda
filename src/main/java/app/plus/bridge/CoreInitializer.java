/*
 * Abstract feature that initCore starts with an SdkPlusCore and a FeatureStatusListener.
 */
package app.plus.bridge;

public abstract class CoreInitializer extends BaseCoreFeature {
	public abstract void initCore(SdkPlusCore sdkPlusCore, FeatureStatusListener featureStatusListener);

}
