/*
 * Lets a network class report request URLs to an optional MonitorHelper, logging any failure under
 * the tag given at construction.
 */
package app.sdk.core.network.api;

import androidx.annotation.Nullable;

import com.cyratra.android.monitor.MonitorHelper;

import java.net.URLDecoder;
import java.util.Date;

import d.p.a.util.Logger;

public abstract class MonitorAware {
	public final String mTag;
	public MonitorHelper monitorHelper;

	public MonitorAware(String tag) {
		mTag = tag;
	}

	/**
	 * URL-decodes the address as UTF-8 and sends it with the current epoch milliseconds. A null
	 * helper makes this a no-op, and errors are only logged.
	 */
	public void sendUrlToMonitor(String url) {
		if (monitorHelper != null) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
				monitorHelper.sendNetworkCall(new Date().getTime(), url);
			} catch (Exception e) {
				Logger.error(mTag, e.getMessage());
			}
		}
	}

	public void setMonitorManager(@Nullable MonitorHelper monitorHelper) {
		this.monitorHelper = monitorHelper;
	}
}
