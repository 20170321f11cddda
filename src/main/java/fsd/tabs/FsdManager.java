/*
 * isFsdEligible decides from the config that is already loaded, and start2 then marks the run
 * active in ConfigStorage and hands scheduling to FsdScheduler. Each scheduling getter reads the
 * config again through the Taboola instance, and the caller supplies the default. Stats are stored
 * as "timestamp|name" strings. sendFsdStats posts a snapshot of them as one JSON event and, on
 * response, removes only what it sent.
 */
package fsd.tabs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.network.NetworkManager;
import com.cyratra.android.plus.common.network.handlers.KibanaHandler;
import com.cyratra.lightnetwork.protocols.http.HttpError;
import com.cyratra.lightnetwork.protocols.http.HttpManager;
import com.cyratra.lightnetwork.protocols.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import app.config.ContextHolder;
import app.config.model.ConfigManager2;
import d.p.a.util.ConfigStorage;
import d.p.a.util.Logger;

/**
 * The SDK's FSD run: whether the remote configuration enables it, the scheduling values
 * FsdScheduler asks for (the configuration overrides each default), and the run's stats, which
 * are kept in ConfigStorage while stats are enabled and posted to Kibana.
 */
public class FsdManager {

    public static final String TAG = "FsdManager";

    public final NetworkManager networkManager;
    public final Context context;

    public FsdManager(NetworkManager networkManager) {
        this.networkManager = networkManager;
        // Fixed at construction; every ConfigStorage call below uses this context.
        this.context = ContextHolder.getInstance().getContext();
    }

    /**
     * Reads the cached configuration, as the SDK has not fetched a new one yet at its start.
     */
    public static boolean isFsdEligible(Context context, ConfigManager2 configManager) {
        // Short-circuits: a null context or manager, or a config that has not loaded, gives false
        // before the flag is read, and the flag itself defaults to false.
        return context != null && configManager != null && configManager.isConfigLoaded()
                && configManager.getBoolean("fsdEnabled", false);
    }

    public void start2() {
        // The active flag is stored before FsdScheduler is started.
        ConfigStorage.setFsdActive(context, true);
        new FsdScheduler().scheduleFsd(context);
    }

    public final ConfigManager2 getConfig() {
        // Fetched on each call rather than kept in a field, so each getter reads whatever config
        // this returns at that moment.
        return Taboola.getTaboolaImpl().loadAndGetConfigManager();
    }

    public int getFirstDelay(int defaultMinutes) {
        // Each getter passes the caller's value as the default for its key. For example,
        // getFirstDelay(30) gives 30 unless fsdFirstDelayMinutes is configured.
        return getConfig().getInt("fsdFirstDelayMinutes", defaultMinutes);
    }

    public int getSuccessRetryDays(int defaultDays) {
        return getConfig().getInt("fsdSuccessRetryDays", defaultDays);
    }

    public int getExceededDelayDays(int defaultDays) {
        return getConfig().getInt("fsdExceededDelayDays", defaultDays);
    }

    public int getMaxRetries(int defaultRetries) {
        return getConfig().getInt("fsdMaxRetries", defaultRetries);
    }

    public int getRetryDelayHours(int defaultHours) {
        return getConfig().getInt("fsdRetryDelayHours", defaultHours);
    }

    public int getSuccessPercent(int defaultPercent) {
        return getConfig().getInt("fsdSuccessPercent", defaultPercent);
    }

    public boolean isTbdbgConfig(boolean defaultValue) {
        return getConfig().getBoolean("tbdbg", defaultValue);
    }

    public void recordFirstTimestamp(@NonNull Calendar firstTime) {
        ConfigStorage.setFsdTs(context, firstTime.getTimeInMillis());
    }

    /** Kept only while stats are enabled for this device. */
    public void addStats(long timestamp, String statName) {
        if (ConfigStorage.getStatsEnabled(context, false)) {
            // For example, addStats(1000L, "start") stores "1000|start".
            ConfigStorage.addKibanaStat(context, timestamp + "|" + statName);
        }
    }

    /** Posts the kept stats; they are cleared once the post succeeds. */
    public void sendFsdStats() {
        // Works on a copy, so stats added while the post is in flight are not part of it and are
        // not removed afterwards.
        final Set<String> stats = new HashSet<>(ConfigStorage.getKibanaStats(context, new HashSet<String>()));
        if (stats.isEmpty()) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("event", "fsd_stats");
            body.put("appId", context.getPackageName());
            // 0 is sent when recordFirstTimestamp has not stored a time.
            body.put("fsdTs", ConfigStorage.getFsdTs(context, 0));
            body.put("stats", new JSONArray(stats));
            KibanaHandler kibanaHandler = new KibanaHandler();
            kibanaHandler.setHttpManager(networkManager.getHttpManager());
            kibanaHandler.sendEvent(body, new HttpManager.NetworkResponse() {
                @Override
                public void onResponse(HttpResponse response) {
                    // Re-reads storage and removes only the sent entries, keeping any stat added
                    // since the snapshot. For example, sent {a,b} with {a,b,c} now stored leaves
                    // {c}.
                    Set<String> left = new HashSet<>(ConfigStorage.getKibanaStats(context, new HashSet<String>()));
                    left.removeAll(stats);
                    ConfigStorage.setKibanaStats(context, left);
                }

                @Override
                public void onError(HttpError error) {
                    // On error the stats stay stored and are included in the next call.
                    Logger.debug(TAG, "sendFsdStats | not sent: " + error);
                }
            });
        } catch (Exception e) {
            // A failure while building the JSON or the handler is logged, and the stats remain
            // stored.
            Logger.logException(TAG, "sendFsdStats", e);
        }
    }
}
