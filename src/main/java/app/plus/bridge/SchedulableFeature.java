/*
 * Home-screen feature that adds core-based init and a hook to reschedule its job.
 */
package app.plus.bridge;

public abstract class SchedulableFeature extends HomeScreenFeature{

	public abstract void init(SdkPlusCore sdkPlusCore, FeatureStatusListener featureStatusListener);

	public abstract void rescheduleJobIfNeeded();
}
