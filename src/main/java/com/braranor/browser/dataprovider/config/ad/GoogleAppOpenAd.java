/*
 * Loads and displays a full-screen Google Mobile Ads app-open ad when the app process comes to the
 * foreground. The constructor takes the ad unit id from AdUnitConfig and registers for activity
 * callbacks and process lifecycle events only when that id is non-empty. The activity callbacks
 * track the current activity and whether the last paused activity belongs to the app's own package
 * prefix. On each process start, showAdIfAvailable asks AdConfigManager whether the daily splash
 * limit allows an ad, shows a cached ad if it is recent enough, and otherwise starts a load
 * through fetchAd. Dismissal or a show failure clears the cached ad and loads the next one while
 * the limit still allows.
 */
package com.braranor.browser.dataprovider.config.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import core.remote.base.ads.config.AdUnitConfig;

public class GoogleAppOpenAd implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static final String LOG_TAG = "GoogleAppOpenAd";
    /**
     * Reassigned from AdUnitConfig in the constructor and on every show attempt; an empty value
     * makes loading and showing return early.
     */
    public static String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public final Application myApplication;

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity mCurrentActivity;
    public long loadTime = 0;
    public long lastShowTime = 0;
    /**
     * Static and shared by every instance; set when the SDK reports the ad on screen and cleared
     * on dismissal.
     */
    public static boolean isShowingAd = false;
    /**
     * Recomputed on each pause; an ad is shown only when the last paused activity's class is in
     * the app's own package.
     */
    public boolean activityAllowed = false;
    public static boolean isFirstAd = false;

    public GoogleAppOpenAd(Application myApp) {
        this.myApplication = myApp;
        if(!AdUnitConfig.isInitialized()) {
            AdUnitConfig.init(myApp);
        }
        AD_UNIT_ID = AdUnitConfig.appOpenAdUnitId;
        if(TextUtils.isEmpty(AD_UNIT_ID)){
            return;
        }
        // elapsedRealtime counts from boot, including sleep, so wall-clock changes do not affect
        // these timings.
        lastShowTime = SystemClock.elapsedRealtime();
        myApplication.registerActivityLifecycleCallbacks(this);
        // Through ProcessLifecycleOwner, onStart fires when the app as a whole moves to the
        // foreground, not on every activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example: with numHours 4 the threshold is 14,400,000 ms; an ad loaded 3 hours ago
     * (10,800,000 ms) counts as fresh, one loaded 5 hours ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = SystemClock.elapsedRealtime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    private boolean checkInterval() {
        return true;
    }

    public void fetchAd() {
        if(TextUtils.isEmpty(AD_UNIT_ID)){
            return;
        }
        // A still-fresh cached ad is kept; an ad older than four hours is replaced by a new load.
        if (isAdAvailable()) {
            return;
        }
        // On success the callback stores the ad and its load time; on failure appOpenAd stays as
        // it was.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = SystemClock.elapsedRealtime();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        return;
                    }
                };
        AdRequest request = getAdRequest();
        // Loading is asynchronous, so appOpenAd is set only later, in onAdLoaded.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4) && checkInterval();
    }

    /**
     * Unlike isAdAvailable, ignores the four-hour age limit.
     */
    public boolean isAdLoadReady() {
        return appOpenAd != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    public void showAdIfAvailable() {
        showAdIfAvailable(null);
    }

    /**
     * A given callback receives onClosed(true) when no ad is shown or showing fails, and
     * onClosed(false) after dismissal. The early returns for an empty unit id or a refused daily
     * limit call nothing and start no load.
     */
    public void showAdIfAvailable(@Nullable OpenAdPlayCallBack playCallBack) {
        if(!AdUnitConfig.isInitialized()) {
            AdUnitConfig.init(myApplication);
        }
        AD_UNIT_ID = AdUnitConfig.appOpenAdUnitId;
        if(TextUtils.isEmpty(AD_UNIT_ID)){
            return;
        }
        if(!AdConfigManager.getInstance().showOpenAds()){
            return;
        }
        // Shows only when no ad is on screen, a cached ad is under four hours old, the last paused
        // activity is allowed and a current activity is known.
        if (!isShowingAd
             && AdConfigManager.getInstance().showOpenAds()
            && isAdAvailable()
                && activityAllowed && mCurrentActivity != null) {
            FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the used ad makes isAdAvailable false, so the following fetchAd
                        // starts a new load.
                        appOpenAd = null;
                        isShowingAd = false;
                        if(AdConfigManager.getInstance().showOpenAds()) {
                            fetchAd();
                        }
                        if(playCallBack != null){
                            playCallBack.onClosed(false);
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        if(AdConfigManager.getInstance().showOpenAds()) {
                            fetchAd();
                        }
                        if(playCallBack != null){
                        playCallBack.onClosed(true);
                    } }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        isShowingAd = true;
                        lastShowTime = SystemClock.elapsedRealtime();
                    }
                };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(mCurrentActivity);
            // Counted as soon as show is called, before the SDK confirms that the ad appeared.
            AdConfigManager.getInstance().openAdShown();
        } else {
            // No load is started while an ad is on screen or no activity is known.
            if (!isShowingAd && mCurrentActivity != null){
                fetchAd();
            }
            if(playCallBack != null){
                playCallBack.onClosed(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The activity set on start and resume is the one the ad is presented on.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        activityAllowed = activity.getClass().getName().startsWith("com.braranor");
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even one that is not current, which blocks
        // showing until the next start or resume.
        mCurrentActivity = null;
    }

    public interface OpenAdPlayCallBack {
        void onClosed(boolean isError);
    }
}
