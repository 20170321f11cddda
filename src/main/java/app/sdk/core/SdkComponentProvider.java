/*
 * Supplies the shared dependencies that EventReporter's constructor reads (context, session store,
 * client, Gson, id info and executors), plus an event sink and config accessors that subclasses
 * implement. The static methods return fixed literals; isDebugBuild compares getBuildType with
 * "debug", and because getBuildType returns "release" it is false, so EventReporter.sendToKusto
 * passes a null response callback.
 */
package app.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.global_components.eventsmanager.events.TaboolaMobileEvent;
import com.cyratra.android.plus.core.ConfigManager;
import com.cyratra.android.plus.core.SdkPlusConfig;

import app.plus.bridge.ExecutorProvider;
import app.util.network.ConfigApiFactory;

public abstract class SdkComponentProvider {

    public static boolean isDebugBuild() {
        return TextUtils.equals(getBuildType(), "debug");
    }

    public static String getSdkVersion() {
        return "2.6.1";
    }

    public static String getBuildType() {
        return "release";
    }

    public abstract AdvertisingIdInfo getAdvertisingIdInfo();

    public abstract void sendEvent(TaboolaMobileEvent... event);

    public abstract ConfigManager getConfigManager();

    public abstract SdkPlusConfig getSdkConfig();

    public abstract EventParams getSessionStore();

    public abstract ConfigApiFactory getKustoClient();

    public abstract Gson getGson();

    public abstract Context getContext();

    public abstract void initialize();

    public abstract ExecutorProvider getThreadExecutors();
}
