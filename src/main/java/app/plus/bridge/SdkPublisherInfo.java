/*
 * Mutable holder of publisher settings passed to SdkPlusCore.initialize, which may overwrite the
 * name and config id with monitor values before reading them. Getters return the fields as stored.
 */
package app.plus.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyratra.android.plus.core.PlusFeature;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SdkPublisherInfo {

	public String publisherName;
	public String configId;
	public PlusFeature[] activeFeatures;
	/**
	 * Non-null at construction; getNotificationProperties hands out this same map, so callers edit
	 * it in place.
	 */
	public Map<String, String> notificationProperties = new HashMap();
	/**
	 * Starts at -1 and has no setter here, so it stays -1 unless the public field is written
	 * directly.
	 */
	public int priority = -1;
	public String extraData = "";
	public String optionalId;

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

	/**
	 * @return The publisher name.
	 */
	public String getPublisherName() {
		return publisherName;
	}

	/**
	 * @return The extra properties of scheduled notifications.
	 */
	public Map<String, String> getNotificationProperties() {
		return notificationProperties;
	}


	/**
	 * @return the optional id, or null if none was set
	 */
	@Nullable
	public String getOptionalId() {
		return optionalId;
	}

	public int getPriority() {
		return priority;
	}

	public String getExtraData() {
		return extraData;
	}

	@NonNull
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("SdkPlusPublisherInfo{");
		sb.append("publisherName='").append(publisherName).append('\'');
		sb.append(", configId='").append(configId).append('\'');
		if (activeFeatures != null) {
			sb.append(", activeFeatures=").append(Arrays.toString(activeFeatures));
		}
		if (notificationProperties != null) {
			sb.append(", scheduledNotificationExtraProperties=").append(notificationProperties);
		}
		sb.append('}');
		return sb.toString();
	}

	/**
	 * @return The active features.
	 */
	public PlusFeature[] getActiveFeatures() {
		return activeFeatures;
	}

	/**
	 * @return The config id.
	 */
	public String getConfigId() {
		return configId;
	}

	/**
	 * Sets the active features.
	 */
	public void setActiveFeatures(PlusFeature... activeFeatures) {
		// Keeps the caller's array itself, so later changes to that array show through
		// getActiveFeatures.
		this.activeFeatures = activeFeatures;
	}
}
