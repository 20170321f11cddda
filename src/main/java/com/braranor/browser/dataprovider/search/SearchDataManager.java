/*
 * Turns what the user typed into a URL to load: input that looks like a URL is opened directly,
 * and anything else is URL-encoded and placed into the current search engine's template. It is a
 * process-wide singleton that takes the database, the search-engine provider and the active
 * privacy-space id from DataProvider once, at construction. Non-private searches are recorded
 * under that cached space id, so onPrivacySpaceChanged must run after a space switch. startSearch
 * is the full path: validate, offer to third-party handlers, build the URL, then open it.
 */
package com.braranor.browser.dataprovider.search;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.R;
import com.braranor.browser.dataprovider.database.AppDatabaseService;
import com.braranor.browser.dataprovider.database.SearchEngine;
import com.braranor.browser.dataprovider.search.searchengine.ISearchEngineProvider;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.ThirdUrlHandler;
import com.braranor.commontools.utils.URLUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchDataManager {

	public Context mContext;

	public static SearchDataManager mInstance;

	public String mPrivacySpace;

	public DataProvider mDataProvider;

	public AppDatabaseService mAppDataService;

	public ISearchEngineProvider mSearchEngineProvider;



	/**
	 * True if the input holds any whitespace; the pattern is compiled again on each call.
	 */
	public static boolean containSpace(CharSequence input) {
		Pattern p = Pattern.compile("\\s+");
		Matcher m = p.matcher(input);
		return m.find();
	}

	public SearchDataManager(Context context) {
		// Keeping the application context lets the singleton outlive the calling screen without
		// holding on to it.
		mContext = context.getApplicationContext();
		initConfig();
	}

	private String getCurrentSearchUrl(boolean isPrivateMode) {
		SearchEngine searchEngine = mSearchEngineProvider.getCurrentEngineTemporary();
		// With no current engine the template is empty, so substitution is skipped and non-URL
		// input yields an empty string.
		return searchEngine != null ? searchEngine.getSearch_uri() : "";
	}

	/**
	 * The context from the first call builds the instance; contexts passed later are ignored.
	 */
	public static SearchDataManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (SearchDataManager.class) {
				if (mInstance == null) {
					mInstance = new SearchDataManager(context);
				}
			}
		}
		return mInstance;
	}

	private void initConfig() {
		mDataProvider = DataProvider.getInstance();
		mAppDataService = mDataProvider.getAppDatabase();
		mSearchEngineProvider = mDataProvider.getSearchEngineProvider();
		mPrivacySpace = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
	}

	public String dealSearchUrl(Context context, String searchUrl, String keyword, boolean isPrivateMode) {
		// Recording happens before URL detection, so URL-like input is saved as a keyword too.
		if (!isPrivateMode && !TextUtils.isEmpty(keyword)
				&& !keyword.contains("portal.example")) {
			mAppDataService.insertSearchKeyword(keyword, mPrivacySpace);
		}

		if (URLUtils.isValidUrl(keyword)) {
			// Only plain spaces are stripped, while containSpace also matches tabs and newlines,
			// which stay in the URL.
			if (containSpace(keyword)) {
				searchUrl = URLUtils.addUrlHeader(keyword.replaceAll(" ", ""));
			} else {
				searchUrl = URLUtils.addUrlHeader(keyword);
			}
		} else {

			if (!TextUtils.isEmpty(keyword)) {
				try {
					// Encoding before substitution keeps the term from breaking the template, e.g.
					// "a b&c" becomes "a+b%26c".
					keyword = URLEncoder.encode(keyword, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(searchUrl)) {
				searchUrl = searchUrl.replace("{searchTerms}", keyword).replace("{inputEncoding}",
						"UTF-8");
				searchUrl = searchUrl.replace("{mkt}", PhoneInfo.getInstance(context).getLanguage());
				searchUrl = searchUrl.replace("{device}", Build.MODEL + " " + Build.VERSION.RELEASE);
				searchUrl = searchUrl.replace("{country}", PhoneInfo.getInstance(context).getCountry(context));
				searchUrl = searchUrl.replace("{user_id}", "");
			}
		}

		return searchUrl;
	}

	public String getCurrEngineName(boolean isPrivate) {
		SearchEngine searchEngine = mSearchEngineProvider.getCurrentEngine();
		return searchEngine.getSearch_engine_name();
	}

	public String getSearchUrl(String keyword, boolean isPrivateMode) {
		String searchUrl = getCurrentSearchUrl(isPrivateMode);
		return dealSearchUrl(mContext, searchUrl, keyword, isPrivateMode);
	}

	public String getSuggestUrl(String keyword, boolean isPrivateMode) {
		return mSearchEngineProvider.getSuggestUrl(keyword);
	}


	/**
	 * Same substitution as dealSearchUrl but with no history recording or URL detection, so
	 * URL-like input is encoded into the search template.
	 */
	public String goSearchUrl(Context context, String keyword, boolean isPrivateMode) {
		String searchUrl = getCurrentSearchUrl(isPrivateMode);
		if (!TextUtils.isEmpty(keyword)) {
			try {
				keyword = URLEncoder.encode(keyword, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(searchUrl)) {
			searchUrl = searchUrl.replace("{searchTerms}", keyword).replace("{inputEncoding}",
					"UTF-8");
			searchUrl = searchUrl.replace("{mkt}", PhoneInfo.getInstance(context).getLanguage());
			searchUrl = searchUrl.replace("{device}", Build.MODEL + " " + Build.VERSION.RELEASE);
			searchUrl = searchUrl.replace("{country}", PhoneInfo.getInstance(context).getCountry(context));
			searchUrl = searchUrl.replace("{user_id}", "");
		}
		return searchUrl;
	}


	/**
	 * Must be called after the active privacy space changes; until then keywords keep being
	 * recorded under the old space.
	 */
	public void onPrivacySpaceChanged() {
		mPrivacySpace = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
	}

	public void startSearch(String keyword, boolean isPrivateMode) {
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(mContext, mContext.getString(R.string.please_input_something), Toast.LENGTH_SHORT).show();
		} else {
			if (!URLUtils.isValidUrl(keyword)) {
				// Non-URL input goes first to ThirdUrlHandler; if that handles it, nothing is
				// recorded or opened here.
				if (ThirdUrlHandler.handleThirdApplication(mContext, keyword)) {
					return;
				}
			}
			String url = getSearchUrl(keyword, isPrivateMode);
			BrowserUtils.openUrl(mContext, url, false);
		}
	}


}
