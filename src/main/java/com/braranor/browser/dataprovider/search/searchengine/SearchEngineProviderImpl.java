/*
 * Keeps the search engines loaded from the app database at construction in memory, and stores the
 * default and current engine names in a private SharedPreferences file. Lookups scan the in-memory
 * list by name. getCurrentEngine and getCurrentEngineTemporary fall back to
 * getDefaultSearchEngine, which in turn falls back to the first list entry, and each fallback
 * writes the chosen name back to preferences. Setting the default also sets the current engine, so
 * the two keys move together. The URL builders fill placeholder tokens in an engine's templates,
 * and updateSearchEngine swaps the list and inserts it into the database.
 */
package com.braranor.browser.dataprovider.search.searchengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.ConfigCenter;
import com.braranor.browser.dataprovider.config.model.SearchEngineModel;
import com.braranor.browser.dataprovider.database.AppDatabaseService;
import com.braranor.browser.dataprovider.database.SearchEngine;
import com.braranor.browser.dataprovider.operator.bean.SearchEngineBean;
import com.braranor.commontools.utils.PhoneInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchEngineProviderImpl implements ISearchEngineProvider {

    public static final String CODE_CURRENT_SEARCH_ENGINE = "current_search_engine";
    public static final String CODE_DEFAULT_ENGINE_JSON = "default_engine_json";
    public static final String CODE_DEFAULT_SEARCH_ENGINE = "default_search_engine";

    public static final String DEFAULT_SEARCH_ENGINE_INDEX = "default_search_engine_index";
    public static final String SEARCH_ENGINE_FILE_NAME = "search_engine";

    /**
     * A single editor is created in the constructor and reused by every setter; each put is
     * followed by apply, so the writes are committed asynchronously.
     */
    public final SharedPreferences mPrefs;
    public final SharedPreferences.Editor mEditor;
    public Context mContext;

    /**
     * List order matters: index 0 is the fallback default, and getSearchEngineIndex reports
     * positions in this list. Only updateSearchEngine replaces it after construction.
     */
    public List<SearchEngine> mSearchEngines;

    public SearchEngineProviderImpl(Context context) {
        this.mContext = context;
        mPrefs = context.getSharedPreferences(SEARCH_ENGINE_FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        AppDatabaseService manager = DataProvider.getInstance().getAppDatabase();
        mSearchEngines = manager.getAllSearchEngines();
    }


    @Override
    public List<SearchEngine> getAllSearchEngine() {
        // Returns the field itself rather than a copy, so changes a caller makes to it also affect
        // the lookups in this class.
        return mSearchEngines;
    }

    @Override
    public String getDefaultEngineJson() {
        return mPrefs.getString(CODE_DEFAULT_ENGINE_JSON, "");
    }

    @Override
    public SearchEngine getCurrentEngine() {
        String search_engine_name = mPrefs.getString(CODE_CURRENT_SEARCH_ENGINE, null);
        SearchEngine current = null;
        if (!TextUtils.isEmpty(search_engine_name)) {
            // The loop does not stop at a match, so if two engines share a name the last one wins.
            // getSearchEngineByName returns the first one instead.
            for (SearchEngine engine : mSearchEngines) {
                if (search_engine_name.equals(engine.getSearch_engine_name())) {
                    current = engine;
                }
            }
        }
        // An empty or unmatched stored name falls back to the default. The resolved name, or an
        // empty string when there is no engine, is persisted so the next call matches directly.
        if (current == null) {
            current = getDefaultSearchEngine();
            setCurrentEngine(current != null ? current.getSearch_engine_name() : "");
        }
        return current;
    }

    @Override
    public SearchEngine getCurrentEngineTemporary() {
        String search_engine_name;
        // The static one-shot override is cleared as soon as it is read, so only the next call
        // uses it. A matching override is not written to preferences; only the fallback below
        // writes.
        if (!TextUtils.isEmpty(ConfigCenter.searchTemporary)) {
            search_engine_name = ConfigCenter.searchTemporary;
            ConfigCenter.searchTemporary = "";
        } else {
            search_engine_name = mPrefs.getString(CODE_CURRENT_SEARCH_ENGINE, null);
        }
        SearchEngine current = null;
        if (!TextUtils.isEmpty(search_engine_name)) {
            for (SearchEngine engine : mSearchEngines) {
                if (search_engine_name.equals(engine.getSearch_engine_name())) {
                    current = engine;
                }
            }
        }
        if (current == null) {
            current = getDefaultSearchEngine();
            setCurrentEngine(current != null ? current.getSearch_engine_name() : "");
        }
        return current;
    }

    @Override
    public SearchEngine getDefaultSearchEngine() {
        String name = mPrefs.getString(CODE_DEFAULT_SEARCH_ENGINE, null);
        SearchEngine current = null;
        if (!TextUtils.isEmpty(name)) {
            for (SearchEngine engine : mSearchEngines) {
                if (name.equals(engine.getSearch_engine_name())) {
                    current = engine;
                }
            }
        }
        // When no stored default matches, the first engine becomes the default, and
        // setDefaultSearchEngine also overwrites the current name. The method returns null when
        // the list is null or empty.
        if (current == null && mSearchEngines != null && !mSearchEngines.isEmpty()) {
            current = mSearchEngines.get(0);
            setDefaultSearchEngine(current.getSearch_engine_name());
        }
        return current;
    }

    /**
     * 是否有效
     */
    private boolean isValid() {
        return mSearchEngines != null && !mSearchEngines.isEmpty();
    }

    @Override
    public List<String> getAllSearchEngineName() {
        List<String> names = new ArrayList<>();
        if (mSearchEngines != null) {
            for (SearchEngine engine : mSearchEngines) {
                names.add(engine.getSearch_engine_name());
            }
        }
        return names;
    }

    @Override
    public SearchEngine getSearchEngineByName(String searchEngine) {
        if (!TextUtils.isEmpty(searchEngine) && isValid()) {
            for (SearchEngine engine : mSearchEngines) {
                if (searchEngine.equals(engine.getSearch_engine_name())) {
                    return engine;
                }
            }
        }

        return null;
    }

    @Override
    public int getSearchEngineIndex(String name) {
        if (!TextUtils.isEmpty(name)) {
            // Returns 0 for the first engine and also for an empty or unknown name, so a miss
            // looks like position 0. Unlike the other lookups, matching ignores case, so "abc"
            // finds "ABC".
            if (mSearchEngines.isEmpty()) {
                return 0;
            }

            int size = mSearchEngines.size();
            for (int index = 0; index < size; index++) {
                if (name.equalsIgnoreCase(mSearchEngines.get(index).getSearch_engine_name())) {
                    return index;
                }
            }
        }

        return 0;
    }

    @Override
    public String getSearchUrl(String search_engine, String searchTerms) {
        SearchEngine engine = getSearchEngineByName(search_engine);
        if (engine != null) {
            String uri = engine.getSearch_uri();
            if (!TextUtils.isEmpty(uri)) {
                // Every occurrence of each token is replaced, and searchTerms goes in exactly as
                // passed. For example, "...?q={searchTerms}&ie={inputEncoding}" with "cats"
                // becomes "...?q=cats&ie=UTF-8". {user_id} is always blanked.
                return uri.replace("{searchTerms}", searchTerms).replace("{inputEncoding}", "UTF-8")
                        .replace("{mkt}", PhoneInfo.getInstance(mContext).getLanguage())
                        .replace("{device}", Build.MODEL + " " + Build.VERSION.RELEASE)
                        .replace("{country}", PhoneInfo.getInstance(mContext).getCountry(mContext))
                        .replace("{user_id}", "");
            }
        }

        // Returns null when the name is unknown or the engine has no search template.
        return null;
    }

    @Override
    public String getSuggestUrl(String searchTerms) {
        String country = PhoneInfo.getInstance(mContext).getCountry(mContext);
        // Here the language is the default locale string, such as "en_US", while getSearchUrl
        // takes its {mkt} value from PhoneInfo.
        String language = Locale.getDefault().toString();
        // Uses the persisted current engine, not the temporary override, and may persist a
        // fallback name as a side effect.
        SearchEngine current = getCurrentEngine();
        String suggest_uri = current != null ? current.getSuggest_uri() : null;
        if (TextUtils.isEmpty(suggest_uri)) {
            return null;
        }

        return suggest_uri.replace("{searchTerms}", searchTerms).
                replace("{country}", country).
                replace("{language}", language);
    }

    @Override
    public String getTransferDefaultEngine() {
        // Returns the raw stored default name, or null if it was never set, without the list match
        // or first-engine fallback of getDefaultSearchEngine.
        return mPrefs.getString(CODE_DEFAULT_SEARCH_ENGINE, null);
    }

    @Override
    public void setCurrentEngine(String search_engine_name) {
        mEditor.putString(CODE_CURRENT_SEARCH_ENGINE, search_engine_name).apply();
    }

    @Override
    public void setDefaultEngineJson(String jsonString) {
        // Empty input and the literal "{ }" are ignored, which leaves the stored JSON and the
        // default unchanged.
        if (TextUtils.isEmpty(jsonString) || "{ }".equals(jsonString)) {
            return;
        }
        try {
            SearchEngineBean bean = JSON.parseObject(jsonString, SearchEngineBean.class);
            if (bean == null) {
                return;
            }
            String name = bean.getName();
            // The name is set as the default before the JSON is stored, and a parse exception is
            // swallowed, so then neither is written. The name is not checked against the list, so
            // getDefaultSearchEngine may later replace it with the first engine.
            setDefaultSearchEngine(name);
            mEditor.putString(CODE_DEFAULT_ENGINE_JSON, jsonString).apply();
        } catch (Exception e) {
        }

    }

    @Override
    public void setDefaultSearchEngine(String search_engine_name) {
        mEditor.putString(CODE_DEFAULT_SEARCH_ENGINE, search_engine_name).apply();
        // Changing the default always resets the current engine to the same name.
        setCurrentEngine(search_engine_name);
    }


    @Override
    public void updateSearchEngine(SearchEngineModel engineModel) {
        if (engineModel == null) {
            return;
        }
        try {
            AppDatabaseService dbService = DataProvider.getInstance().getAppDatabase();
            if (dbService == null) {
                return;
            }
            // The in-memory list is replaced before the insert, so lookups see the new engines
            // even if the insert throws. A null engine list becomes empty and nothing is inserted.
            // The stored default and current names are not rechecked here.
            mSearchEngines = engineModel.getEngines();
            if (mSearchEngines == null) {
                mSearchEngines = new ArrayList<>();
            }
            if (mSearchEngines == null || mSearchEngines.isEmpty()) {
                return;
            }
            dbService.insertSearchEngines(mSearchEngines);
        } catch (Exception e) {
        }
    }


    @Override
    public int getVersion() {
        // Returns the constant -1 whatever data is stored.
        return -1;
    }

}
