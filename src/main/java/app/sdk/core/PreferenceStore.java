package app.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

/**
 * This wraps one app-private SharedPreferences file under the given name. Writes use apply(), so
 * they reach disk asynchronously but are seen by later reads at once.
 */
public abstract class PreferenceStore {

    /**
     * -1 doubles as "missing", so a stored -1 cannot be told apart from an absent key.
     */
    public static final int DEF_VALUE_GET_INT = -1;
    public final SharedPreferences sharedPreferences;
    public final Gson gson = new Gson();

    public PreferenceStore(@NonNull final Context context,
                    @NonNull final String sharedPreferencesName) {
        sharedPreferences = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);

    }

    /**
     * Get a boolean by key
     *
     * @param key          key to be fetched. must be non-null
     * @param defaultValue default value if not found in sharedPreferences
     * @return a boolean, or defaultValue if not found.
     */
    public boolean getBoolean(@NonNull final String key,
                       final boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Get a boolean by key, with the default value false
     *
     * @param key          key to be fetched. must be non-null
     * @return a boolean, or false if not found.
     */
    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    /**
     * Get a int by key, with the default value {@link #DEF_VALUE_GET_INT}
     *
     * @param key key to be fetched. must be non-null
     * @return an int, or -1 if not found.
     */
    public int getInt(@NonNull final String key) {
        return sharedPreferences.getInt(key, DEF_VALUE_GET_INT);
    }

    /**
     * Get a long by key
     *
     * @param key      key to be fetched. must be non-null
     * @return a long, or -1 if not found.
     */
    public long getLong(@NonNull final String key) {
        // As with getInt, -1 means both "not found" and a stored -1.
        return sharedPreferences.getLong(key, -1L);
    }

    /**
     * Get a string by key
     *
     * @param key      key to be fetched. must be non-null
     * @return a string, or null if not found.
     */
    @Nullable
    public String getString(@NonNull final String key) {
        return sharedPreferences.getString(key, null);
    }

    /**
     * Set a boolean by key
     *
     * @param key   key to be set. must be non-null
     * @param value value to store
     */
    public void putBoolean(@NonNull final String key,
                    final boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Set an int by key
     *
     * @param key   key to be set. must be non-null
     * @param value value to store
     */
    public void putInt(@NonNull final String key,
                final int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Set a long by key
     *
     * @param key   key to be set. must be non-null
     * @param value value to store
     */
    public void putLong(@NonNull final String key,
                 final long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Set a string by key
     *
     * @param key   key to be set. must be non-null
     * @param value value to store
     */
    public void putString(@NonNull final String key,
                             @Nullable final String value) {
        // Passing a null value to SharedPreferences putString removes the key.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * remove entry by key
     *
     * @param key - key to be removed. must be non-null
     */
    public void removeKey(@NonNull final String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
