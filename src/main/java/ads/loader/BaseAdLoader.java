/*
 * Keeps one ad for a configured position loaded on a repeating timer and announces it on the app
 * bus. Each timer tick posts the ready event if an unshown ad is loaded, and otherwise calls
 * requestAd. requestAd builds a fresh AdSourceLoader whose onLoaded callback posts the same event.
 * stopTimer cancels the timer and releases the current loader.
 */
package ads.loader;

import android.content.Context;

import com.braranor.browser.adview.model.AdConModel;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;

import ads.controller.AdCallback;
import ads.controller.AdSourceLoader;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAdLoader {
    public Context context;
    /**
     * Used as both the first delay and the period of the timer. Timer.schedule throws
     * IllegalArgumentException when the period is zero or negative.
     */
    public long intervalMillis;
    public int adPosition;
    public TimerTask timerTask;
    public Timer timer;
    public AdSourceLoader adRequest;
    public AdConModel.AdsConBean adsConfig;

    public BaseAdLoader(Context context, long intervalMillis, int adPosition, AdConModel.AdsConBean adsConfig) {
        this.context = context;
        this.intervalMillis = intervalMillis;
        this.adPosition = adPosition;
        this.adsConfig = adsConfig;
    }

    public final void postAdEvent() {
        AppBus.getInstance().post(new BusEvent(2306));
    }

    public boolean canShowAd() {
        // isAvailable runs first and checks adRequest for null, so show is called only on a
        // loaded, unshown ad. The result is whatever show returns.
        return isAvailable() && adRequest.show();
    }

    /**
     * Each call releases and replaces adRequest, unless its ad is on screen. Exceptions are printed
     * and swallowed, and dismiss and fail are ignored, so the next timer tick retries.
     */
    public void requestAd() {
        if (adRequest != null) {
            if (adRequest.isShowing()) {
                return;
            }
            adRequest.release();
        }
        try {
            adRequest = new AdSourceLoader(context, adPosition, adsConfig.getAdSource(), new AdCallback() {
                @Override
                public void onLoaded() {
                    notifyAdReady(BaseAdLoader.this);
                }

                @Override
                public void onDismissed() {

                }

                @Override
                public void onFailed(int errorCode) {

                }
            });
            adRequest.loadNextSource();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void notifyAdReady(BaseAdLoader loader) {
        loader.postAdEvent();
    }

    public boolean isAdShowing() {
        return adRequest != null && adRequest.isShowing();
    }

    public void startTimer() {
        // Both fields are null only before the first start or after stopTimer, so repeated calls
        // while the timer runs add no second timer.
        if (timerTask == null && timer == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread. A loaded but unshown ad is announced
                    // again every period until it is shown; with intervalMillis 30000 that is
                    // every 30 seconds.
                    if (isAvailable()) {
                        notifyAdReady(BaseAdLoader.this);
                    } else {
                        requestAd();
                    }
                }
            };

            this.timer = new Timer();
            this.timer.schedule(timerTask, intervalMillis, intervalMillis);

        }
    }

    public void stopTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        // Unlike requestAd, this releases the loader even while its ad is showing.
        if (adRequest != null) {
            adRequest.release();
        }
    }

    /**
     * True once an ad request has loaded, whether or not it was shown since.
     */
    public boolean isLoaded() {
        return adRequest != null && adRequest.isLoaded();
    }

    public boolean isAvailable() {
        // Shown or on-screen ads count as unavailable. Each loaded ad is therefore offered once,
        // and the next tick requests a new one.
        return adRequest != null && adRequest.isLoaded() && !adRequest.isShown() && !adRequest.isShowing();
    }
}
