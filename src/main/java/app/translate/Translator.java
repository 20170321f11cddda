package app.translate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.braranor.browser.dataprovider.DataProvider;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Translates one paragraph for the translate-by-paragraph script (texttranslate.js), into the
 * language chosen in the app settings, with Google's public translate endpoint. The bridge calls
 * it off the main thread; when the service cannot be reached the text comes back unchanged.
 */
public class Translator {

    /**
     * The first %s is the target language and the second is the text; translate() URL-encodes
     * both.
     */
    public static final String URL = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&dt=t&tl=%s&q=%s";

    public final Context context;
    public final OkHttpClient client;

    public Translator(Context context) {
        this.context = context;
        // Ten-second connect and read limits bound how long one translate call can block its
        // thread.
        this.client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS).build();
    }

    /**
     * execute() blocks, so this must not run on the main thread. Null or empty text is returned as
     * it is.
     */
    public String translate(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            String lang = DataProvider.getInstance().getAppSettings().getLanguageDestination();
            String url = String.format(URL, URLEncoder.encode(lang, "UTF-8"), URLEncoder.encode(text, "UTF-8"));
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return text;
                }
                // [[["translated","source",...],...],...]
                JSONArray sentences = JSON.parseArray(response.body().string()).getJSONArray(0);
                // The answer splits the text into sentences. The translated part of each (element
                // 0) is joined without separators, e.g. two sentences give their two translations
                // back to back.
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < sentences.size(); i++) {
                    result.append(sentences.getJSONArray(i).getString(0));
                }
                return result.toString();
            }
        } catch (Exception e) {
            // Any failure, including an answer of another shape or a missing language setting,
            // returns the original text.
            return text;
        }
    }
}
