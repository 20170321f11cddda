package com.cyratra.android.monitor;

import android.util.SparseArray;

import androidx.annotation.Keep;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * A feature the SDK monitor app sends, keyed by its type. parseSdkFeatures reads the monitor's
 * feature list {"<type>": {...}, ...} for the web and API integrations; the types those read are
 * built as their own classes, any other type as a plain feature.
 */
@Keep
public class TBSdkFeature {

    /** Not serialized: subclasses keep their own "type" field. */
    public final transient int featureType;

    public TBSdkFeature(int type) {
        this.featureType = type;
    }

    public int getFeatureType() {
        return featureType;
    }

    /**
     * Reads the feature's own fields; a plain feature has none.
     */
    public void initFromJSON(JSONObject jObject) {
    }

    /**
     * Keys that are not numbers or values that are not objects are skipped.
     */
    public static SparseArray<TBSdkFeature> parseSdkFeatures(String featuresJson) {
        SparseArray<TBSdkFeature> features = new SparseArray<>();
        try {
            // Malformed input throws here and gives an empty array. An exception later in the loop
            // keeps the features read so far.
            JSONObject jsonObject = new JSONObject(featuresJson);
            for (Iterator<String> keys = jsonObject.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A value that is not an object yields null and the key is skipped.
                JSONObject featureJson = jsonObject.optJSONObject(key);
                int type;
                try {
                    // Any integer key is accepted, negatives included.
                    type = Integer.parseInt(key);
                } catch (NumberFormatException e) {
                    continue;
                }
                if (featureJson == null) {
                    continue;
                }
                TBSdkFeature feature;
                switch (type) {
                    case TBMobileLoaderChange.KEY:
                        feature = new TBMobileLoaderChange();
                        break;
                    case TBUrlParamsChange.KEY:
                        feature = new TBUrlParamsChange();
                        break;
                    case TBOnlineTemplateChange.KEY:
                        feature = new TBOnlineTemplateChange();
                        break;
                    default:
                        feature = new TBSdkFeature(type);
                        break;
                }
                feature.initFromJSON(featureJson);
                // "1" and "01" are different JSON keys with the same type; the one iterated later
                // replaces the earlier.
                features.put(type, feature);
            }
        } catch (Exception ignored) {
        }
        return features;
    }
}
