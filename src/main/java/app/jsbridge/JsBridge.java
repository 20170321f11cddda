/*
 * Lets page JavaScript call into the app through @JavascriptInterface methods. Scripts can report
 * theme colors, images, videos, ad-block rules and sniffer results, and can ask for the locale,
 * translations, a reload or home ads. Reports become calls on the owning BrowserView, AppBus
 * events with numeric codes, local broadcasts or downloads. Video payloads are JSON arrays parsed
 * with fastjson into VideoInfo lists. Broadcasting and starting downloads are posted to the main
 * thread, and the payload-handling methods catch and print their exceptions.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.ColorUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;

import app.adblock.cache.AdblockManager;
import ads.admob.HomeAdsManager;
import app.download.DownloadLauncher;
import app.jsbridge.twitter.TwitterVideoHandler;
import app.translate.Translator;
import app.webview.api.BrowserView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class JsBridge {

    public final Context context;
    public final BrowserView browserView;
    /**
     * Set in the constructor but not final, so it can be replaced; getTranslateResult needs it
     * non-null.
     */
    public Translator translator;

    @JavascriptInterface
    public void findSnifferResources(final String num, final String result) {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The intent carries only the page's num and result strings as extras.
                Intent intent = new Intent();
                intent.putExtra("num", num);
                intent.putExtra("result", result);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @JavascriptInterface
    public String getLocale() {
        // Locale.toString uses underscores, so en_US becomes en-US; any tag containing sr-RS, such
        // as sr-RS-#Latn, collapses to plain sr-RS.
        String language = Locale.getDefault().toString().replace('_', '-');
        if (language.contains("sr-RS")) {
            return "sr-RS";
        } else {
            return language;
        }
    }

    @JavascriptInterface
    public String getTranslateResult(String translate, String toLang) {
        // Runs synchronously, so the calling script waits for the translated text.
        return translator.translate(translate);
    }

    @JavascriptInterface
    public String getTranslateTargetLang() {
        return DataProvider.getInstance().getAppSettings().getLanguageDestination();
    }

    @JavascriptInterface
    public void markAdBlockRule(String host, String rule) {
        AdblockManager.getInstance().markAd(host, rule);
    }

    @JavascriptInterface
    public void onGetThemeColor(String color) {
        // Null or empty colors are ignored; a color ColorUtils cannot parse throws, is printed,
        // and leaves the theme unchanged.
        if (!TextUtils.isEmpty(color)) {
            try {
                int themeColor = ColorUtils.parseThemeColor(color);
                if (browserView != null) {
                    browserView.setThemeColor(themeColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void onImageInfoReady(String userAgent, String referer, final String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                HandlerUtils.postOnMainThread(() -> {
                    // The download starts only when the bridge was built with an Activity;
                    // otherwise the URL is dropped. The MIME type is fixed to image/jpeg.
                    if (context instanceof Activity) {
                        DownloadLauncher.startDownload((Activity) context, url, "", "", "image/jpeg", 0, "", "");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void onVideoFound(String userAgent, String referer, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // An empty array or null result skips both the view update and the event.
                List<VideoInfo> videoInfos = JSON.parseArray(json, VideoInfo.class);
                if (videoInfos != null && !videoInfos.isEmpty()) {
                    // Sorted by VideoInfo's natural order before being stored; event 770 carries
                    // the referer string, not the list.
                    Collections.sort(videoInfos);
                    browserView.setVideos(videoInfos);
                    AppBus.getInstance().post(new BusEvent(770, referer));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void onVideoInfoReady(String userAgent, String referer, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                List<VideoInfo> videoInfos = JSON.parseArray(json, VideoInfo.class);
                if (videoInfos != null && !videoInfos.isEmpty()) {
                    Collections.sort(videoInfos);
                    browserView.setVideos(videoInfos);
                    // Same flow as onVideoFound, but event 771 carries the sorted list itself.
                    AppBus.getInstance().post(new BusEvent(771, videoInfos));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void onVideoInfoReadyTwitter(String userAgent, String referer, final String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                List<VideoInfo> videoInfos = JSON.parseArray(json, VideoInfo.class);
                if (videoInfos != null && !videoInfos.isEmpty()) {
                    // Only the first entry, unsorted, goes to the Twitter handler, and nothing is
                    // stored on the view.
                    TwitterVideoHandler.handleVideo(context, videoInfos.get(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void reload() {
        // Event 777 is posted with no payload.
        AppBus.getInstance().post(new BusEvent(777));
    }

    @JavascriptInterface
    public void showHomeWebAds() {
        HomeAdsManager.getInstance(context).show();
    }

    public JsBridge(Context context, BrowserView browserView) {
        this.context = context;
        this.browserView = browserView;
        // Each bridge gets its own Translator built from the same context.
        translator = new Translator(context);
    }
}
