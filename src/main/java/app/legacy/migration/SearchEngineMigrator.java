/*
 * Moves the legacy default search engine name into the current search engine provider once, on a
 * ThreadPoolManager task. The name comes from the default_engine_name key in the sume_global
 * preferences opened by the constructor. It is used only when the provider's
 * getTransferDefaultEngine value is empty.
 */
package app.legacy.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.search.searchengine.ISearchEngineProvider;
import com.braranor.commontools.executor.ThreadPoolManager;

/**
 * 搜索引擎设置迁移 — 从遗留 SharedPreferences 读取当前搜索引擎
 * 并迁移到新版默认引擎。
 */
public class SearchEngineMigrator {

    public static volatile SearchEngineMigrator instance;
    public Context context;
    public final SharedPreferences preferences;

    public SearchEngineMigrator(Context context) {
        this.context = context;
        // The instance keeps the first Context given to getInstance, so this is that Context's
        // sume_global file.
        preferences = context.getSharedPreferences("sume_global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
    }

    public static SearchEngineMigrator getInstance(Context context) {
        if (instance == null) {
            synchronized (SearchEngineMigrator.class) {
                if (instance == null) {
                    instance = new SearchEngineMigrator(context);
                }
            }
        }
        return instance;
    }

    public void migrate() {

        if (!MigrationPrefs.getFlag(context, "migration_search_engine_base", false)) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    ISearchEngineProvider searchEngineProvider = DataProvider.getInstance().getSearchEngineProvider();
                    String transferDefaultEngine = searchEngineProvider.getTransferDefaultEngine();
                    if (TextUtils.isEmpty(transferDefaultEngine)) {
                        // A missing key yields an empty string, which is still passed to
                        // setDefaultSearchEngine.
                        String engineName = preferences.getString("default_engine_name", "");
                        searchEngineProvider.setDefaultSearchEngine(engineName);
                    }
                    // The flag is set whether or not a legacy name was copied, so a provider that
                    // already has a transfer engine also ends the migration.
                    MigrationPrefs.setFlag(context, "migration_search_engine_base", true);
                }
            });
        }

    }
}
