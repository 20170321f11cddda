/*
 * Runs the startup setup steps in a fixed order from one entry point, passing the region string
 * and web settings to the steps that take them. Homepage, user-agent and password steps come
 * first. After them, each data migrator is started through its getInstance(appContext) singleton.
 * The search and offline-page migrators shown hand their copying to ThreadPoolManager's executor.
 */
package app.legacy.migration;

import android.content.Context;

import app.migration.browserdata.BookmarkMigrator;
import app.migration.browserdata.BrowserDbMigration;
import app.migration.browserdata.DeletedAwareBrowserDbMigration;
import app.migration.browserdata.EastEuropeBookmarkMigrator;
import app.migration.browserdata.YandexMigrator;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

/**
 * 启动初始化器 — 依次执行：
 * <ol>
 *   <li>运营商首页 URL 映射</li>
 *   <li>UA 与密码相关设置</li>
 *   <li>旧版数据迁移</li>
 *   <li>东欧地区特殊处理</li>
 * </ol>
 */
public class StartupInitializer {

    public static void initialize(Context appContext, String region, IWebSettings webSettings) {

        // ---- 运营商首页 ----
        CarrierHomepage.applyRegionalHomepage(appContext, region, webSettings);

        // ---- UA 设置 ----
        UserAgentHelper.applyCarrierSettings(appContext, region, webSettings);
        UserAgentHelper.applyRegionUserAgent(appContext, region, webSettings);

        // ---- 密码设置 ----
        PasswordMigrator.applyDeviceProfile(region, webSettings);
        PasswordMigrator.applyZteProfile(region, webSettings);

        BookmarkMigrator.getInstance(appContext).startMigration();

        WebsiteBaseMigration.getInstance(appContext).migrateIfNeeded();

        // ---- 下载数据库迁移 ----
        DownloadMigration.getInstance(appContext).migrateIfNeeded();

        // ---- 搜索数据迁移 ----
        SearchHistoryMigrator.getInstance(appContext).migrate();
        // The search history, search engine and offline-page steps each check their own
        // MigrationPrefs flag. Once a flag is set, that call returns without work.
        SearchEngineMigrator.getInstance(appContext).migrate();

        // ---- 离线页面迁移 ----
        OfflinePageMigrator.getInstance(appContext).migrate();

        // ---- 东欧区域特殊处理 ----
        EastEuropeBookmarkMigrator.addRegionalBookmarks(appContext, region);

        // ---- 中独品牌迁移 ----
        WebsiteChenduMigration.getInstance(appContext).migrateIfNeeded();

        // ---- 中独迁移 ----
        BrowserDbMigration.getInstance(appContext).runMigrations();

        // ---- Yandex 迁移 ----
        YandexMigrator.getInstance(appContext).migrateAll();

        // ---- TCL 品牌迁移 ----
        DeletedAwareBrowserDbMigration.getInstance(appContext).runMigrations();
    }
}
