/*
 * Lazily created, process-wide holder for one Android Context, shared through the static instance
 * field.
 */
package app.config;

import android.content.Context;

import androidx.annotation.Nullable;

public class ContextHolder {

    // Members

    public static ContextHolder instance = null;
    public Context context;

    public static ContextHolder getInstance() {
        if (instance == null) {
            instance = new ContextHolder();
        }
        return instance;
    }

    /**
     * Null until setContext has run on this instance.
     */
    @Nullable
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
