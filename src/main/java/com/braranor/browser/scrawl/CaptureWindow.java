/*
 * Shows an overlay with buttons that let the user ask for a cropped, full-screen or full-page
 * screenshot, requests it from elsewhere in the app over the app event bus, and then opens
 * ScrawlActivity. onCreate reads layout hints from the launching intent and binds the buttons.
 * After the first pass of the message queue it measures the capture area and adds a CropView of
 * that size. Each capture button stores its bus code in action and posts it; when code 516
 * arrives, onCaptureFinishEvent uses action to decide whether to crop the bitmap held in
 * ScreenshotCache and which extras to pass on. That shared bitmap is cleared on destroy unless a
 * capture was requested.
 */
package com.braranor.browser.scrawl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;

import app.browser.screenshot.ScreenshotCache;
import shared.browser.common.util.DeviceUtils;
import shared.browser.scrawl.R;
import com.squareup.otto.Subscribe;

public class CaptureWindow extends Activity implements View.OnClickListener {
	public Button cropButton;
	public Button printScreenButton;
	public Button wholeButton;
	public Button discardButton;
	public CropView cropView;
	public int orientation;
	public int topHeight;
	public int captureWidth;
	public int captureHeight;
	public int navigationBarHeight;
	public int bottomBarHeight;
	/**
	 * Bus code last posted by this window; it stays 0 until a capture button is pressed, so a 516
	 * event before that matches no branch and is ignored.
	 */
	public int action;
	public boolean nightMode;

	public static volatile boolean tallScreenChecked;
	public static volatile boolean tallScreen;

	/**
	 * Set true by the crop and full-page buttons and false by the full-screen button; being
	 * static, it keeps its value after this activity is gone.
	 */
	public static boolean cropMode;
	public String fromTag;

	/**
	 * True by default, so leaving through discard or back clears the cached bitmap; each capture
	 * button sets it false so the bitmap survives finish().
	 */
	public boolean releaseCacheOnDestroy = true;

	// The result is computed once and cached for later calls.
	public static boolean isTallScreen(Context context) {
		if (tallScreenChecked)
			return tallScreen;

		tallScreenChecked = true;
		tallScreen = false;
		// Below API 21 the answer is false, and it is cached like any other result.
		if (Build.VERSION.SDK_INT < 21)
			return false;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display dmissle = wm.getDefaultDisplay();
			Point outSize = new Point();
			dmissle.getRealSize(outSize);
			// Comparing the longer side to the shorter makes the test independent of rotation:
			// 2160x1080 gives 2.0, which is at least 1.97 and counts as tall, while 1920x1080
			// gives about 1.78 and does not.
			float screenWidth = outSize.x < outSize.y ? outSize.x : outSize.y;
			float screenHeight = outSize.x < outSize.y ? outSize.y : outSize.x;
			if (screenHeight / screenWidth >= 1.97f) {
				tallScreen = true;
			}
		}
		return tallScreen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			topHeight = getIntent().getIntExtra("TopHeight", 0);
			orientation = getIntent().getIntExtra("Orientation", Configuration.ORIENTATION_PORTRAIT);
			fromTag = getIntent().getStringExtra("fromTag");
			nightMode = getIntent().getBooleanExtra("nightMode", false);
		}
		// A topHeight of 0, which is also the default when the extra is absent, gives a fullscreen
		// window with no title; requestWindowFeature must run before setContentView.
		if (topHeight == 0) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Read before the capture size is measured, because measureCaptureSize subtracts it on
		// tall screens.
		this.navigationBarHeight = getNavigationBarHeight(getApplicationContext());
		setContentView(R.layout.capture_window);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			setRequestedOrientation(orientation);
		}
		bindViews();
		// Runs after onCreate returns and the view hierarchy is attached; until then cropView is
		// null and the capture sizes are 0.
		cropButton.post(new Runnable() {
			@Override
			public void run() {
				measureCaptureSize(getApplicationContext());
				cropView = new CropView(CaptureWindow.this, captureWidth, captureHeight);
				ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(captureWidth, captureHeight);
				LinearLayout layout = new LinearLayout(CaptureWindow.this);
				layout.addView(cropView);
				layout.setTop(50);
				addContentView(layout, param);
			}
		});
		// Unregistered again in onDestroy.
		AppBus.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		// Only windows closed without a capture request clear the cache; otherwise the bitmap is
		// left for the next screen.
		if (releaseCacheOnDestroy) {
			ScreenshotCache.getInstance().clearBitmap();
		}
		super.onDestroy();
		AppBus.getInstance().unregister(this);
	}

	/**
	 * Any difference between the real display size and the size available to the app counts as a
	 * navigation bar. Below API 17 the real metrics stay 0, so the result is false.
	 */
	public boolean hasNavigationBar(Activity activity) {
		Display d = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			d.getRealMetrics(realDisplayMetrics);
		int realHeight = realDisplayMetrics.heightPixels;
		int realWidth = realDisplayMetrics.widthPixels;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		d.getMetrics(displayMetrics);

		int displayHeight = displayMetrics.heightPixels;
		int displayWidth = displayMetrics.widthPixels;
		return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
	}

	/**
	 * Sets captureWidth, captureHeight and bottomBarHeight, on tablets in density-independent
	 * units. Example on a phone: real 1080x2340 (tall, ratio about 2.17), navigation bar 126,
	 * topHeight 0, bottom bar 150 gives captureHeight = 2340 - 126 - 0 - 150 = 2064.
	 */
	public void measureCaptureSize(Context context) {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metric);
		float density = metric.density;
		LinearLayout bottomLayout = findViewById(R.id.capturebottombarlayout);
		if (DeviceUtils.isTablet(this)){
			captureHeight = (int) (metric.heightPixels / density);
			captureWidth = (int) (metric.widthPixels / density);
			bottomBarHeight = (int) (bottomLayout.getLayoutParams().height / density);
		} else {
			captureHeight = metric.heightPixels;
			captureWidth = metric.widthPixels;
			bottomBarHeight = bottomLayout.getLayoutParams().height;
		}
		// The navigation bar is subtracted only on tall screens; elsewhere just the top offset and
		// bottom bar are removed.
		if (isTallScreen(context)) {
			captureHeight = captureHeight - navigationBarHeight - topHeight - bottomBarHeight;
		} else {
			captureHeight = captureHeight - topHeight - bottomBarHeight;
		}
	}

	/**
	 * Returns 0 when no bar is detected or the system dimension is not found; the parameter is
	 * used only for its resources, while detection always uses this activity.
	 */
	public int getNavigationBarHeight(Context activity) {
		int result = 0;
		if (hasNavigationBar((Activity) CaptureWindow.this)) {
			Resources res = activity.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = res.getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		if (v == cropButton) {
			releaseCacheOnDestroy = false;
			CaptureWindow.cropMode = true;
			postCutCapture();
			UmeAnalytics.logEvent(this, "screen_shot_cut_click");
		} else if (v == printScreenButton) {
			releaseCacheOnDestroy = false;
			CaptureWindow.cropMode = false;
			postFullScreenCapture();
			UmeAnalytics.logEvent(this, "screen_shot_full_screen_click");
		} else if (v == wholeButton) {
			releaseCacheOnDestroy = false;
			CaptureWindow.cropMode = true;
			postFullPageCapture();
			UmeAnalytics.logEvent(this, "screen_shot_full_page_click");
		} else if (v == discardButton) {
			finish();
		}
	}

	// Bus codes: 512 full screen, 513/514 cut, 515 full page, 516 capture finished.
	public final void postFullScreenCapture() {
		BusEvent event = new BusEvent(512);
		this.action = 512;
		AppBus.getInstance().post(event);
	}

	/**
	 * Code 513 when the intent carried a non-empty fromTag, 514 when it was null or empty; both
	 * are handled the same way when the capture finishes.
	 */
	public final void postCutCapture() {
		BusEvent event;
		if (!TextUtils.isEmpty(fromTag)) {
			event = new BusEvent(513);
			this.action = 513;
		} else {
			event = new BusEvent(514);
			this.action = 514;
		}
		AppBus.getInstance().post(event);
	}

	public final void postFullPageCapture() {
		BusEvent event = new BusEvent(515);
		this.action = 515;
		AppBus.getInstance().post(event);
	}

	public final void bindViews() {
		cropButton = (Button) findViewById(R.id.crop_zone);
		printScreenButton = (Button) findViewById(R.id.crop_Printscreen);
		wholeButton = (Button) findViewById(R.id.crop_Whole);
		discardButton = (Button) findViewById(R.id.discard);
		discardButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);
		printScreenButton.setOnClickListener(this);
		wholeButton.setOnClickListener(this);
	}

	@Subscribe
	public void onCaptureFinishEvent(BusEvent event) {
		// Other bus codes are ignored; action tells which request this completion answers.
		if (event.getCode() == 516) {
			if (this.action == 514 || this.action == 513) {
				// The cropped bitmap replaces the full capture in the cache, and the full one is
				// cleared first.
				Bitmap tempBitmap = cropView.crop(ScreenshotCache.getInstance().bitmap);
				ScreenshotCache.getInstance().clearBitmap();
				ScreenshotCache.getInstance().bitmap = tempBitmap;
				Intent intent = new Intent();
				// Whole is set when the result nearly fills the capture area: with captureHeight
				// 2064 and bottom bar 150, a crop 1920 high gives 2070 >= 2064, so Whole is true.
				if (tempBitmap.getHeight() + bottomBarHeight >= captureHeight || tempBitmap.getWidth() >= captureWidth) {
					intent.putExtra("Whole", true);
				}
				intent.putExtra("TopHeight", topHeight);
				intent.putExtra("Orientation", orientation);
				intent.putExtra("nightMode", nightMode);
				intent.setClass(CaptureWindow.this, ScrawlActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				finish();
			} else if (this.action == 512) {
				Intent intent = new Intent();
				intent.putExtra("TopHeight", topHeight);
				intent.putExtra("Orientation", orientation);
				intent.putExtra("Whole", true);
				intent.putExtra("nightMode", nightMode);
				intent.setClass(CaptureWindow.this, ScrawlActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startActivity(intent);
				finish();
			} else if (this.action == 515) {
				Bitmap tempBitmap = ScreenshotCache.getInstance().bitmap;
				// If the full-page bitmap is missing or recycled, nothing is started and this
				// window stays open.
				if (tempBitmap != null && !tempBitmap.isRecycled()) {
					Intent intent = new Intent();
					intent.putExtra("TopHeight", topHeight);
					if (tempBitmap.getHeight() + bottomBarHeight >= captureHeight || tempBitmap.getWidth() >= captureWidth) {
						intent.putExtra("Whole", true);
					}
					intent.putExtra("Orientation", orientation);
					intent.putExtra("nightMode", nightMode);
					intent.setClass(CaptureWindow.this, ScrawlActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					startActivity(intent);
					finish();
				}
			}

		}
	}

}
