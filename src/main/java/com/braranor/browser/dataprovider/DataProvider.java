/*
 * Holds one process-wide set of data-access objects for the browser behind the static init and
 * getInstance. init must run first, because getInstance just returns the stored field and gives
 * null before that. The constructor builds most providers eagerly from one context, while the
 * privacy-space and search-engine providers are built on the first call to their getters. Each
 * getter returns the same object every time, so all callers share each provider's state.
 */
package com.braranor.browser.dataprovider;

import android.content.Context;

import com.braranor.browser.dataprovider.adblockwhite.AdblockProviderImpl;
import com.braranor.browser.dataprovider.adblockwhite.IAdblockWhiteProvider;
import com.braranor.browser.dataprovider.database.AppDatabaseService;
import com.braranor.browser.dataprovider.gamedomain.GameDomainProviderImpl;
import com.braranor.browser.dataprovider.gamedomain.IGameDomainProvider;
import com.braranor.browser.dataprovider.hotsite.HotSiteImpl;
import com.braranor.browser.dataprovider.hotsite.IHotSiteProvider;
import com.braranor.browser.dataprovider.mainpage.IMainPagerProvider;
import com.braranor.browser.dataprovider.mainpage.MainPagerProvider;
import com.braranor.browser.dataprovider.news.INewsProvider;
import com.braranor.browser.dataprovider.news.NewsProvider;
import com.braranor.browser.dataprovider.nightmode.INightModeProvider;
import com.braranor.browser.dataprovider.nightmode.NightModeProvider;
import com.braranor.browser.dataprovider.offline.IOfflineProvider;
import com.braranor.browser.dataprovider.offline.OfflineProvider;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.browser.dataprovider.privacyspace.PrivacySpaceProviderImpl;
import com.braranor.browser.dataprovider.search.searchengine.ISearchEngineProvider;
import com.braranor.browser.dataprovider.search.searchengine.SearchEngineProviderImpl;
import com.braranor.browser.dataprovider.settings.AppSettingsImpl;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.dataprovider.suggestion.ISuggestionProvider;
import com.braranor.browser.dataprovider.suggestion.SuggestionProvider;
import com.braranor.browser.dataprovider.tools.HomeToolsProviderIml;
import com.braranor.browser.dataprovider.tools.IHomeToolsProvider;
import com.braranor.browser.dataprovider.version.IVersionProvider;
import com.braranor.browser.dataprovider.version.VersionProvider;
import com.braranor.browser.dataprovider.video.IVideoProvider;
import com.braranor.browser.dataprovider.video.VideoProviderImpl;
import com.braranor.browser.dataprovider.videosniffing.IVideoSniffingProvider;
import com.braranor.browser.dataprovider.videosniffing.VideoSniffingProviderImpl;
import com.braranor.browser.dataprovider.websites.IWebsiteProvider;
import com.braranor.browser.dataprovider.websites.WebsiteProviderImpl;

public class DataProvider {

    /**
     * Assigned only by init and null until then.
     */
    private static DataProvider instance;

    private AppDatabaseService mAppDatabase;

    private IAppSettings mAppSettings;

    private IWebsiteProvider mWebsiteProvider;

    private IHotSiteProvider mHotSiteProvider;

    private INewsProvider mNewsProvider;

    private IOfflineProvider mOfflineProvider;

    private IVersionProvider mVersionProvider;

    private IVideoProvider mIVideoProvider;

    private IAdblockWhiteProvider mIAdblockWhiteProvider;

    private IVideoSniffingProvider mIVideoSniffingProvider;

    private INightModeProvider mINightModeProvider;

    private ISuggestionProvider mISuggestionProvider;

    private IMainPagerProvider mMainPagerProvider;

    private IGameDomainProvider mGameDomainProvider;

    private IHomeToolsProvider mToolsProvider;

    /**
     * Null until getPrivacySpaceProvider is first called.
     */
    private IPrivacySpaceProvider mPrivacySpaceProvider;

    /**
     * Null until getSearchEngineProvider is first called.
     */
    private ISearchEngineProvider mSearchEngineProvider;

    private Context mContext;

    /**
     * The constructor is public, so a caller can build a separate instance that getInstance will
     * not return; the shared one comes only from init.
     */
    public DataProvider(Context context) {
        // Kept so the lazily built providers get the same context as the eager ones.
        this.mContext = context;
        // Providers are built in the order of the lines below, so any work inside their
        // constructors runs here, during init, on the calling thread.
        mAppSettings = new AppSettingsImpl(context);
        mAppDatabase = new AppDatabaseService(mContext);
        mWebsiteProvider = new WebsiteProviderImpl(mContext);
        mHotSiteProvider = new HotSiteImpl(mContext);
        mNewsProvider = new NewsProvider(mContext);
        mOfflineProvider = new OfflineProvider(mContext);
        mVersionProvider = new VersionProvider(mContext);
        // The video provider is the only one built without the context.
        mIVideoProvider = new VideoProviderImpl();
        mIAdblockWhiteProvider = new AdblockProviderImpl(mContext);
        mIVideoSniffingProvider = new VideoSniffingProviderImpl(mContext);
        mINightModeProvider = new NightModeProvider(mContext);
        mISuggestionProvider = new SuggestionProvider(mContext);
        mMainPagerProvider = new MainPagerProvider(mContext);
        mGameDomainProvider = new GameDomainProviderImpl(mContext);
        mToolsProvider = new HomeToolsProviderIml(context);
    }

    /**
     * Returns null if init has not run yet, and never creates anything itself.
     */
    public static DataProvider getInstance() {
        return instance;
    }

    public static void init(Context context) {
        // Later calls are ignored, so the context from the first call is the one every provider
        // keeps.
        if (instance == null) {
            instance = new DataProvider(context);
        }
    }

    /**
     * Getters like this one return fields set in the constructor, so they are non-null once the
     * instance exists.
     */
    public AppDatabaseService getAppDatabase() {
        return mAppDatabase;
    }

    public IAppSettings getAppSettings() {
        return mAppSettings;
    }

    public IGameDomainProvider getGameDomainProvider() {
        return mGameDomainProvider;
    }

    public IHomeToolsProvider getHomeToolsProvider() {
        return mToolsProvider;
    }

    public IHotSiteProvider getHotSiteProvider() {
        return mHotSiteProvider;
    }

    public IAdblockWhiteProvider getIAdblockWhiteProvider() {
        return mIAdblockWhiteProvider;
    }

    public IVideoProvider getIVideoProvider() {
        return mIVideoProvider;
    }

    public IVideoSniffingProvider getIVideoSniffingProvider() {
        return mIVideoSniffingProvider;
    }

    public IMainPagerProvider getMainPagerProvider() {
        return mMainPagerProvider;
    }

    public INewsProvider getNewsProvider() {
        return mNewsProvider;
    }

    public INightModeProvider getNightModeProvider() {
        return mINightModeProvider;
    }

    public IOfflineProvider getOfflineProvider() {
        return mOfflineProvider;
    }

    public IPrivacySpaceProvider getPrivacySpaceProvider() {
        // Built on the first request instead of in the constructor, and later calls return the
        // same object.
        if (mPrivacySpaceProvider == null) {
            mPrivacySpaceProvider = new PrivacySpaceProviderImpl(mContext);
        }
        return mPrivacySpaceProvider;
    }

    public ISearchEngineProvider getSearchEngineProvider() {
        // Follows the same lazy pattern: built once on the first call with the stored context.
        if (null == mSearchEngineProvider) {
            mSearchEngineProvider = new SearchEngineProviderImpl(mContext);
        }
        return mSearchEngineProvider;
    }

    public ISuggestionProvider getSuggestionProvider() {
        return mISuggestionProvider;
    }

    public IVersionProvider getVersionProvider() {
        return mVersionProvider;
    }

    public IWebsiteProvider getWebsiteProvider() {
        return mWebsiteProvider;
    }

}
