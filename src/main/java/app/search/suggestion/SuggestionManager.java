/*
 * search cancels any running request, builds the engine URL from the trimmed, UTF-8 encoded text
 * and enqueues it on a shared OkHttp client, tracking one call at a time. Results reach the
 * listener through deliver: null for empty text, no URL or a network failure, and a list, possibly
 * empty, for any answer received. Empty input delivers on the caller's thread, network answers on
 * OkHttp's worker thread, so a listener that touches views must switch to the main thread.
 */
package app.search.suggestion;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.search.SearchDataManager;

import org.json.JSONArray;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import browser.search.ui.HttpClientHolder;
import browser.search.ui.SearchEntry;
import browser.search.ui.SearchEntryData;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the current search engine's suggestions for typed text (the engine's suggest URL,
 * answered in the OpenSearch form ["text", ["suggestion", ...]]) and hands them to the listener
 * as entries of type "recommend". A new search cancels the one still running.
 */
public class SuggestionManager {

    public interface ResultListener {
        void onResults(List<SearchEntry> results);
    }

    public Context context;
    public ResultListener resultListener;
    public boolean privateMode;
    public Call call;

    public SuggestionManager(Context context) {
        this.context = context;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setPrivateMode(boolean privateMode) {
        this.privateMode = privateMode;
    }

    public void search(String text) {
        cancel();
        // Whitespace-only text such as "  " counts as empty and clears the results with null,
        // without a request.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            deliver(null);
            return;
        }
        String url;
        try {
            url = SearchDataManager.getInstance(context)
                    .getSuggestUrl(URLEncoder.encode(text.trim(), "UTF-8"), privateMode);
        } catch (UnsupportedEncodingException | RuntimeException e) {
            url = null;
        }
        if (TextUtils.isEmpty(url)) {
            deliver(null);
            return;
        }
        final Call newCall = HttpClientHolder.getInstance().getClient()
                .newCall(new Request.Builder().url(url).build());
        call = newCall;
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled call also ends in onFailure; skipping it keeps a superseded search
                // from wiping out the newer one's results.
                if (!c.isCanceled()) {
                    deliver(null);
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                try {
                    // A non-2xx status or missing body gives null, which parse turns into an empty
                    // list rather than null.
                    String body = response.isSuccessful() && response.body() != null
                            ? response.body().string() : null;
                    if (!c.isCanceled()) {
                        deliver(parse(body));
                    }
                } finally {
                    // Closing in finally frees the connection even when reading the body or the
                    // listener throws.
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /**
     * Reads the second element of an OpenSearch suggestion answer; anything else gives no entries.
     */
    public static List<SearchEntry> parse(String body) {
        List<SearchEntry> entries = new ArrayList<>();
        if (TextUtils.isEmpty(body)) {
            return entries;
        }
        try {
            // For ["ab",["abc","abd",""]] the loop yields "abc" and "abd"; the empty string is
            // skipped below.
            JSONArray suggestions = new JSONArray(body).getJSONArray(1);
            for (int i = 0; i < suggestions.length(); i++) {
                String title = suggestions.optString(i);
                if (!TextUtils.isEmpty(title)) {
                    SearchEntryData entry = new SearchEntryData();
                    entry.setTitle(title);
                    entry.setType("recommend");
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            // An exception partway, such as a second element that is not an array, discards
            // entries already added, so the answer is all or nothing.
            entries.clear();
        }
        return entries;
    }

    public final void deliver(List<SearchEntry> results) {
        if (resultListener != null) {
            resultListener.onResults(results);
        }
    }
}
