/*
 * Controls a floating tip that appears when a video is detected on the current tab and opens a
 * dialog when tapped. onVideoEvent() and onVideoChanged() show the tip once for each new URL that
 * matches the current tab's title, if video notifications are enabled; showTip() places and
 * reveals it, and scheduleHide() hides it after five seconds. onClick() picks between the
 * enable-download hint, the no-video dialog and the download list, based on the web settings and
 * the tab's detected videos. Every dialog casts the context to Activity, so it must be one.
 */
package app.video.download.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.braranor.browser.mini.ui.sniffer.FindVideoTipView;
import com.braranor.commontools.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;

import app.resources.strings.BrowserCore;
import app.browser.core.engine.impl.jsbridge.event.VideoEvent;
import app.tab.manager.TabManager;
import app.tab.BrowserTab;
import download.settings.DownloadSettings;

import java.util.List;

/**
 * 视频下载提示浮窗：在有视频时显示浮窗，默认显示5秒后自动关闭，点击后打开下载列表浮窗
 */
public class VideoTipController implements View.OnClickListener {

    public final Context context;
    public final View primaryView;
    public final View secondaryView;
    public final FindVideoTipView tipView;
    public final TabManager tabManager;

    public boolean autoShow;
    /**
     * Last URL that triggered a tip; it is updated even when notifications are off, so the same
     * URL never triggers twice in a row.
     */
    public String lastUrl;
    /**
     * Created lazily and reused, so removeRunnable cancels the same instance that was posted.
     */
    public Runnable hideRunnable;
    public VideoDownloadDialog downloadDialog;

    public VideoTipController(Context context, TabManager tabManager,
                                 View primaryView, View secondaryView, FindVideoTipView tipView) {
        this.context = context;
        this.tabManager = tabManager;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tipView = tipView;

        // Either view may be null; only the non-null ones are wired to onClick().
        if (primaryView != null) {
            primaryView.setOnClickListener(this);
        }
        if (secondaryView != null) {
            secondaryView.setOnClickListener(this);
        }
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public final void showTip(boolean anim) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        // 右边距留出三个工具栏按钮的宽度
        if (anim) {
            // Example: if the toolbar width dimen is 150 px and dip2px(20) gives 60 px, the margin
            // is 150 × 3 + 60 = 510 px; without animation it is just dip2px(10).
            params.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.horizontal_toolbar_width) * 3
                    + DensityUtils.dip2px(context, 20.0F);
        } else {
            params.rightMargin = DensityUtils.dip2px(context, 10.0F);
        }
        tipView.setLayoutParams(params);
        tipView.setVisibility(View.VISIBLE);
        // 点击展开下载列表
        tipView.setOnClickListener(this);
        scheduleHide();
    }

    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideTip();
                }
            };
        }
        // Removing before posting restarts the countdown, so only one hide is pending and a
        // re-shown tip stays a full five seconds.
        HandlerUtils.removeRunnable(hideRunnable);
        HandlerUtils.postOnMainThreadDelay(hideRunnable, 5000L);
    }

    public final void cancelHide() {
        if (hideRunnable != null) {
            HandlerUtils.removeRunnable(hideRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        PostPathUtils.updateOperatorPath(context, "53");
        // When video features are off in the web settings, the enable hint opens instead, and the
        // tip is neither hidden nor logged.
        if (!BrowserCore.getInstance().getWebSettings().isVideoEnabled()) {
            new EnableDownloadHintDialog((Activity) context, BrowserCore.getInstance().getWebSettings().isNightMode()).show();
            return;
        }
        if (tabManager != null) {
            BrowserTab browserTab = tabManager.getCurrentTab();
            if (browserTab != null) {
                List<VideoInfo> list = browserTab.getVideos();
                // A null or empty list counts as no video: the tab navigates back and a no-video
                // dialog opens with the tab title as its report content.
                if (list == null || list.isEmpty()) {
                    browserTab.goBack();
                    NoVideoDialog noVideoDialog = new NoVideoDialog((Activity) context, browserTab.getTitle(), BrowserCore.getInstance().getWebSettings().isNightMode());
                    noVideoDialog.show();
                } else {
                    VideoDownloadDialog dialog = new VideoDownloadDialog((Activity) context, list);
                    dialog.show6();
                }
            }
            // Hiding and logging happen whenever tabManager exists, even with no current tab.
            tipView.setVisibility(View.GONE);
            UmeAnalytics.logEvent(context, "video_download");
        }
    }

    public void reset() {
        hideTip();
        // cancelHide() does nothing if no hide was ever scheduled.
        cancelHide();
        if (primaryView != null) {
            primaryView.setOnClickListener(null);
        }
    }

    public void onVideoEvent(VideoEvent event, boolean anim) {
        // Unlike onClick(), this does not null-check tabManager, so it must be non-null.
        BrowserTab currTab = tabManager.getCurrentTab();
        if (currTab != null) {
            String videoUrl = event.getUrl();
            // The event URL is compared with the tab's title; a match that differs from lastUrl
            // counts as new.
            if (videoUrl != null && videoUrl.equals(currTab.getTitle())
                    && !videoUrl.equals(lastUrl)) {
                lastUrl = videoUrl;
                if (DownloadSettings.getInstance().isVideoNotification()) {
                    showTip(anim);
                }
            }
        }
    }

    public final void hideTip() {
        // Exceptions are caught and printed rather than propagating into the timer's handler.
        try {
            tipView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as onVideoEvent(), but takes the URL directly.
     */
    public void onVideoChanged(String url, boolean anim) {
        BrowserTab currTab = tabManager.getCurrentTab();
        if (currTab != null && url != null
                && url.equals(currTab.getTitle())
                && !url.equals(lastUrl)) {
            lastUrl = url;
            if (DownloadSettings.getInstance().isVideoNotification()) {
                showTip(anim);
            }
        }
    }

    public void showDownloadList(List<VideoInfo> list) {
        try {
            // A list that is already showing is kept, so repeated requests do not stack dialogs.
            if (downloadDialog != null && downloadDialog.isDialogShowing()) {
                return;
            }
            downloadDialog = new VideoDownloadDialog((Activity) context, list);
            downloadDialog.show6();
            UmeAnalytics.logEvent(context, "video_download_float_btn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
