package app.resources.strings.impl;

import android.content.Context;

import app.resources.strings.api.HistoryStore;

/**
 * The history store of a full (mode 0) core.
 */
public class DefaultHistoryStore implements HistoryStore {

    /**
     * Holds the given context for the whole life of the store.
     */
    public final Context context;

    public DefaultHistoryStore(Context context) {
        this.context = context;
    }
}
