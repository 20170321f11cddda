/*
 * Abstract config-building feature with start and stop hooks and two start-up paths: from a Bundle
 * and a Context, or from an SdkPlusCore, an optional string map and a non-null status listener.
 */
package app.plus.bridge;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public abstract class LifecycleFeature extends ConfigBuilder {

	public abstract void onStart();

	public abstract void onStop();

	public abstract void initWithBundle(@NonNull Bundle bundle, @NonNull Context context);

	public abstract void initWithParams(@NonNull SdkPlusCore sdkPlusCore, @Nullable Map<String, String> data, @NonNull FeatureStatusListener featureStatusListener);

}
