/*
 * Shows the target time and total duration during a seek gesture. Each showSeekProgress call
 * subtracts its diff from a running offset, which starts at -1. getTargetProgress adds that offset
 * to the position captured on the first call and clamps the sum into 0..max. The -1 values mark
 * the idle state, and reset must be called between gestures so the next one captures a fresh
 * start.
 */
package com.braranor.browser.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.drawable.DrawableIds2;
import app.module.browser.video.LayoutIds;
import app.module.browser.video.ViewIds;
import app.module.browser.video.util.TimeFormatter;

public class JsVideoProgressOverlay extends FrameLayout {


	public int startProgress = -1;
	public int progressOffset = -1;
	public int maxProgress = -1;

	public ImageView directionIcon;
	/** 现在的进度 */
	public TextView currentProgressText;
	/** 总时长 */
	public TextView durationText;


	public JsVideoProgressOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public JsVideoProgressOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public JsVideoProgressOverlay(Context context) {
		super(context);
		initViews();
	}

	/** 加载布局 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(LayoutIds.video_overlay_progress, this);
		directionIcon = (ImageView) this.findViewById(ViewIds.iv_seek_direction);
		currentProgressText = (TextView) this.findViewById(ViewIds.tv_seek_current_progress);
		durationText = (TextView) this.findViewById(ViewIds.tv_seek_duration);
	}

	/**
	 * Returns -1 until a max has been recorded. For example, a start of 10000 and an offset of
	 * -15000 give -5000, which is clamped to 0.
	 */
	public int getTargetProgress() {
		if (maxProgress == -1)
			return -1;

		int target = startProgress + progressOffset;
		if (target <= 0)
			target = 0;
		if (target >= maxProgress)
			target = maxProgress;
		return target;
	}

	/**
	 * A non-positive max is ignored, and the start is captured only on the first call after reset.
	 * The offset subtracts diff, so a positive diff moves the target back and shows the back icon;
	 * zero or negative shows the other icon.
	 */
	public void showSeekProgress(int diff, int currentProgress, int max) {
		if (max <= 0)
			return;

		if (startProgress == -1)
			startProgress = currentProgress;
		if (getVisibility() != View.VISIBLE)
			setVisibility(View.VISIBLE);

		maxProgress = max;
		progressOffset -= diff;

		int targetProgress = getTargetProgress();

		if (diff > 0)
			directionIcon.setImageResource(DrawableIds2.ic_video_back);
		else
			directionIcon.setImageResource(DrawableIds2.ic_video_speed);

		currentProgressText.setText(TimeFormatter.format(targetProgress));
		durationText.setText(TimeFormatter.format(maxProgress));
	}

	/**
	 * Returns all three values to the idle -1 state and hides the overlay.
	 */
	public void reset() {
		maxProgress = -1;
		startProgress = -1;
		progressOffset = -1;
		setVisibility(View.GONE);
	}
}
