/*
 * Moves the SDK's SharedPreferences data forward through schema versions, tracked by
 * local_storage_schema_version in shared_local_storage, where an absent key means version 1. At
 * version 1 the values live in tb_notification_manager, and migrateV1ToV2 copies them into
 * shared_local_storage. migrateV2ToV3 then splits that data into core_local_storage,
 * push_notifications_local_storage and back into tb_notification_manager, each tagged with its own
 * store version. initialize runs these steps in order from the stored version, then repeats the
 * split with the IfAbsent variants if the wifi-only flag is still a non-string value; isEnabled
 * reports whether either kind of work is pending.
 */
package app.storage.migration;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.gson.Gson;

import app.plus.bridge.PlatformHook;

import java.util.HashSet;

/**
 * The migration steps are static and take a Context; the instance methods keep no fields, so any
 * number of instances behave the same.
 */
public class LocalStorageMigrator implements PlatformHook {

    /**
     * Defaults to 1 when the key was never written, so an install without schema tracking runs the
     * whole migration chain.
     */
    public static int readSchemaVersion(@NonNull Context context) {
        SharedPreferences prefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        return prefs.getInt("local_storage_schema_version", 1);
    }

    /**
     * Every key is read with a type-matched default, so keys missing from the old file are still
     * written: false for booleans, -1 for the icon id and event times, an empty string for
     * strings, an empty set for sets. The old file is not cleared. Version 2 is put in the same
     * editor, so the copied values and the version bump land in one apply.
     */
    public static void migrateV1ToV2(@NonNull Context context) {
        SharedPreferences oldPrefs = context.getSharedPreferences("tb_notification_manager", Context.MODE_PRIVATE);
        SharedPreferences newPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        newPrefs.edit()
                .putBoolean("tb_notification_enabled", oldPrefs.getBoolean("tb_notification_enabled", false))
                .putBoolean("is_notification_block_by_system", oldPrefs.getBoolean("is_notification_block_by_system", false))
                .putBoolean("tb_only_wifi_mode", oldPrefs.getBoolean("tb_only_wifi_mode", false))
                .putBoolean("is_kibana_analytics_enabled", oldPrefs.getBoolean("is_kibana_analytics_enabled", false))
                .putInt("tb_notification_icon_id", oldPrefs.getInt("tb_notification_icon_id", -1))
                .putInt("local_storage_schema_version", 2)
                .putLong("last_check_notification_disabled_status_event_time", oldPrefs.getLong("last_check_notification_disabled_status_event_time", -1))
                .putLong("tb_last_event_time", oldPrefs.getLong("tb_last_event_time", -1))
                .putString("tb_notification_application_name", oldPrefs.getString("tb_notification_application_name", ""))
                .putString("tb_config_variant", oldPrefs.getString("tb_config_variant", ""))
                .putString("taboola_plus_extra_properties", oldPrefs.getString("taboola_plus_extra_properties", ""))
                .putString("tb_publisher", oldPrefs.getString("tb_publisher", ""))
                .putString("tb_config_id", oldPrefs.getString("tb_config_id", ""))
                .putString("sim_country", oldPrefs.getString("sim_country", ""))
                .putString("tb_previous_config", oldPrefs.getString("tb_previous_config", ""))
                .putString("tb_current_config", oldPrefs.getString("tb_current_config", ""))
                .putStringSet("crashes_events_need_to_send_to_kusto", oldPrefs.getStringSet("crashes_events_need_to_send_to_kusto", new HashSet<String>()))
                .putStringSet("tb_notification_categories", oldPrefs.getStringSet("tb_notification_categories", new HashSet<String>()))
                .apply();
    }

    /**
     * The three splits run before the shared version becomes 3, and each writes its own store
     * version. None of them removes keys from shared_local_storage, so a later IfAbsent pass can
     * still read from it.
     */
    public static void migrateV2ToV3(@NonNull Context context) {
        migrateSharedToCoreStorage(context);
        migrateSharedToSchedulerStorage(context);
        migrateSharedToPushStorage(context);
        SharedPreferences prefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("local_storage_schema_version", 3)
                .apply();
    }

    /**
     * Overwrites the config keys in core_local_storage unconditionally and stamps that store as
     * version 3.
     */
    public static void migrateSharedToCoreStorage(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        SharedPreferences corePrefs = context.getSharedPreferences("core_local_storage", Context.MODE_PRIVATE);
        corePrefs.edit()
                .putString("tb_config_id", sharedPrefs.getString("tb_config_id", ""))
                .putString("tb_current_config", sharedPrefs.getString("tb_current_config", ""))
                .putString("tb_config_id", sharedPrefs.getString("tb_config_id", ""))
                .putInt("core_storage_schema_version", 3)
                .apply();
    }

    /**
     * Each key is copied only when core_local_storage lacks it, so values written there since the
     * first split survive. The store version is set to 3 either way.
     */
    public static void migrateSharedToCoreIfAbsent(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        SharedPreferences corePrefs = context.getSharedPreferences("core_local_storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = corePrefs.edit();
        if (!corePrefs.contains("tb_config_id")) {
            editor.putString("tb_config_id", sharedPrefs.getString("tb_config_id", ""));
        }
        if (!corePrefs.contains("tb_current_config")) {
            editor.putString("tb_current_config", sharedPrefs.getString("tb_current_config", ""));
        }
        if (!corePrefs.contains("tb_config_id")) {
            editor.putString("tb_config_id", sharedPrefs.getString("tb_config_id", ""));
        }

        editor.putInt("core_storage_schema_version", 3)
                .apply();
    }

    /**
     * Unconditional copy into the push store; when shared_local_storage has no icon id, 1 is
     * written.
     */
    public static void migrateSharedToPushStorage(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        SharedPreferences pushPrefs = context.getSharedPreferences("push_notifications_local_storage", Context.MODE_PRIVATE);
        pushPrefs.edit()
                .putInt("tb_notification_icon_id", sharedPrefs.getInt("tb_notification_icon_id", 1))
                .putString("tb_notification_application_name", sharedPrefs.getString("tb_notification_application_name", ""))
                .putInt("push_notifications_storage_schema_version", 3)
                .apply();
    }

    /**
     * An icon id or application name already present in the push store is kept, and only missing
     * ones are filled from shared_local_storage.
     */
    public static void migrateSharedToPushIfAbsent(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        SharedPreferences pushPrefs = context.getSharedPreferences("push_notifications_local_storage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pushPrefs.edit();

        if (!pushPrefs.contains("tb_notification_icon_id")) {
            editor.putInt("tb_notification_icon_id", sharedPrefs.getInt("tb_notification_icon_id", 1));
        }
        if (!pushPrefs.contains("tb_notification_application_name")) {
            editor.putString("tb_notification_application_name", sharedPrefs.getString("tb_notification_application_name", ""));
        }
        editor.putInt("push_notifications_storage_schema_version", 3)
                .apply();
    }

    /**
     * Writes back into tb_notification_manager, the file migrateV1ToV2 read from, overwriting what
     * is there. The wifi-only flag changes type on the way: true becomes the Gson JSON string for
     * true, and false becomes a null put, which removes the key. Example: shared
     * tb_only_wifi_mode=false leaves no such key, which needsWifiModeMigration reads as nothing to
     * do.
     */
    public static void migrateSharedToSchedulerStorage(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        SharedPreferences schedulerPrefs = context.getSharedPreferences("tb_notification_manager", Context.MODE_PRIVATE);
        schedulerPrefs.edit()
                .putString("taboola_plus_extra_properties", sharedPrefs.getString("taboola_plus_extra_properties", ""))
                .putInt("tb_notification_icon_id", sharedPrefs.getInt("tb_notification_icon_id", 1))
                .putString("tb_notification_application_name", sharedPrefs.getString("tb_notification_application_name", ""))
                .putStringSet("tb_notification_categories", sharedPrefs.getStringSet("tb_notification_categories", new HashSet<String>()))
                .putString("tb_only_wifi_mode", sharedPrefs.getBoolean("tb_only_wifi_mode", false) ? new Gson().toJson(true) : null)
                .putBoolean("tb_notification_enabled", sharedPrefs.getBoolean("tb_notification_enabled", false))
                .putInt("scheduled_notifications_storage_schema_version", 3)
                .apply();
    }

    /**
     * Each scheduler key is filled only when absent, except tb_only_wifi_mode. Example: if the
     * file still holds a boolean true and shared_local_storage holds false, the key is removed; if
     * shared holds true, it becomes the string form.
     */
    public static void migrateSharedToSchedulerIfAbsent(@NonNull Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        SharedPreferences schedulerPrefs = context.getSharedPreferences("tb_notification_manager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = schedulerPrefs.edit();

        if (!schedulerPrefs.contains("taboola_plus_extra_properties")) {
            editor.putString("taboola_plus_extra_properties", sharedPrefs.getString("taboola_plus_extra_properties", ""));
        }
        if (!schedulerPrefs.contains("tb_notification_icon_id")) {
            editor.putInt("tb_notification_icon_id", sharedPrefs.getInt("tb_notification_icon_id", 1));
        }
        if (!schedulerPrefs.contains("tb_notification_application_name")) {
            editor.putString("tb_notification_application_name", sharedPrefs.getString("tb_notification_application_name", ""));
        }
        if (!schedulerPrefs.contains("tb_notification_categories")) {
            editor.putStringSet("tb_notification_categories", sharedPrefs.getStringSet("tb_notification_categories", new HashSet<String>()));
        }
        // Unconditional because contains() is also true for the old boolean. A presence check
        // would leave that boolean in place, and needsWifiModeMigration would keep returning true.
        editor.putString("tb_only_wifi_mode", sharedPrefs.getBoolean("tb_only_wifi_mode", false) ? new Gson().toJson(true) : null);
        if (!schedulerPrefs.contains("tb_notification_enabled")) {
            editor.putBoolean("tb_notification_enabled", sharedPrefs.getBoolean("tb_notification_enabled", false));
        }
        editor.putInt("scheduled_notifications_storage_schema_version", 3)
                .apply();
    }

    /**
     * Runs as a fall-through chain: a stored 1 goes through migrateV1ToV2 and then migrateV2ToV3
     * in the same call, while a stored 2 runs only migrateV2ToV3. Each step reads what the one
     * before it put, because apply() updates the in-memory preferences at once.
     */
    @Override
    @UiThread
    public void initialize(@NonNull Context context) {
        int version = readSchemaVersion(context);
        if (version == 1) {
            migrateV1ToV2(context);
            // The local version is advanced instead of re-reading prefs, so the next check runs on
            // the result of this step.
            version = 2;
        }
        if (version == 2) {
            migrateV2ToV3(context);
            version = 3;
        }

        // Checked after the chain, so a store just written by migrateSharedToSchedulerStorage,
        // where the flag is already a string or absent, needs no second pass. The repair runs only
        // when the version is exactly 3.
        boolean needsWifiModeMigration = needsWifiModeMigration(context);
        if (version == 3 && needsWifiModeMigration) {
            migrateV3ToCurrent(context);
        }
    }

    /**
     * Reads the version with the same default of 1 as readSchemaVersion. Returns true when it is
     * below 3 or the wifi flag is still a non-string, which are the two conditions under which
     * initialize writes anything.
     */
    @Override
    public boolean isEnabled(Context context) {
        int savedVersion = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE).getInt("local_storage_schema_version", 1);
        boolean isMigrationRequired = savedVersion < 3;
        new StringBuilder().append("is migration required? ").append(isMigrationRequired).append(", current version: ").append(savedVersion).toString();
        return isMigrationRequired || needsWifiModeMigration(context);
    }

    // The migrated format keeps the wifi-only flag as a JSON string.
    public final boolean needsWifiModeMigration(@NonNull Context context) {
        // getAll() is used because getString() throws ClassCastException on a key that is still
        // stored as a boolean. An absent key is the migrated form of false and needs nothing.
        SharedPreferences schedulerPrefs = context.getSharedPreferences("tb_notification_manager", Context.MODE_PRIVATE);
        Object wifiMode = schedulerPrefs.getAll().get("tb_only_wifi_mode");
        // Example: a Boolean true or false left in tb_notification_manager returns true, while the
        // string written by the scheduler split returns false.
        return wifiMode != null && !(wifiMode instanceof String);
    }

    /**
     * Repeats the split without overwriting values the separate stores already hold. It sets the
     * shared version to 3 again, leaving it where initialize found it.
     */
    public final void migrateV3ToCurrent(@NonNull Context context) {
        migrateSharedToCoreIfAbsent(context);
        migrateSharedToSchedulerIfAbsent(context);
        migrateSharedToPushIfAbsent(context);
        SharedPreferences prefs = context.getSharedPreferences("shared_local_storage", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("local_storage_schema_version", 3)
                .apply();
    }
}
