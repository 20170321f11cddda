/*
 * Preference-backed store for hot keywords, opened under the tb_hot_keywords name.
 */
package app.hotkeywords;

import android.content.Context;

import app.sdk.core.PreferenceStore;

public class HotKeywordsStore extends PreferenceStore {

    public HotKeywordsStore(Context context) {
        super(context, "tb_hot_keywords");
    }
}
