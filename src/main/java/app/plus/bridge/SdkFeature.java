/*
 * Abstract action that is also a feature started from an SdkPlusCore.
 */
package app.plus.bridge;

import app.ui.drawable.BaseAction;

public abstract class SdkFeature extends BaseAction {
	
	public abstract void initFeature(SdkPlusCore sdkPlusCore, FeatureStatusListener featureStatusListener);
}
