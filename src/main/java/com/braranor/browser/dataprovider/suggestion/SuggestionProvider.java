/*
 * Keeps the suggestion settings in a private SharedPreferences file, with one key per value.
 * setSuggestionServerConf passes a server model to the four setters. When a key has never been
 * written, the getters return defaults: both toggles on, associative count 8 and shopping count 2.
 */
package com.braranor.browser.dataprovider.suggestion;

import android.content.Context;
import android.content.SharedPreferences;

import com.braranor.browser.dataprovider.config.model.SuggestionModel;

public class SuggestionProvider implements ISuggestionProvider {
    public static final String SUGGESTION_FILE_NAME = "suggestion_config";

    public static final String SUGGESTION_SHOPPING_TOGGLE = "suggestion_shopping_toggle";

    public static final String SUGGESTION_SHOPPING_COUNT = "suggestion_shopping_count";

    public static final String SUGGESTION_ASSOCIATIVE_TOGGLE = "suggestion_associative_toggle";

    public static final String SUGGESTION_ASSOCIATIVE_COUNT = "suggestion_associative_count";

    public final SharedPreferences mPrefs;

    /**
     * Every setter reuses this one editor and calls apply() after each put, so the value is
     * visible in memory at once and is written to disk asynchronously.
     */
    public final SharedPreferences.Editor mEditor;

    public Context mContext;

    public static final int DEFAULT_ASSOCIATIVE_COUNT = 8;

    public static final int DEFAULT_SHOPPING_COUNT = 2;

    public SuggestionProvider(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(SUGGESTION_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public void setSuggestionServerConf(SuggestionModel suggestionModel) {
        // A null model leaves every stored value as it is, so earlier server values or the
        // defaults stay in effect.
        if (suggestionModel == null) return;

        // Each setter calls apply on its own, so one call here queues four separate commits rather
        // than one batched commit.
        setShoppingToggle(suggestionModel.isShopping_toggle());
        setShoppingCount(suggestionModel.getShopping_count());
        setAssociativeToggle(suggestionModel.isAssociative_toggle());
        setAssociativeCount(suggestionModel.getAssociative_count());
    }

    @Override
    public int getAssociativeCount() {
        // Example: on a fresh install this key is absent, so the method returns 8 until a server
        // config or setAssociativeCount stores a value.
        return mPrefs.getInt(SUGGESTION_ASSOCIATIVE_COUNT, DEFAULT_ASSOCIATIVE_COUNT);
    }

    @Override
    public int getShoppingCount() {
        return mPrefs.getInt(SUGGESTION_SHOPPING_COUNT, DEFAULT_SHOPPING_COUNT);
    }

    @Override
    public boolean isAssociativeToggle() {
        return mPrefs.getBoolean(SUGGESTION_ASSOCIATIVE_TOGGLE, true);
    }

    @Override
    public boolean isShoppingToggle() {
        return mPrefs.getBoolean(SUGGESTION_SHOPPING_TOGGLE, true);
    }

    @Override
    public void setAssociativeCount(int count) {
        mEditor.putInt(SUGGESTION_ASSOCIATIVE_COUNT, count).apply();
    }

    @Override
    public void setAssociativeToggle(boolean on) {
        mEditor.putBoolean(SUGGESTION_ASSOCIATIVE_TOGGLE, on).apply();
    }

    @Override
    public void setShoppingCount(int count) {
        mEditor.putInt(SUGGESTION_SHOPPING_COUNT, count).apply();
    }

    @Override
    public void setShoppingToggle(boolean on) {
        mEditor.putBoolean(SUGGESTION_SHOPPING_TOGGLE, on).apply();
    }
}
