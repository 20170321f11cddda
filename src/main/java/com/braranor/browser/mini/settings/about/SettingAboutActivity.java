package com.braranor.browser.mini.settings.about;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.api.RestProxy;
import com.braranor.browser.dataprovider.config.model.RequestParams;
import com.braranor.browser.dataprovider.utils.ConversionUtils;
import com.braranor.browser.dataprovider.version.IVersionProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.NetUtils;
import com.braranor.commontools.utils.PkgUtils;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.commonview.base.BaseStatusBarActivity;
import com.braranor.commonview.swipe.BaseSwipeBackActivity;
import com.braranor.dialog.MaterialDialog;

import app.resources.strings.BrowserCore;
import app.ui.dialog.ConfigInfoDialog;
import app.ui.dialog.RatingDialog;

import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the single click listener for all rows, so each clickable view must be kept in a field
 * for onClick to recognise it.
 */
public class SettingAboutActivity extends BaseStatusBarActivity
		implements View.OnClickListener {

	/**
	 * 关于 ==> "北美本地化"
	 * 版本	(最新已是最高版本)
	 * 版权      点击5次显示url
	 */

	public ImageView logoImage;
	public View versionItem;
	public TextView versionTitle;
	public TextView versionValue;
	public TextView rateTitle;
	public TextView rateValue;
	public TextView contactTitle;
	public TextView contactValue;
	public LinearLayout strLayout;
	public int clickCount = 1;
	public TextView privacyTitle;
	public TextView privacyValue;
	public RatingDialog feedbackDialog;
	/**
	 * Built lazily on the first feedback submission and reused afterwards, so later submissions
	 * skip rebuilding the base request parameters.
	 */
	public Map<String, String> commonParams;
	/**
	 * Decides every color, drawable and selector chosen in this activity and in its dialogs, and
	 * stays false unless onCreate sets it.
	 */
	public boolean nightMode;
	public View rootView;
	public View agreementItem;
	public TextView agreementTitle;
	public TextView agreementValue;
	public View rateItem;
	public View contactItem;
	public View privacyItem;
	@ColorInt
	public int backgroundColor;
	@ColorInt
	public int textColor;
	@ColorInt
	public int lineColor;
	@ColorInt
	public int dialogTextColor;
	@DrawableRes
	public int notNowBackground;
	@DrawableRes
	public int nowBackground;
	/**
	 * Share of the screen width given to the update-available dialog; initDialogWidth overwrites
	 * the default 0.8 before any dialog can open.
	 */
	public float dialogWidthRatio = 0.8f;

	/**
	 * Passed to showUpdateStatusDialog: any value other than STATUS_FAILED takes the up-to-date
	 * branch.
	 */
	public static int STATUS_LATEST = 1;
	public static int STATUS_FAILED = 0;

	@Override
	public int getLayoutId() {
		return R.layout.layout_setting_about;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The night-mode flag is read from the shared web settings, not from the intent, and only
		// when an intent is present.
		if (getIntent() != null) {
			nightMode = BrowserCore.getInstance().getWebSettings()
					.isNightMode();
		}

		// Colors must exist before initViews and applyStatusBarColor run, because both read these
		// fields; with the order reversed they would still hold 0.
		initColors();
		initDialogWidth();
		applyStatusBarColor();
		initViews();
	}

	/**
	 * Picks the night or day variant for each color and dialog drawable so that views and dialogs
	 * built later can use them without checking the mode again.
	 */
	public final void initColors() {
		backgroundColor = ContextCompat.getColor(this,
				nightMode ? R.color.public_night_mode_content : R.color.white_ffffff);
		textColor = ContextCompat.getColor(this,
				nightMode ? R.color.public_night_mode_text : R.color.dark_333333);
		lineColor = ContextCompat.getColor(this,
				nightMode ? R.color.public_night_mode_line : R.color.content_bg_gray);
		dialogTextColor = ContextCompat.getColor(this,
				!nightMode ? R.color.dark_414141 : R.color.public_night_mode_text);

		notNowBackground = nightMode ? R.drawable
				.update_version_not_now_bg_night
				: R.drawable.update_version_not_now_bg;
		nowBackground = nightMode ? R.drawable.update_version_now_bg_night
				: R.drawable.update_version_now_bg;
	}

	public final void initDialogWidth() {
		// Gives about 0.806 of the screen width; on a 1080-pixel screen the update dialog becomes
		// 1080 * 290 / 360 = 870 pixels wide.
		dialogWidthRatio = 290f / 360f;
	}

	public final void applyStatusBarColor() {
		// In night mode the status bar blends with the page background; otherwise it takes the
		// toolbar color.
		int statusColor = nightMode
				? backgroundColor
				: ContextCompat.getColor(this, R.color.statusbar_toolbar_color);
		StatusBarUtils.setStatusBarColor(this, statusColor);
	}

	/**
	 * Each init method looks up its row by id and styles it with the colors computed earlier, so
	 * this must run after initColors.
	 */
	public final void initViews() {
		rootView = findViewById(R.id.root_layout);
		rootView.setBackgroundColor(backgroundColor);

		logoImage = (ImageView) findViewById(R.id.iv_setting_logo);
		initLogo();

		initToolbar();
		initCopyrightClick();
		initVersionItem();
		initRateItem();
		initContactItem();
		initAgreementItem();
		initPrivacyItem();
	}

	public final void initAgreementItem() {
		agreementItem = findViewById(R.id.setting_about_user_agreement);
		agreementTitle = agreementItem.findViewById(R.id.title);
		agreementValue = agreementItem.findViewById(R.id.value);

		agreementTitle.setText(R.string.setting_about_agreenment);

		agreementItem.setOnClickListener(this);

		agreementTitle.setTextColor(textColor);
		agreementItem.setBackgroundResource(nightMode ?
				R.drawable.bg_settings_item_night_selector :
				R.drawable.bg_settings_item_selector);


	}

	/**
	 * The version row shows the installed version name and starts an update check when tapped.
	 */
	public final void initVersionItem() {
		versionItem = findViewById(R.id.setting_about_version);
		versionTitle = versionItem.findViewById(R.id.title);
		versionValue = versionItem.findViewById(R.id.value);

		versionTitle.setText(R.string.setting_about_version);

		// Clears any compound drawables the shared row layout may carry, so the version text
		// stands alone.
		versionValue.setCompoundDrawables(null, null, null, null);
		versionValue.setText(PkgUtils.getVersionName(getApplicationContext()));
		versionItem.setOnClickListener(this);

		versionTitle.setTextColor(textColor);
		versionItem.setBackgroundResource(nightMode ?
				R.drawable.bg_settings_item_night_selector :
				R.drawable.bg_settings_item_selector);
	}

	/**
	 * Dispatches by object identity against the stored fields; a view that was never stored in a
	 * field falls through every branch and does nothing.
	 */
	@Override
	public void onClick(View view) {
		if (view == agreementItem) {
			BaseSwipeBackActivity.launch(context, UserAgreementActivity.class,
					nightMode);
		} else if (view == versionItem) {
			checkForUpdate();
		} else if (view == backButton) {
			finish();
		} else if (view == strLayout) {
			// The count is checked before it is incremented: taps one to four raise it from 1 to
			// 5, and the fifth tap finds 5 and opens the dialog.
			if(clickCount == 5) {
				showInfoDialog();
			} else {
				clickCount += 1;
			}
		} else if (view == rateItem) {
			showFeedbackDialog();
		} else if (view == contactItem) {
			sendFeedbackEmail();
		} else if (view == privacyItem) {
			// The final true argument is passed only here, while the other openUrl calls in this
			// activity pass false.
			BrowserUtils.openUrl(context,
					"https://cdn.policy-host.example/english.html", true);
		}

	}

	/**
	 * Tries to open a mail app addressed to the support address and falls back to the home page
	 * when no app can take the intent; any exception is swallowed, so the tap then does nothing.
	 */
	public final void sendFeedbackEmail() {
		try {
			Uri emailUri = Uri.parse("mailto:support@mail.example");

			String[] CC = {""};

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
					emailUri);

			emailIntent.putExtra(Intent.EXTRA_CC, CC);
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");

			PackageManager packageManager = getPackageManager();

			List activities =
					packageManager.queryIntentActivities(emailIntent,
							PackageManager.MATCH_DEFAULT_ONLY);

			// queryIntentActivities with MATCH_DEFAULT_ONLY lists the apps able to handle
			// ACTION_SENDTO with a mailto URI; an empty list means startActivity would fail.
			boolean isIntentSafe = activities.size() > 0;

			if (isIntentSafe) {
				startActivity(Intent.createChooser(emailIntent, ""));
			} else {
				openHomePage();
			}

		} catch (Exception ignored) {
		}
	}

	/**
	 * Opens a fixed home page in this browser; exceptions are swallowed so the click never crashes
	 * the screen.
	 */
	public final void openHomePage() {
		try {
			String url = "https://www.homepage.example";
			BrowserUtils.openUrl(this, url, false);
		} catch (Exception ignored) {
		}
	}

	public final void initContactItem() {
		contactItem = findViewById(R.id.setting_about_contact);
		contactTitle = contactItem.findViewById(R.id.title);
		contactValue = contactItem.findViewById(R.id.value);

		contactTitle.setText(getResources().getString(R.string.setting_contact));

		contactItem.setOnClickListener(this);

		contactTitle.setTextColor(textColor);
		contactItem.setBackgroundResource(nightMode ?
				R.drawable.bg_settings_item_night_selector :
				R.drawable.bg_settings_item_selector);
	}

	public final void initRateItem() {
		rateItem = findViewById(R.id.setting_about_rate);
		rateTitle = rateItem.findViewById(R.id.title);
		rateValue = rateItem.findViewById(R.id.value);

		rateTitle.setText(getResources().getString(R.string.setting_rate));

		rateItem.setOnClickListener(this);

		rateTitle.setTextColor(textColor);
		rateItem.setBackgroundResource(nightMode ?
				R.drawable.bg_settings_item_night_selector :
				R.drawable.bg_settings_item_selector);
	}

	public final void initCopyrightClick() {
		strLayout = (LinearLayout) findViewById(R.id.copyright_container);
		strLayout.setOnClickListener(this);
	}

	/**
	 * Picks one launcher icon when the package name matches the fixed string and another for every
	 * other package, so the same code can serve several app builds.
	 */
	public final void initLogo() {
		if ("com.braranor.browser.newage".equals(getPackageName())) {
			logoImage.setImageResource(R.mipmap.ic_launcher);
		} else {
			logoImage.setImageResource(R.mipmap.ic_launcher_cust);
		}
	}


	/**
	 * A new dialog is created on every tap and stored so that onBackPressed can dismiss it;
	 * confirming a rating opens the store, and submitted feedback goes to submitFeedback.
	 */
	public final void showFeedbackDialog() {
		feedbackDialog = new RatingDialog(this, nightMode);

		feedbackDialog.setRatingListener(new RatingDialog.RatingListener() {
			@Override
			public void onRatingConfirmed() {
				openAppStore();
			}

			@Override
			public void onFeedbackSubmitted(float rating, String content) {
				submitFeedback(content, rating);
			}
		});

		feedbackDialog.show();
	}

	/**
	 * Targets the store app by package only after resolveActivity confirms that some activity can
	 * handle the market URI; otherwise, or when startActivity throws, it opens the website
	 * fallback.
	 */
	public final void openAppStore() {
		try {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			if (intent.resolveActivity(getPackageManager()) != null) {
				intent.setPackage("com.android.vending");
				startActivity(intent);
			} else {
				openWebsiteFallback();
			}
		} catch (Exception e) {
			openWebsiteFallback();
		}
	}

	/**
	 * Looks up a URL for this package and opens it in the browser when valid; other values go to
	 * the third-party handler.
	 */
	public final void openWebsiteFallback() {
		String webUrl = PkgUtils.getUrl(getPackageName());
		if (URLUtils.isValidUrl(webUrl)) {
			BrowserUtils.openUrl(context, webUrl, false);
		} else {
			ThirdUrlHandler.handleThirdApplication(context, webUrl);
		}
	}

	/**
	 * Sends the feedback text and star count as form parameters merged over the common request
	 * parameters; the argument order here is content then rating, the reverse of the listener
	 * callback.
	 */
	public final void submitFeedback(String feedbackContent, float rating) {
		final Context context = this.context;
		// When offline a toast is shown, and the code carries on to the checks below.
		if (!NetUtils.isNetworkConnected(context)) {
			Toast.makeText(context, context.getString(R.string.contect_network), Toast.LENGTH_SHORT)
					.show();
		}

		// Empty or null feedback text sends nothing, so a rating without a comment never reaches
		// the server.
		if (TextUtils.isEmpty(feedbackContent)) {
			return;
		}

		if (commonParams == null) {
			RequestParams baseParams = new RequestParams(context);
			commonParams = ConversionUtils.bean2Map(baseParams);
		}

		// Common parameters go in first so that the feedback-specific keys put afterwards replace
		// any entry with the same name.
		Map<String, String> feedbackParams = new HashMap<>(16);
		feedbackParams.putAll(commonParams);
		feedbackParams.put("package_name", getPackageName());
		feedbackParams.put("content", feedbackContent);
		// The cast truncates toward zero, so a 3.5 rating is sent as "3" and 0.9 as "0".
		feedbackParams.put("stars", String.valueOf((int) rating));

		Call<ResponseBody> call = RestProxy.getInstance().getRequestApi()
				.postFeedbackServer(feedbackParams);
		// enqueue runs the request asynchronously; both callbacks are empty, so the result never
		// reaches the user.
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
						   Response<ResponseBody> response) {
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});
	}


	public final void initPrivacyItem() {
		privacyItem =
				(View) findViewById(R.id.setting_about_privacy_pollicy);
		privacyTitle = privacyItem.findViewById(R.id.title);
		privacyValue = privacyItem.findViewById(R.id.value);

		privacyTitle.setText(R.string.policy_policy);


		privacyItem.setOnClickListener(this);


		privacyTitle.setTextColor(textColor);
		privacyItem.setBackgroundResource(nightMode ?
				R.drawable.bg_settings_item_night_selector :
				R.drawable.bg_settings_item_selector);
	}


	public TextView titleText;
	public ImageView backButton;
	public View toolbarLine;
	public ImageView backImage;

	/**
	 * The back button and backImage are looked up by the same id, so both fields refer to one
	 * view; the back button must be stored before any click, because onClick compares against it.
	 */
	public final void initToolbar() {
		titleText = findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.back);
		titleText.setText(getString(R.string.setting_about));
		backButton.setOnClickListener(this);
		toolbarLine = findViewById(R.id.toolbar_line);
		backImage = findViewById(R.id.back);

		backImage.setImageResource(nightMode ?
				R.drawable.toolbar_back_black_selector_night :
				R.drawable.toolbar_back_black_selector);
		toolbarLine.setBackgroundColor(lineColor);
		titleText.setTextColor(textColor);
	}

	/**
	 * Shows a bottom dialog with the device and request parameters joined as key=value pairs
	 * separated by &, then resets the tap counter.
	 */
	public final void showInfoDialog() {

		ConfigInfoDialog versionInfo = new ConfigInfoDialog(SettingAboutActivity.this);
		Window window = versionInfo.getWindow();
		// Without a window the dialog cannot be sized, so it returns before showing anything, and
		// the tap counter stays at 5; each further tap then tries again.
		if (window == null) {
			return;
		}

		// Set up the size of the dialog window
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// Stretches the dialog to the full screen width and pins it to the bottom edge.
		lp.width = DensityUtils.screenWidth(getApplicationContext());
		window.setAttributes(lp);

		RequestParams baseParams =
				new RequestParams(getApplicationContext());

		StringBuilder sb = new StringBuilder();
		sb.append("location=").append(baseParams.getLocation());
		sb.append("&lang=").append(baseParams.getLang());
		sb.append("&packageId=").append(baseParams.getPackageId());
		sb.append("&cid=").append(baseParams.getCid());
		sb.append("&operator=").append(baseParams.getOperator());
		sb.append("&version=").append(baseParams.getVersion());
		sb.append("&device=").append(baseParams.getDevice());
		sb.append("&imsi=").append(baseParams.getImsi());
		sb.append("&mid=").append(baseParams.getMid());

		versionInfo.setInfo(sb.toString());

		versionInfo.show();

		clickCount = 1;
	}


	/**
	 * Offline it reports failure at once; otherwise it compares version codes, so a provider code
	 * of 12 against an installed 11 offers the update, while 11 or lower shows the up-to-date
	 * message.
	 */
	public final void checkForUpdate() {
		if (!NetUtils.isNetworkConnected(context)) {
			showUpdateStatusDialog(STATUS_FAILED);
			return;
		}

		IVersionProvider provider =
				DataProvider.getInstance().getVersionProvider();
		if (provider.getVersionCode() > PkgUtils.getVersionCode(context)) {
			showUpdateAvailableDialog(provider.getVersionName(),
					provider.getVersionUrl());
		} else {
			showUpdateStatusDialog(STATUS_LATEST);
		}
	}


	/**
	 * Inflates the status layout, fills it with either the no-network or the up-to-date text and
	 * image, and shows it as a bottom dialog with the custom window animation.
	 */
	public void showUpdateStatusDialog(final int status) {
		View updateView = LayoutInflater.from(context).inflate(R.layout
				.update_version_updated, null);

		ImageView updateStatusImg =
				(ImageView) updateView.findViewById(R.id.update_status_img);
		TextView updateTitle =
				(TextView) updateView.findViewById(R.id.update_title);
		TextView updateDescription =
				(TextView) updateView.findViewById(R.id.update_description);

		updateView.setBackgroundColor(backgroundColor);
		// Dims the status image to 40 percent opacity in night mode.
		updateStatusImg.setAlpha(nightMode ? 0.4f : 1.0f);
		updateTitle.setTextColor(dialogTextColor);

		if (status == STATUS_FAILED) {
			updateStatusImg.setImageResource(R.mipmap
					.update_version_no_network);
			updateTitle.setText(context.getResources()
					.getString(R.string.update_version_failed_title));
			updateDescription
					.setText(context.getResources()
							.getString(R.string
									.update_version_failed_description));
		} else {
			String curVersion = PkgUtils.getVersionName(context);

			updateStatusImg.setImageResource(R.mipmap
					.update_version_lastst);
			updateTitle
					.setText(context.getResources()
							.getString(R.string.setting_about_version) + ":" + curVersion);
			// The success text is a format string whose placeholder receives the installed version
			// name.
			updateDescription
					.setText(String.format(getResources()
									.getString(R.string
											.update_version_success_description),
							curVersion));
		}

		MaterialDialog.Builder dialog_util =
				new MaterialDialog.Builder(SettingAboutActivity.this);
		dialog_util.customView(updateView, false);
		dialog_util.gravity(Gravity.BOTTOM);
		MaterialDialog dialog =
				dialog_util.build();

		// The window can be null before the dialog shows, hence the check before setting the
		// animation style.
		Window mWindow = dialog.getWindow();
		if (mWindow != null) {
			mWindow.setWindowAnimations(R.style.dialog_style);
		}
		dialog.show();
	}

	/**
	 * Builds the dialog offering a newer version: "not now" only dismisses it, while "now" opens
	 * the download URL and then dismisses it.
	 */
	public final void showUpdateAvailableDialog(String newVersion,
					       final String url) {
		View updateView = LayoutInflater.from(context).inflate(R.layout
				.update_version_updating, null);

		TextView updateStatusDescription =
				(TextView) updateView.findViewById(R.id
						.update_activate_description);
		TextView notNow =
				(TextView) updateView.findViewById(R.id.update_not_now);
		TextView now =
				(TextView) updateView.findViewById(R.id.update_now);

		TextView updateTitle =
				(TextView) updateView.findViewById(R.id.update_title);
		ImageView headerImage =
				(ImageView) updateView.findViewById(R.id.udpate_header_image);

		updateView.setBackgroundColor(backgroundColor);
		updateTitle.setTextColor(textColor);
		notNow.setBackgroundResource(notNowBackground);
		now.setBackgroundResource(nowBackground);
		headerImage.setImageResource(nightMode ?
				R.mipmap.update_version_bg_night :
				R.mipmap.update_version_bg);

		final MaterialDialog.Builder dialog_util =
				new MaterialDialog.Builder(SettingAboutActivity.this);
		dialog_util.customView(updateView, false);
		// Declared final so the two click listeners below can capture it and dismiss the dialog.
		final MaterialDialog dialog = dialog_util.build();

		updateStatusDescription.setText(String.format(getResources()
						.getString(R.string
								.update_activate_description),
				newVersion));

		notNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String webUrl = url;
				// An empty URL from the version provider falls back to the per-package URL, which
				// then goes through the same valid-or-third-party split as openWebsiteFallback.
				if (TextUtils.isEmpty(webUrl)) {
					webUrl =
							PkgUtils.getUrl(context.getPackageName());
				}

				if (URLUtils.isValidUrl(webUrl)) {
					BrowserUtils.openUrl(context, webUrl, false);
				} else {
					ThirdUrlHandler.handleThirdApplication(
							context, webUrl);
				}

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		Window window = dialog.getWindow();
		if (null != window) {
			// Width is the screen width times dialogWidthRatio, cast down to whole pixels.
			int width = DensityUtils.screenWidth(context);
			WindowManager.LayoutParams params =
					window.getAttributes();
			params.width = (int) (width * dialogWidthRatio);
		}
		dialog.show();

	}

	/**
	 * Back first closes an open rating view instead of leaving the screen; only when no rating
	 * view is shown does it finish normally.
	 */
	@Override
	public void onBackPressed() {
		if (feedbackDialog != null && feedbackDialog.isRatingViewShown()) {
			feedbackDialog.dismiss();
		} else {
			super.onBackPressed();
		}
	}
}
