/*
 * Tests VideoPlayActivity started from the intent that PlayUtils.playVideoLocal fires. setUp gives
 * every data source a length of 60000 ms with no preparation delay, and makes Wi-Fi the active
 * network. play() builds the activity from that intent and calls surfaceCreated on each callback
 * of the fake surface holder so the player gets its surface. It then idles the main looper so
 * posted work runs. Tests click controls, drive the seek listener, take the network away, or run a
 * local file through destroy and read back its stored position.
 */
package com.braranor.browser.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadTestSupport;
import com.braranor.browser.northamerica.R;
import com.braranor.browser.video.view.JsPlayer;
import com.braranor.commontools.utils.PlayUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The player started the way PlayUtils starts it (the VIDEO_PLAY action), on MediaPlayer's
 * Robolectric stand-in: controls, network error states and the saved position of local files.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = DownloadTestSupport.start();
        // MediaInfo(60000, 0) gives a 60-second duration and a zero preparation delay for any
        // source. The seek expectation further down relies on this length.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Mobile is always disconnected and Wi-Fi connected. A negative type clears the active network
     * so the device appears offline; any other value makes Wi-Fi active.
     */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : wifi);
    }

    private ActivityController<VideoPlayActivity> play(String url) {
        PlayUtils.playVideoLocal(app, url, "Clip");
        // The launch is read from the application's shadow and must use the VIDEO_PLAY action
        // before the activity is built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayUtils.ACTION_VIDEO_PLAY, intent.getAction());
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        JsPlayer player = controller.get().jsPlayer;
        // One holder is fetched and passed to every registered callback, which is what a real
        // surface does once it exists.
        SurfaceHolder holder = shadowOf(player.getSurfaceView()).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(player.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void onlineVideoPlaysWithPauseSpeedAndSeekControls() {
        VideoPlayActivity activity = play("http://video.example.org/movie.mp4").get();
        JsPlayer player = activity.jsPlayer;
        assertTrue(player.mediaPlayer.isPlaying());

        // The same button toggles playback, so two clicks must pause and then resume.
        activity.findViewById(R.id.player_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        activity.findViewById(R.id.player_pause).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        activity.findViewById(R.id.tv_video_speed).performClick();
        activity.findViewById(R.id.tv_speed_1_5X).performClick();
        assertEquals("1.5X", ((TextView) activity.findViewById(R.id.tv_video_speed)).getText().toString());

        SeekBar seekBar = activity.findViewById(R.id.player_seek_bar);
        // The listener gets start, progress 500, then stop, as a drag would send them. Expecting
        // about 30000 ms of the 60000 ms length means progress is read on a scale of 1000: 500 /
        // 1000 × 60000 = 30000.
        player.controller.seekBarListener.onStartTrackingTouch(seekBar);
        player.controller.seekBarListener.onProgressChanged(seekBar, 500, true);
        player.controller.seekBarListener.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertNear(30000, player.getPlayPosition());
    }

    @Test
    public void noNetworkShowsTheNoNetworkState() {
        // The network is cleared before play, so the player starts with no active connection.
        setNetwork(-1);
        VideoPlayActivity activity = play("http://video.example.org/movie.mp4").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_controller_error).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_network).getVisibility());
        assertFalse(activity.jsPlayer.mediaPlayer.isPlaying());
    }

    @Test
    public void localFileResumesAndKeepsItsPosition() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String path = "/sdcard/Download/clip.mp4";
        // Stores 12000 ms as the saved position for this path, which play() is then expected to
        // resume from.
        DataProvider.getInstance().getIVideoProvider().addVideoPlayer(path, 12000);

        ActivityController<VideoPlayActivity> controller = play(path);
        JsPlayer player = controller.get().jsPlayer;
        assertNear(12000, player.getPlayPosition());
        player.mediaPlayer.seekTo(20000);
        ShadowLooper.idleMainLooper();
        // The lifecycle must run all the way to destroy before the provider is read, and the
        // stored value must then follow the seek to 20000 ms.
        controller.pause().stop().destroy();

        assertNear(20000, DataProvider.getInstance().getIVideoProvider().getPlayPosition(path));
    }

    @Test
    public void turningBeforeTheVideoSizeIsKnownKeepsThePictureShown() {
        VideoPlayActivity activity = play("http://video.example.org/movie.mp4").get();
        // Sends a configuration change while no video size has been reported. The surface must not
        // be left with zero width or height.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        ViewGroup.LayoutParams params = activity.jsPlayer.getSurfaceView().getLayoutParams();
        assertTrue(params.width != 0 && params.height != 0);
    }

    /** Playback goes on while the test runs, so positions are checked to within a second. */
    private static void assertNear(int expected, int actual) {
        // Accepts any value from expected up to but not including expected + 1000. For example,
        // 12000 passes for 12000 through 12999.
        assertTrue("position " + actual, actual >= expected && actual < expected + 1000);
    }
}
