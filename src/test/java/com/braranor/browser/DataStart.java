package com.braranor.browser;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the data layer. Robolectric keeps one class loader for all test classes, so
 * the data layer's singletons (DataProvider, ConfigCenter, BookmarkManager, the migrators ...)
 * survive from earlier tests with an earlier Application and its deleted files. reset() clears
 * them before the next start; restart() also runs this test's Application data start
 * (BrowserApplication.startDataLayer) again.
 */
public final class DataStart {

    /**
     * Each class is cleared on its own, so the order does not matter; names missing from a build
     * are skipped.
     */
    private static final String[] SINGLETONS = {
            "com.braranor.browser.dataprovider.DataProvider",
            "com.braranor.browser.dataprovider.config.ConfigCenter",
            "com.braranor.browser.dataprovider.config.ad.AdConfigManager",
            "com.braranor.browser.dataprovider.operator.OperatorDataManager",
            "com.braranor.browser.dataprovider.search.SearchDataManager",
            "com.braranor.sumebrowser.core.db.BrowserDatabaseService",
            "app.bookmark.BookmarkManager",
            "app.bookmark.prefs.BookmarkPrefs",
            "app.adblock.cache.AdblockManager",
            "app.resources.strings.BrowserCore",
            "app.web.settings.BrowserPrefs",
            "app.legacy.migration.MigrationPrefs",
            "app.legacy.migration.DownloadMigration",
            "app.legacy.migration.OfflinePageMigrator",
            "app.legacy.migration.SearchEngineMigrator",
            "app.legacy.migration.SearchHistoryMigrator",
            "app.legacy.migration.WebsiteBaseMigration",
            "app.legacy.migration.WebsiteChenduMigration",
            "app.migration.browserdata.BookmarkMigrator",
            "app.migration.browserdata.BrowserDbMigration",
            "app.migration.browserdata.DeletedAwareBrowserDbMigration",
            "app.migration.browserdata.YandexMigrator",
            "com.braranor.commontools.identity.Identity",
            "com.braranor.commontools.utils.PhoneInfo",
            "com.braranor.browser.homeview.news.NewsSettings",
    };

    private DataStart() {
    }

    /**
     * Clears the data layer's singletons, so that the next Application start (each test's
     * onCreate) builds them anew. Call it in @BeforeClass (Robolectric runs that before the first
     * test's Application) and @After.
     */
    public static void reset() {
        for (String name : SINGLETONS) {
            try {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Only static, non-final fields whose type is the class itself (its instance)
                    // or SharedPreferences (prefs tied to a previous Application's files) are
                    // cleared; other statics keep their values.
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)
                            && (field.getType() == type || field.getType() == SharedPreferences.class)) {
                        field.setAccessible(true);
                        // null, so the next access sees no instance.
                        field.set(null, null);
                    }
                }
            } catch (ClassNotFoundException | IllegalAccessException ignored) {
                // a class left out of this build
            }
        }
        // HTTP clients keep the trust store they were built with: build them anew, so that they
        // trust the stand-in server if a test started it.
        com.braranor.browser.dataprovider.config.api.RestProxy.instance =
                new com.braranor.browser.dataprovider.config.api.RestProxy();
        com.braranor.commontools.net.HttpRequest.instance = new com.braranor.commontools.net.HttpRequest();
    }

    /** Clears the data layer's singletons and starts it again for this test's Application. */
    public static BrowserApplication restart() {
        // Clears first, so startDataLayer() builds everything for this Application.
        reset();
        BrowserApplication app = (BrowserApplication) RuntimeEnvironment.getApplication();
        app.startDataLayer();
        return app;
    }

    /** Runs the main looper until condition holds, failing after timeoutMs. */
    public static void await(BooleanSupplier condition, long timeoutMs) {
        // Wall-clock deadline. The check runs after each idle and before the timeout test, so
        // there is always at least one try, even with a timeout of 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in " + timeoutMs + " ms");
            }
            try {
                // The pause gives background threads time to post their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
