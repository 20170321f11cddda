/*
 * Plays a video full screen, taken either from an in-app intent that carries a URL and request
 * headers or from an external intent's data URI. onCreate reads the intent, binds the player view,
 * copies the system brightness to the window, then starts playback. Network URLs play at once from
 * the start; any other path is played as a local file once storage permission allows, resuming
 * from a saved position. Player callbacks lead to finishing, rotating or downloading, and size or
 * configuration changes resize the surface to the video's aspect ratio. On destroy, the position
 * of local in-app playback is saved before the player is released.
 */
package com.braranor.browser.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.video.bean.VideoInfo;
import com.braranor.browser.video.view.JsPlayer;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.SPUtils;
import com.braranor.commontools.utils.URLUtils;

import app.download.DownloadLauncher;
import app.core.browser.video.Layouts;
import app.core.browser.video.ViewIds;
import app.video.player.PlayerControl;
import app.video.player.SizeListener;
import app.util.system.OrientationUtils;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity {

    /**
     * Set by bindViews in onCreate; lifecycle methods null-check it, but initPlayer and
     * startPlayback assume it is already bound.
     */
    public JsPlayer jsPlayer;

    /**
     * Either a network URL or, when it fails URL validation, a file path; initPlayer chooses the
     * branch from this value.
     */
    public String url;
    public String title;
    /**
     * Headers and metadata are filled only for the in-app action; external intents leave them null
     * and downloadVideo passes them on as they are.
     */
    public String tag;
    public String userAgent;
    public String cookie;
    public String referer;
    public String mimeType;
    /**
     * Stays 0 unless startPlayback finds a saved position for this URL, so a first play starts at
     * the beginning.
     */
    public int playPosition;

    // Is url actually the path name of a local file?
    public boolean localFile;
    /**
     * True for any action other than the in-app one; it stops both the saved-position lookup and
     * the saving in onDestroy.
     */
    public boolean externalIntent;


    /**
     * Last size reported by the player, kept so onConfigurationChanged can resize again after
     * rotation.
     */
    public int videoWidth;
    public int videoHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_video_play);
        // The order matters: initPlayer needs url from parseIntent and jsPlayer from bindViews.
        parseIntent();
        bindViews();
        syncScreenBrightness();
        initPlayer();

        logPlayerShown();
    }

    public final void initPlayer() {
        // An empty URL returns before the listeners below are attached, so the control buttons and
        // size updates do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (URLUtils.isValidUrl(url)) {
            localFile = false;
            jsPlayer.setSeekPosition(0);
            jsPlayer.setPathAndPlay(new VideoInfo(title, url, false));
        } else {
            // When this check returns true the storage dialog is shown and playback waits for
            // onRequestPermissionsResult; otherwise the file plays at once.
            if (PermissionsChecker.checkStoragePermission(this)) {
                // The storage request code must match the branch in onRequestPermissionsResult that
                // resumes local playback once permission is granted.
                PermissionsChecker.showStorageDialog(this, PermissionsChecker.PERMISSION_REQUEST_CODE_STORAGE, DataProvider.getInstance().getAppSettings().isNightMode());
            } else {
                localFile = true;
                startPlayback();
            }
        }

        // The callbacks map play to closing the page, pause to toggling orientation and stop to
        // downloading; seekTo is ignored.
        jsPlayer.setOnVideoControlListener(new PlayerControl() {
            @Override
            public void play() {
                UmeAnalytics.logEvent(VideoPlayActivity.this, "video_page_back");
                onBackClicked(VideoPlayActivity.this);
            }

            @Override
            public void pause() {
                OrientationUtils.toggleOrientation(VideoPlayActivity.this);
            }

            @Override
            public void stop() {
                onDownloadClicked(VideoPlayActivity.this);
            }

            @Override
            public void seekTo(int seekTo) {

            }
        });

        // Stores the size before resizing so a later rotation can reuse it.
        jsPlayer.setJsPlayerListener(new SizeListener() {
            @Override
            public void onSizeChanged(int videoWidth, int videoHeight) {
                VideoPlayActivity.this.videoWidth = videoWidth;
                VideoPlayActivity.this.videoHeight = videoHeight;
                onVideoSizeChanged(VideoPlayActivity.this, videoWidth, videoHeight);
            }
        });
    }

    public static void onBackClicked(VideoPlayActivity activity) {
        activity.finishActivity();
    }

    public static void onDownloadClicked(VideoPlayActivity context) {
        context.downloadVideo();
    }

    public final void finishActivity() {
        finish();
    }

    public final void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) return;

        String action = intent.getAction();
        // The in-app action supplies every field as an extra; a missing extra leaves that field
        // null.
        if ("com.braranor.browser.mini.action.intent.VIDEO_PLAY".equals(action)) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            tag = intent.getStringExtra("tag");
            userAgent = intent.getStringExtra("userAgent");
            cookie = intent.getStringExtra("cookie");
            referer = intent.getStringExtra("referer");
            mimeType = intent.getStringExtra("mimeType");
        } else {
            externalIntent = true;
            Uri uri = intent.getData();
            if (uri == null) return;
            url = uri.toString();
            // The title is the last path segment, so "/sdcard/Movies/clip.mp4" gives "clip.mp4"; a
            // URL without a separator leaves title null.
            if (!TextUtils.isEmpty(url) && url.contains(File.separator)) {
                String[] titles = url.split(File.separator);
                title = titles[titles.length - 1];
            }
        }
    }

    public final void bindViews() {
        jsPlayer = (JsPlayer) findViewById(ViewIds.js_player);
    }

    public final void syncScreenBrightness() {
        try {
            // The system value is read on the 0 to 255 scale, so 128 maps to a window brightness
            // of about 0.50. If the setting is missing, the window keeps its default.
            int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Window window = getWindow();
            if (window == null) return;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = (float) brightness / 255f;
            window.setAttributes(lp);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (OrientationUtils.isPortrait(this)) {   // 竖屏返回直接关闭界面
            super.onBackPressed();
        } else {    // 横屏返回退回小屏
            // In landscape, back returns to portrait unless the player used it. The activity is
            // never finished from landscape.
            if (!jsPlayer.onBackPressed()) {
                OrientationUtils.toggleOrientation(this);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Both orientations end up with the fullscreen flag; the player is told first, then the
        // surface is resized with the stored video size.
        if (jsPlayer != null) {
            jsPlayer.onConfigurationChanged();
        }
        resizeSurface(videoWidth, videoHeight);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (jsPlayer != null) {
            // Only in-app local playback saves its position, keyed by url, which startPlayback
            // reads on a later visit.
            if (!externalIntent && localFile && !TextUtils.isEmpty(url)) {
                int lastPosition = jsPlayer.getPlayPosition();
                DataProvider.getInstance().getIVideoProvider().addVideoPlayer(url, lastPosition);
            }
            // Released after saving, since the position is read from the player.
            jsPlayer.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog flag is cleared for every request code, whether or not permission was
        // granted.
        SPUtils.getInstance(this).setDialogShow(false);
        // This request code resumes a download from the intent's extras rather than playback.
        if (requestCode == 1793) {
            if (PermissionsChecker.hasAllPermissionsGranted(grantResults)) {
                Intent intent = getIntent();
                if (intent == null) return;
                DownloadLauncher.resumeDownloadFromBundle(this, intent.getExtras());
            }
        } else if (requestCode == PermissionsChecker.PERMISSION_REQUEST_CODE_STORAGE) {
            if (PermissionsChecker.hasAllPermissionsGranted(grantResults)) {
                // Starts the deferred local playback, with the same saved-position lookup as the
                // direct path in initPlayer.
                localFile = true;
                startPlayback();
                jsPlayer.start();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jsPlayer != null) {
            jsPlayer.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (jsPlayer != null) {
            jsPlayer.onStop();
        }
    }

    public final void logPlayerShown() {
        UmeAnalytics.logEvent(this, "video_player_show");
    }

    public final void startPlayback() {
        if (!externalIntent) {
            // if this video has been played before, jump to the position of last playback
            if (DataProvider.getInstance().getIVideoProvider().isExistVideoPlayer(url)) {
                playPosition = DataProvider.getInstance().getIVideoProvider().getPlayPosition(url);
            }
        }
        jsPlayer.setSeekPosition(playPosition);
        // The true flag marks the source as local, unlike the false used for network URLs.
        jsPlayer.setPathAndPlay(new VideoInfo(title, url, true));
    }

    public final void downloadVideo() {
        // A title such as "clip" becomes "clip.mp4"; a null or empty title stays unchanged.
        if (!TextUtils.isEmpty(title)
                && !title.endsWith(".mp4")) {
            title += ".mp4";
        }
        // Passes the stored headers, an empty string and a zero length; the headers are null for
        // external intents.
        DownloadLauncher.startDownloadInPrivacySpace(this, title, url, userAgent, "", mimeType, 0L, cookie, referer, tag, false);
    }

    public static void onVideoSizeChanged(VideoPlayActivity activity, int videoWidth, int videoHeight) {
        activity.resizeSurface(videoWidth, videoHeight);
    }

    public final void resizeSurface(int videoWidth, int videoHeight){
        if (jsPlayer == null || jsPlayer.getSurfaceView() == null) {
            return;
        }
        // Non-positive sizes leave the current layout untouched.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        SurfaceView surfaceView = jsPlayer.getSurfaceView();

        // Ratio is width over height, so 1920x1080 gives about 1.78. Zero sizes, which the size
        // listener can pass before any video size is known, return above.
        float ratio = videoWidth * 1.0f / videoHeight;

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // Landscape fills the screen height and takes width from the ratio, capped at the screen
        // width: a 1920x1080 video on a 2340x1080 screen gets 1080 times 1.78, or 1920, which is
        // under 2340.
        if (!OrientationUtils.isPortrait(this)) {
            params.height = DensityUtils.screenHeight(this);
            float screenRatio = DensityUtils.screenHeight(this) * 1.0f * ratio;
            if (screenRatio >= DensityUtils.screenWidth(this)) {
                params.width = DensityUtils.screenWidth(this);
            } else {
                params.width = (int) screenRatio;
            }

        } else {
            // Portrait fills the screen width and takes height from the ratio, capped at the
            // screen height: 1080 divided by 1.78 gives 607 after truncation.
            params.width = DensityUtils.screenWidth(this);
            float screenRatio = DensityUtils.screenWidth(this) * 1.0f / ratio;
            if (screenRatio >= DensityUtils.screenHeight(this)) {
                params.height = DensityUtils.screenHeight(this);
            } else {
                params.height = (int) screenRatio;
            }

        }
        surfaceView.setLayoutParams(params);
    }
}
