package app.hotkeywords;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

/**
 * Receives the hot keywords components used by {@link app.hotkeywords.HotKeywordsFeature}.<br>
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HotKeywordsInitializer {

    /**
     * Receives the context, store and broadcaster built by HotKeywordsFeature, and keeps none of
     * them.
     */
    public HotKeywordsInitializer(@NonNull Context context, @NonNull HotKeywordsStore store, @NonNull HotKeywordsBroadcaster broadcaster) {
        //no content yet - just a place holder
    }
}
