/*
 * Holds the app-wide ad state in one eagerly created instance: install date, remote ad
 * configuration, the paid-user switch and the single active ad loader. init stores the context,
 * records the install date, starts a background read of the two cached JSON configs, initializes
 * AdMob and joins the event bus once. Configuration from those files or from saveAdConfig goes
 * through applyConfig, and loadAd keeps at most one loader until it is released.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;

import com.braranor.browser.adview.model.AdConModel;
import com.braranor.browser.adview.model.AdIdModel;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

import ads.admob.AdMobInitializer;
import ads.loader.BaseAdLoader;
import ads.loader.InterstitialAdLoader;
import ads.loader.RewardAdLoader;
import billing.purchase.BillingManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdManager {

    public static AdManager getInstance() {
        return instance;
    }

    public int getSkipSecond() {
        return skipSecond;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns null while ads are disabled, even if a webpage entry was applied; otherwise the last
     * webpage entry kept by applyConfig, which is also null until a config with one is applied.
     */
    public AdConModel.AdsConBean getWebpageAdBean() {
        if (adDisabled) {
            return null;
        } else {
            return webpageAdBean;
        }
    }

    public static AdManager instance = new AdManager();

    public boolean adDisabled;

    public String todayDate;
    public String firstInstallDate;
    public Context context;

    public AdIdModel adIdConfig;
    public AdConModel.AdsConBean webpageAdBean;

    public int showAdPlan;
    public long intervalTime;
    public int skipCount;
    public int skipSecond;

    public boolean showAdInSearch;
    public boolean showAdAtBottom;

    public boolean initialized;

    /**
     * The one active loader; while it is non-null, loadAd does nothing until releaseCurrentAd or
     * setAdDisabled(true) clears it.
     */
    public BaseAdLoader currentAd;

    public boolean busRegistered;


    /**
     * Needs context set first. The stored date is read before it is written, so on the very first
     * run firstInstallDate stays empty for this process even though todayDate is saved, and
     * hasNoInstallDate reports true until the next launch.
     */
    public final void initInstallDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        todayDate = sdf.format(new Date());
        SharedPreferences sp = context.getSharedPreferences("newadconfig", Context.MODE_PRIVATE);
        firstInstallDate = sp.getString("first_install", "");
        if (TextUtils.isEmpty(firstInstallDate)) {
            sp.edit().putString("first_install", todayDate).apply();
        }
    }

    public final void loadRemoteConfig() {
        // On a first run, with no stored install date, the files are read only when
        // shouldShowOnFirstInstall allows it; on later runs they are always read.
        if (shouldShowOnFirstInstall() || !hasNoInstallDate()) {
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    String data = OkFileUtils.readFile(SdCardUtils.getAdConfigPath(context) + "adidcon.json");
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            adIdConfig = JSON.parseObject(data, AdIdModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    data = OkFileUtils.readFile(SdCardUtils.getAdConfigPath(context) + "adcon.json");
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            AdConModel config = JSON.parseObject(data, AdConModel.class);
                            if (config != null) {
                                applyConfig(config);
                                // These assignments repeat applyConfig's and run even when
                                // applyConfig returns early for an invalid model, so the six
                                // settings follow the file in that case while webpageAdBean does
                                // not change.
                                showAdPlan = config.getShowAdPlan();
                                intervalTime = config.getIntervalTime();
                                skipCount = config.getSkipCount();
                                skipSecond = config.getSkipSecond();
                                showAdInSearch = config.isShowAdInSearch();
                                showAdAtBottom = config.isShowAdAtBottom();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        }
    }

    public final boolean hasNoInstallDate() {
        return TextUtils.isEmpty(firstInstallDate);
    }

    /**
     * Reads a boolean from the application's manifest meta-data; a missing key gives false, while
     * any exception, such as absent meta-data, gives true.
     */
    public final boolean shouldShowOnFirstInstall() {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getBoolean("com.braranor.browser.adview.FirstInstallShowAd");
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Order matters: initInstallDate needs context, and loadRemoteConfig needs the date it reads.
     * The busRegistered flag keeps repeated init calls from registering this object on the bus
     * twice.
     */
    public void init(Context context) {
        this.context = context;
        initInstallDate();
        loadRemoteConfig();
        AdMobInitializer.initialize(context);
        if (!busRegistered) {
            AppBus.getInstance().register(this);
            busRegistered = true;
        }
    }

    /**
     * Bus event 2305: the billing client's purchase was acknowledged; ads follow the paid state.
     */
    @Subscribe
    public void onBusEvent(BusEvent event) {
        if (event.getCode() == 2305) {
            setAdDisabled(BillingManager.isPaid());
        }
    }

    /**
     * Disabling also stops and drops the current loader; enabling again only clears the flag and
     * does not start a new load.
     */
    public void setAdDisabled(boolean adDisabled) {
        this.adDisabled = adDisabled;
        if (adDisabled && currentAd != null) {
            currentAd.stopTimer();
            currentAd = null;
        }
    }

    public AdIdModel getAdIdConfig() {
        return adIdConfig;
    }

    public int getShowAdPlan() {
        return showAdPlan;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public boolean isShowAdAtBottom() {
        return showAdAtBottom;
    }

    public boolean isShowAdInSearch() {
        return showAdInSearch;
    }

    /**
     * Unlike isAdReady, this ignores adDisabled and asks the loader whether it is loaded rather
     * than available.
     */
    public boolean hasCurrentAd() {
        return currentAd != null && currentAd.isLoaded();
    }

    public boolean isAdReady() {
        if (currentAd != null) {
            if (!adDisabled) {
                return currentAd.isAvailable();
            }
        }
        return false;
    }

    public void releaseCurrentAd() {
        if (currentAd != null) {
            currentAd.stopTimer();
            currentAd = null;
        }
    }

    public void loadAd(Context context, int adConfigType) {
        if (adDisabled || currentAd != null) {
            return;
        }
        // intervalTime is in seconds. Example: 30 gives 30000 ms, below the 60000 floor, so
        // nothing is created; 120 gives 120000 ms. Only type 16 builds an InterstitialAdLoader and
        // 19 a RewardAdLoader; any other type leaves currentAd null.
        long caheTimeMillis = intervalTime * 1000;
        if (caheTimeMillis >= 60000) {
            if (adConfigType == 16) {
                currentAd = new InterstitialAdLoader(context, caheTimeMillis, adConfigType, getWebpageAdBean());
                currentAd.startTimer();
            } else if (adConfigType == 19) {
                currentAd = new RewardAdLoader(context, caheTimeMillis, adConfigType, getWebpageAdBean());
                currentAd.startTimer();
            }
        }
    }

    /**
     * A null or invalid model changes nothing. Of the ad entries, only one with position "webpage"
     * is kept, and if several have it the last one wins; every other position is passed over.
     */
    public final void applyConfig(AdConModel model) {
        if (model == null || !model.isValid()) {
            return;
        }
        showAdPlan = model.getShowAdPlan();
        intervalTime = model.getIntervalTime();
        skipCount = model.getSkipCount();
        skipSecond = model.getSkipSecond();
        showAdInSearch = model.isShowAdInSearch();
        showAdAtBottom = model.isShowAdAtBottom();
        for (AdConModel.AdsConBean bean : model.getAdsCon()) {
            String position = bean.getPosition();
            if ("homepage".equals(position)
                    || "videolist".equals(position)
                    || "newsad".equals(position)
                    || "bookmark".equals(position)
                    || "history".equals(position)
                    || "mainmenu".equals(position)
                    || "exitapp".equals(position)) {
                // 不处理
            } else if ("webpage".equals(position)) {
                webpageAdBean = bean;
            } else if ("filedownload".equals(position)
                    || "game".equals(position)
                    || "vpn_on".equals(position)
                    || "vpn_off".equals(position)) {
                // 不处理
            } else if ("house_ad".equals(position)) {
            }
        }
    }

    /**
     * The raw JSON is written to adcon.json only after it parses and passes isValid, and is then
     * applied to the live instance at once; parse errors are swallowed and leave both file and
     * state as they were.
     */
    public static void saveAdConfig(Context context, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                AdConModel config = JSON.parseObject(data, AdConModel.class);
                if (config != null && config.isValid()) {
                    OkFileUtils.writeFile(SdCardUtils.getAdConfigPath(context) + "adcon.json", data);
                    AdManager.getInstance().applyConfig(config);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only writes the file; adIdConfig in memory is not updated here and picks up the new data
     * when loadRemoteConfig next reads adidcon.json.
     */
    public static void saveAdIdConfig(Context context, String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                AdIdModel config = JSON.parseObject(data, AdIdModel.class);
                if (config != null && config.isValid()) {
                    OkFileUtils.writeFile(SdCardUtils.getAdConfigPath(context) + "adidcon.json", data);
                }
            } catch (Exception e) {
            }
        }
    }

}
