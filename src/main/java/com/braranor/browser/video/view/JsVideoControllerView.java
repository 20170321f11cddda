/*
 * Overlays playback controls on a VideoPlayer2. init inflates the controller layout, and bindViews
 * wires the top bar, the bottom seek bar, the right-side lock, speed and download controls, and an
 * embedded JsVideoErrorView. Showing controls refreshes the time labels, posts progressUpdater,
 * which reposts itself on each whole second while playing, and arms hideTask to hide the controls
 * again; the seek-bar listener stops that loop during a drag. requestPlay checks the resource type
 * and network to pick an error status, and the error view's buttons report that status back into
 * handleControlAction. setMediaPlayer must be called before any play, pause, progress or icon
 * method, since most of them dereference mediaPlayer directly.
 */
package com.braranor.browser.video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.logger.UmeLogger;

import com.braranor.browser.northamerica.R;
import app.resource.drawable.DrawableIds2;
import app.module.browser.video.LayoutIds;
import app.resource.drawable.StringIds;
import app.resource.drawable2.VideoPlayer2;
import app.module.browser.video.ViewIds;
import app.util.system.NetworkUtils;
import app.util.system.OrientationUtils;
import app.module.browser.video.util.TimeFormatter;
import app.video.player.NoOpPlayerControl;
import app.video.player.PlayerControl;
import app.video.player.VideoSource;

public class JsVideoControllerView extends RelativeLayout
		implements Animation.AnimationListener, View.OnClickListener {

	public Context context;
	public View topController;
	public View bottomController;
	public RelativeLayout rightController;
	public TextView progressText;
	public TextView durationText;
	public TextView titleText;
	public ImageView downloadButton;
	public RadioGroup speedContainer;
	public RadioButton speed2XButton;
	public RadioButton speed15XButton;
	public RadioButton speed1XButton;
	public RadioButton speedHalfXButton;

	public ImageView fullScreenButton;
	public VideoPlayer2 mediaPlayer;
	/**
	 * True while the control bars are up. hideControls returns early when this is false, and
	 * progressUpdater stops rescheduling.
	 */
	public boolean controlsShowing;
	public boolean speedPanelShowing;
	/**
	 * Set for the length of a seek-bar drag. While it is true, updateProgress leaves the views
	 * alone and progressUpdater stops.
	 */
	public boolean seeking;
	/**
	 * Target position in milliseconds picked during a drag. It is applied and cleared when the
	 * drag ends.
	 */
	public long seekPosition;

	public JsVideoErrorView errorView;
	public SeekBar seekBar;
	public TextView speedText;

	public VideoSource videoInfo;
	/**
	 * Copied from the video source. It hides the download button, and it makes requestPlay report
	 * a play failure without checking the network.
	 */
	public boolean nativeResource;

	/** 是否锁屏 */
	public boolean locked;
	public ImageView lockButton;
	public ImageView pauseButton;

	public AudioManager audioManager;

	public PlayerControl controlListener;

	/**
	 * Music stream volume, read once in init. A value of zero or less triggers the no-volume
	 * toast.
	 */
	public int streamVolume;

	public JsVideoControllerView(Context context) {
		super(context);
		init(context);
	}

	public JsVideoControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public JsVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void toggleControls() {
		if (controlsShowing)
			hideControls();
		else
			showControls();
	}

	/**
	 * Updating the icon calls isPlaying, so the player passed here must be non-null.
	 */
	public void setMediaPlayer(VideoPlayer2 player) {
		mediaPlayer = player;
		updatePlayPauseIcon();
	}

	public void setOnVideoControlListener(PlayerControl player) {
		controlListener = player;
	}

	/**
	 * The title label is only replaced for a non-empty title, so an empty one keeps the previous
	 * text.
	 */
	public void setVideoInfo(VideoSource videoInfo) {
		this.videoInfo = videoInfo;
		nativeResource = videoInfo.isNativeResource();
		if (!TextUtils.isEmpty(videoInfo.getVideoTitle())) {
			titleText.setText(videoInfo.getVideoTitle());
		}
		downloadButton.setVisibility(nativeResource ? View.GONE : View.VISIBLE);
	}

	/**
	 * In landscape the top bar is left as it is, and the right column only reappears if the
	 * controls are currently showing.
	 */
	public void updateLayoutForOrientation() {
		boolean portrait = OrientationUtils.isPortrait(getContext());
		if (portrait) {
			topController.setVisibility(View.VISIBLE);
			fullScreenButton.setVisibility(View.VISIBLE);
			rightController.setVisibility(VISIBLE);
		} else {
			fullScreenButton.setVisibility(View.VISIBLE);
			if (controlsShowing)
				rightController.setVisibility(VISIBLE);
		}
	}

	/**
	 * Used in portrait by updateFullScreenState. It also closes the speed panel, which
	 * hideSpeedPanel skips when the panel is not visible.
	 */
	public final void setFullScreenIcon() {
		fullScreenButton.setImageResource(DrawableIds2.ic_video_fullscreen);
		speedText.setVisibility(View.VISIBLE);
		hideSpeedPanel();
	}

	public final void setNonFullScreenIcon() {
		fullScreenButton.setImageResource(DrawableIds2.ic_video_unfullscreen);
		// The speed label is only shown from API 23 here, matching the rule in
		// updateControlsVisibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			speedText.setVisibility(View.VISIBLE);
		}
	}

	public final void unlock() {
		locked = false;
		lockButton.setImageResource(DrawableIds2.video_unlock);
	}

	public void updatePlayPauseIcon() {
		if (mediaPlayer.isPlaying()) {
			pauseButton.setImageResource(DrawableIds2.ic_video_pause);
		} else {
			pauseButton.setImageResource(DrawableIds2.ic_video_play);
		}
	}


	/**
	 * The right column is always shown, even when locked. Every other area depends on locked; the
	 * download button is also hidden for native resources, and the speed label also needs API 23.
	 */
	public final void updateControlsVisibility() {
		rightController.setVisibility(VISIBLE);
		topController.setVisibility(!locked ? View.VISIBLE : View.GONE);
		titleText.setVisibility(!locked ? View.VISIBLE : View.GONE);
		bottomController.setVisibility(!locked ? View.VISIBLE : View.GONE);
		downloadButton.setVisibility(!locked && !nativeResource ? View.VISIBLE : View.GONE);
		boolean speedVisible = !locked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
		speedText.setVisibility(speedVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A timeout of zero or less shows the controls without touching hideTask, so any earlier hide
	 * stays scheduled. Otherwise the pending hide is replaced. For example, showControls passes
	 * 5000 ms, and a seek-bar drag passes 3600000 ms to keep the bars up for the drag.
	 */
	public void showControlsFor(int timeout) {
		updateProgress();
		updateControlsVisibility();
		controlsShowing = true;
		updatePlayPauseIcon();
		post(progressUpdater);
		if (timeout > 0) {
			removeCallbacks(hideTask);
			postDelayed(hideTask, timeout);
		}
	}

	/**
	 * Shows the error panel for the given status, hides the control bars, and clears any lock so
	 * the lock icon returns to unlocked.
	 */
	public final void showErrorState(int status) {
		errorView.setStatus(status);
		hideControls();
		if (locked) {
			unlock();
		}
	}

	public final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			hideControls();
		}
	};

	/**
	 * Refreshes the views, then reposts itself so the next run lands on the next whole second of
	 * playback. At position 12345 ms the delay is 1000 - 345 = 655 ms. It stops while dragging,
	 * once the controls are hidden, or when playback is paused; showControlsFor and the end of a
	 * drag post it again.
	 */
	public final Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			int pos = updateProgress();
			if (seeking || !controlsShowing || !mediaPlayer.isPlaying())
				return;

			postDelayed(progressUpdater, 1000 - (pos % 1000));
		}
	};

	/**
	 * Returns at once if the controls are already hidden. The pending hideTask is not cancelled
	 * here; cancelHideTasks does that.
	 */
	public final void hideControls() {
		if (!controlsShowing) {
			return;
		}
		topController.setVisibility(GONE);
		titleText.setVisibility(GONE);
		bottomController.setVisibility(GONE);
		rightController.setVisibility(GONE);
		removeCallbacks(progressUpdater);
		controlsShowing = false;
	}

	public void hideErrorView() {
		errorView.hide();
	}

	public boolean isLocked() {
		return locked;
	}


	public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// Applies the chosen position and resumes playback, which shows the controls with the
		// normal 5000 ms hide. It then clears the drag state and restarts the progress loop that
		// onStartTrackingTouch removed.
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mediaPlayer.seekTo((int) seekPosition);
			play();
			seeking = false;
			seekPosition = 0;
			post(progressUpdater);
			UmeAnalytics.logEvent(context, "video_page_scroll_seekbar");
		}

		// Shows the controls with a one-hour timeout so they stay up during the drag. It then sets
		// seeking and removes the updater, so the labels follow the drag rather than playback.
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			showControlsFor(3600000);
			seeking = true;
			removeCallbacks(progressUpdater);
		}

		// Only user drags are handled. The bar runs from 0 to 1000 (set in bindViews), so progress
		// is a per-mille fraction of the duration. A value of 250 on a 200000 ms video gives 50000
		// ms, which is shown on the progress label but not yet applied.
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser)
				return;

			long duration = mediaPlayer.getDuration();
			long pos = (duration * progress) / 1000L;
			seekPosition = pos;
			if (progressText != null)
				progressText.setText(TimeFormatter.format((int) seekPosition));
		}
	};

	public OnClickListener playPauseClickListener = new OnClickListener() {
		@Override
		public void onClick(View paramView) {
			togglePlayPause();
		}
	};

	public final void togglePlayPause() {
		if (mediaPlayer.isPlaying()) {
			pause();
		} else {
			play();
		}
	}

	/**
	 * Showing the controls after pausing refreshes the icon and leaves the bars up for 5000 ms.
	 * The updater posted then stops at once because nothing is playing.
	 */
	public final void pause() {
		mediaPlayer.pause();
		updatePlayPauseIcon();
		showControls();
	}

	/**
	 * Starts the player if it reports itself playable, otherwise reloads it.
	 */
	public final void togglePlayback() {
		if (mediaPlayer.isPlayable()) {
			mediaPlayer.start();
		} else {
			mediaPlayer.reload();
		}
	}

	/**
	 * The play/pause icon is refreshed by showControls through showControlsFor.
	 */
	public final void play() {
		mediaPlayer.start();
		showControls();
	}

	/**
	 * Stops both the progress loop and any scheduled hide, leaving the controls in their current
	 * state.
	 */
	public void cancelHideTasks() {
		removeCallbacks(progressUpdater);
		removeCallbacks(hideTask);
	}

	public final void restartPlayback() {
		VideoPlayer2 videoPlayer = mediaPlayer;
		if (videoPlayer != null) {
			videoPlayer.reload();
		}
	}

	/**
	 * Portrait gets setFullScreenIcon and landscape gets setNonFullScreenIcon.
	 */
	public void updateFullScreenState() {
		boolean portrait = OrientationUtils.isPortrait(context);
		if (portrait) {
			setFullScreenIcon();
		} else {
			setNonFullScreenIcon();
		}
	}

	/**
	 * Returns 0 without touching the views when there is no player or a drag is in progress;
	 * otherwise it returns the current position in milliseconds. The seek bar gets the position on
	 * its 0 to 1000 scale, so 30000 of 120000 ms gives 250, and the bar is left unchanged while
	 * the duration is not positive. The buffer percent is multiplied by 10 to fit the same scale.
	 */
	public final int updateProgress() {
		VideoPlayer2 media = mediaPlayer;
		if (media == null || seeking)
			return 0;

		int currentPos = media.getCurrentPosition();
		int duration = media.getDuration();
		if (seekBar != null) {
			if (duration > 0) {
				long pos = 1000L * currentPos / duration;
				seekBar.setProgress((int) pos);
			}
			int percent = mediaPlayer.getBufferPercent();
			seekBar.setSecondaryProgress(percent * 10);
		}

		progressText.setText(TimeFormatter.format(currentPos));
		durationText.setText(TimeFormatter.format(duration));
		return currentPos;
	}

	/**
	 * Uses the standard five-second auto-hide.
	 */
	public void showControls() {
		showControlsFor(5000);
	}

	/**
	 * Shared by the enter and exit animations, so the final visibility follows speedPanelShowing.
	 * An exit leaves the panel GONE, and an enter leaves it visible.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		speedContainer.setVisibility(speedPanelShowing ? VISIBLE : GONE);
		speedContainer.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Only the four speed buttons are routed here; any other view is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == speed2XButton) {
			setPlaybackSpeed(2);
		} else if (v == speed15XButton) {
			setPlaybackSpeed(1.5f);
		} else if (v == speed1XButton) {
			setPlaybackSpeed(1.0f);
		} else if (v == speedHalfXButton) {
			setPlaybackSpeed(0.5f);
		}
	}

	/**
	 * The label is the float followed by X, so 2 reads "2.0X" and 1.5f reads "1.5X". The panel is
	 * closed before the speed is passed to the player, and a missing player only skips that last
	 * step.
	 */
	public final void setPlaybackSpeed(float speed) {
        speedText.setText(speed + "X");
        speedPanelShowing = false;
        hideSpeedPanel();
		VideoPlayer2 videoPlayer = mediaPlayer;
		if (videoPlayer != null) {
			videoPlayer.setSpeed2(speed);
		}
	}

	/**
	 * The container is made visible before the enter animation starts, so the animation is drawn.
	 */
	public final void showSpeedPanel() {
		if (speedContainer == null)
			return;
		speedPanelShowing = true;
		speedContainer.setVisibility(View.VISIBLE);
		Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.video_speed_view_enter);
		speedContainer.startAnimation(rotateAnimation);
		rotateAnimation.setAnimationListener(this);
	}

	/**
	 * Nothing happens unless the container is visible. Clearing speedPanelShowing first lets
	 * onAnimationEnd set the panel GONE when the exit animation finishes.
	 */
	public final void hideSpeedPanel() {
		if (speedContainer == null || speedContainer.getVisibility() != VISIBLE)
			return;
		speedPanelShowing = false;
		Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.video_speed_view_outer);
		speedContainer.startAnimation(rotateAnimation);
		rotateAnimation.setAnimationListener(this);
	}

	/**
	 * Must run after the layout is inflated, as init does, since every lookup below assumes the
	 * view exists.
	 */
	public final void bindViews() {
		//顶部控制栏区域
		topController = findViewById(ViewIds.video_back);
		// Tapping the top bar calls the listener's play, if a listener is set.
		topController.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					controlListener.play();
				}
			}
		});
		titleText = findViewById(ViewIds.video_title);

		//底部控制栏区域
		bottomController = findViewById(ViewIds.video_controller_bottom);
		seekBar = bottomController.findViewById(ViewIds.player_seek_bar);
		pauseButton = bottomController.findViewById(ViewIds.player_pause);
		progressText = bottomController.findViewById(ViewIds.player_progress);
		durationText = bottomController.findViewById(ViewIds.player_duration);
		fullScreenButton = bottomController.findViewById(ViewIds.video_full_screen);

		//右侧控制栏区域
		rightController = this.findViewById(ViewIds.rl_right_controller);
		speedContainer = this.findViewById(ViewIds.ll_speed_container);
		speed2XButton = this.findViewById(ViewIds.tv_speed_2X);
		speed15XButton = this.findViewById(ViewIds.tv_speed_1_5X);
		speed1XButton = this.findViewById(ViewIds.tv_speed_1X);
		speedHalfXButton = this.findViewById(ViewIds.tv_speed_0_5X);

		speed2XButton.setOnClickListener(this);
		speed15XButton.setOnClickListener(this);
		speed1XButton.setOnClickListener(this);
		speedHalfXButton.setOnClickListener(this);

		pauseButton.setOnClickListener(playPauseClickListener);
		pauseButton.setImageResource(DrawableIds2.ic_video_pause);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		// Calls the listener's pause, if a listener is set, and logs an event named after the
		// current orientation.
		fullScreenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					controlListener.pause();
				}
				if (OrientationUtils.isPortrait(context)) {
					UmeAnalytics.logEvent(context, "video_page_fullscreen");
				} else {
					UmeAnalytics.logEvent(context, "video_page_non_fullscreen");
				}
			}
		});
		lockButton = this.findViewById(ViewIds.player_lock_screen);
		// Locking also closes the speed panel. In both cases showControls reapplies visibility, so
		// a lock leaves only the right column showing.
		lockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locked) {
					unlock();
				} else {
					lock();
					hideSpeedPanel();
				}
				showControls();
				UmeAnalytics.logEvent(context, "video_page_lock_screen");
			}
		});
		downloadButton = this.findViewById(ViewIds.iv_video_download);
		// Calls the listener's stop, if a listener is set, and logs the tap.
		downloadButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					controlListener.stop();
				}
				UmeAnalytics.logEvent(context, "video_page_download");
			}
		});
		speedText = this.findViewById(ViewIds.tv_video_speed);
		speedText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (speedPanelShowing) {
					hideSpeedPanel();
				} else {
					showSpeedPanel();
				}
				UmeAnalytics.logEvent(context, "video_page_speed");
			}
		});

		//错误提示区域
        errorView = findViewById(ViewIds.video_controller_error);
		// Only play and seekTo are overridden. seekTo receives the error view's status code, not a
		// position, and is routed to handleControlAction.
		errorView.setOnVideoControlListener(new NoOpPlayerControl() {
			@Override
			public void play() {
				if (controlListener != null) {
					controlListener.play();
				}
			}

			@Override
			public void seekTo(int position) {
				handleControlAction(position);
			}
		});

		// Sets the 0 to 1000 scale that onProgressChanged and updateProgress both assume.
		seekBar.setMax(1000);
	}

	public final void init(Context context) {
		this.context = context;
		// Failures from the audio service are logged and swallowed, so the layout below is still
		// inflated. A toast duration of 0 is Toast.LENGTH_SHORT.
		try {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (streamVolume <= 0) {
					Toast.makeText(this.context.getApplicationContext(), StringIds.video_no_volume, 0).show();
				}
			}
		} catch (Exception e) {
			UmeLogger.e(
					"AudioManager",
					"AudioManager init error!");
		}

        LayoutInflater.from(getContext()).inflate(LayoutIds.video_media_controller, this);
		bindViews();
	}

	public final void lock() {
		locked = true;
		lockButton.setImageResource(DrawableIds2.video_locked);
	}

	/**
	 * Picks a playback action or an error status. Native resources report status 2 unless
	 * showDialog is set. With a network, coming back from status 4 on anything but mobile-only
	 * resumes playback. Otherwise, no video info gives status 1, and mobile without wifi gives
	 * status 3 and pauses. Wifi with status 3 showing and showDialog set resumes, and any other
	 * case without showDialog gives status 2. With no network, the player pauses and status 4 is
	 * shown.
	 */
	public void requestPlay(boolean showDialog) {
		if (nativeResource) {
			if (!showDialog) {
				showErrorState(2);
			}
			return;
		}
		boolean networkAvailable = NetworkUtils.isActiveNetworkAvailable(getContext());
		boolean currentConnectMobile = NetworkUtils.isMobileConnected(getContext());
		boolean currentConnectWifi = NetworkUtils.isWifiConnected(getContext());
		int curStatus = errorView.getCurStatus();
		if (networkAvailable) {
			// 4: 无网络
			if (curStatus == 4 && (!currentConnectMobile || currentConnectWifi)) {
				errorView.setVisibility(GONE);
				togglePlayback();
			} else {
				if (videoInfo == null) {
					showErrorState(1);
				} else if (currentConnectMobile && !currentConnectWifi) {
					// 3: 非wifi网络
					errorView.setStatus(3);
					mediaPlayer.pause();
				} else if (currentConnectWifi && showDialog && curStatus == 3) {
					togglePlayback();
				} else if (!showDialog) {
					showErrorState(2);
				}
			}
		} else {
			mediaPlayer.pause();
			showErrorState(4);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayoutForOrientation();
	}

	/**
	 * Action values match the error view's status codes. 2 reloads. 4 retries only when a network
	 * is available, falling back to the status 1 handling when there is no video info. 1 is passed
	 * to the listener's seekTo, and 3 resumes through handleBack. Any other value does nothing.
	 */
	public final void handleControlAction(int action) {
		switch (action) {
			case 2:
				restartPlayback();
				break;
			case 4:
				if (NetworkUtils.isActiveNetworkAvailable(getContext())) {
					if (videoInfo == null) {
						handleControlAction(1);
					} else {
						if (mediaPlayer.isPlayable()) {
							mediaPlayer.start();
						} else {
							restartPlayback();
						}
					}
				} else {
					Toast.makeText(getContext(), StringIds.network_unavailable, Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				if (controlListener != null)
					controlListener.seekTo(action);
				break;
			case 3:
				handleBack();
				break;
		}
	}

	/**
	 * Starts or reloads the player through togglePlayback.
	 */
	public final void handleBack() {
		togglePlayback();
	}

}
