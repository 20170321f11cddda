/*
 * Holds language settings parsed by Gson from remote config: a cache expiry and a map of publisher
 * labels. As a Parcelable, the outer class writes its expiry first and then the nested Languages
 * object. The reading constructor must consume them in that same order.
 */
package com.cyratra.android.plus.core;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LanguagesConfig implements Parcelable {

    public static final String DEFAULT_NAME = "default";
    public static final String LANGUAGES = "languages";
    public static final String PUBLISHER = "publisher";
    public static final String CONFIG_CACHE_EXPIRATION_TIME_MS = "configCacheExpirationTimeMs";

    /**
     * Defaults to one day (86,400,000 ms) when the JSON omits the key, because Gson runs the
     * no-arg constructor and keeps field initializers.
     */
    @SerializedName(CONFIG_CACHE_EXPIRATION_TIME_MS)
    public long configCacheExpirationTimeMs = TimeUnit.DAYS.toMillis(1);

    /**
     * Null when the JSON has no languages object; writeParcelable then writes a null marker, which
     * reads back as null.
     */
    @Nullable
    @SerializedName(LANGUAGES)
    public Languages languages;

    public long getConfigCacheExpirationTimeMs() {
        return configCacheExpirationTimeMs;
    }

    @Nullable
    public Languages getLanguages() {
        return languages;
    }

    @NonNull
    @Override
    public String toString() {
        return "LanguagesConfig{" +
                "configCacheExpirationTimeMs=" + configCacheExpirationTimeMs +
                ", languages=" + languages +
                '}';
    }

    /**
     * Reads the long and then the parcelable, mirroring writeToParcel; changing one side without
     * the other misaligns every later read.
     */
    public LanguagesConfig(Parcel in) {
        configCacheExpirationTimeMs = in.readLong();
        languages = in.readParcelable(Languages.class.getClassLoader());
    }


    /**
     * No-arg constructor used by Gson, so the default expiry above applies.
     */
    public LanguagesConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(configCacheExpirationTimeMs);
        dest.writeParcelable(languages, flags);
    }

    public static final Creator<LanguagesConfig> CREATOR = new Creator<LanguagesConfig>() {
        @Override
        public LanguagesConfig createFromParcel(Parcel in) {
            return new LanguagesConfig(in);
        }

        @Override
        public LanguagesConfig[] newArray(int size) {
            return new LanguagesConfig[size];
        }
    };


    /**
     * Nested holder for the publisher object, mapping string keys to string labels; the map starts
     * empty, so an absent publisher key yields an empty map rather than null.
     */
    public static class Languages implements Parcelable {

        @SerializedName(PUBLISHER)
        public Map<String, String> publisherLabels = new HashMap<>();

        public Languages() {
        }

        public Map<String, String> getPublisherLabels() {
            return publisherLabels;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // An empty map is written with a zero count and reads back as empty.
            dest.writeMap(publisherLabels);
        }

        /**
         * Fills the already-created empty map in place instead of replacing it, loading values
         * with the String class loader.
         */
        @SuppressWarnings("unchecked")
        public Languages(Parcel in) {
            in.readMap(publisherLabels, String.class.getClassLoader());
        }

        public static final Creator<Languages> CREATOR = new Creator<Languages>() {
            @Override
            public Languages createFromParcel(Parcel in) {
                return new Languages(in);
            }

            @Override
            public Languages[] newArray(int size) {
                return new Languages[size];
            }
        };
    }
}
