/*
 * Shows one of three error panels over the video, chosen by a status code, with buttons that
 * report back through a PlayerControl. The retry and play buttons pass the current status to the
 * listener's seekTo and then hide, which resets the status to 0. The back button calls the
 * listener's play. setStatus always makes the view visible, but it only switches panels when the
 * code changes.
 */
package com.braranor.browser.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.module.browser.video.ColorResIds;
import app.module.browser.video.LayoutIds;
import app.module.browser.video.ViewIds;
import app.video.player.PlayerControl;

public class JsVideoErrorView extends FrameLayout {

	public PlayerControl controlListener;
	
	public View errorRoot;

	/** 播放未成功 */
    public LinearLayout loadFailedLayout;
	/** 播放未成功-返回按钮 */
	public ImageView backButton;
	/** 播放未成功-重试播放按钮 */
	public TextView retryLoadFailedText;

	/** 非wifi网络状态 */
    public LinearLayout nonWifiLayout;
	/** 非wifi网络状态-播放按钮 */
	public TextView playText;
	/** 无网络-重试按钮 */
	public TextView retryNoNetworkText;

	/** 无网络 */
    public LinearLayout noNetworkLayout;

	/**
	 * 0 while hidden, 1 to 4 as set by setStatus.
	 */
	public int status;

	public JsVideoErrorView(Context context) {
		super(context);
		initViews();
	}

	public JsVideoErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public JsVideoErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}


	public int getCurStatus() {
		return status;
	}

	public void setOnVideoControlListener(PlayerControl controlListener) {
		this.controlListener = controlListener;
	}

	/**
	 * 1是没有视频信息
	 * 2是播放失败
	 * 3是非wifi网络
	 * 4是没有网络
	 */
	public void setStatus(int status) {
		// Visibility is set before the equality check, so repeating the same status still shows
		// the view. A code outside 1 to 4 is stored but leaves the panels as they were.
		setVisibility(View.VISIBLE);
		if (this.status == status)
			return;
		this.status = status;
		switch (status) {
			case 1:
			case 2:
				// Statuses 1 and 2 share the load-failed panel and are the only ones that show the
				// back button.
				errorRoot.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResIds.video_bg_load_failed));
				loadFailedLayout.setVisibility(VISIBLE);
				backButton.setVisibility(VISIBLE);
				nonWifiLayout.setVisibility(GONE);
				noNetworkLayout.setVisibility(GONE);
				break;
			case 3:
				errorRoot.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResIds.video_bg_non_wifi));
				nonWifiLayout.setVisibility(VISIBLE);
				loadFailedLayout.setVisibility(GONE);
				backButton.setVisibility(GONE);
				noNetworkLayout.setVisibility(GONE);
				break;
			case 4:
				errorRoot.setBackgroundColor(ContextCompat.getColor(getContext(), ColorResIds.video_bg_non_wifi));
				noNetworkLayout.setVisibility(VISIBLE);
				nonWifiLayout.setVisibility(GONE);
				backButton.setVisibility(GONE);
				loadFailedLayout.setVisibility(GONE);
				break;
		}
	}

	/**
	 * Clickable and focusable, so taps on the overlay are consumed here rather than reaching the
	 * views behind it.
	 */
	public final void initViews() {
        setClickable(true);
        setFocusable(true);

		LayoutInflater.from(getContext()).inflate(LayoutIds.video_controller_error, this);
        // Backgrounds are set on this view itself.
        errorRoot = this;

        //视频播放失败
        loadFailedLayout = (LinearLayout) this.findViewById(ViewIds.layout_load_failed);
		retryLoadFailedText = (TextView) this.findViewById(ViewIds.tv_retry_load_failed);
		retryLoadFailedText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					// The status is read before hide resets it to 0, so the listener learns which
					// panel was tapped. Without a listener the tap does nothing and the panel
					// stays.
					controlListener.seekTo(status);
					hide();
				}
			}
		});

		nonWifiLayout = (LinearLayout) this.findViewById(ViewIds.layout_non_wifi);
		playText = (TextView) this.findViewById(ViewIds.tv_video_play);
		playText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					controlListener.seekTo(status);
					hide();
				}
			}
		});


		noNetworkLayout = (LinearLayout) this.findViewById(ViewIds.layout_no_network);
		retryNoNetworkText = (TextView) this.findViewById(ViewIds.tv_retry_no_network);
		retryNoNetworkText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					controlListener.seekTo(status);
					hide();
				}
			}
		});

		this.backButton = (ImageView) this.findViewById(ViewIds.iv_error_back);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controlListener != null) {
					controlListener.play();
				}
			}
		});

		// Starts hidden, with status 0.
		hide();
	}

	public void hide() {
		setVisibility(GONE);
		status = 0;
	}
	
}
