/*
 * Shows news categories as tabs over a ViewPager, with a spinner and a tappable error panel
 * filling the space while categories load. The constructor sets up colors, views and the pager
 * adapter, reads the language and country, and then calls fetchCategory. fetchCategory uses cached
 * categories while NewsSettings reports them fresh and otherwise asks CellTickDataProvider over
 * the network. Network results come back through this view's own onSuccess and onFailure, which
 * switch visibility between the tabs, the spinner and the error panel, stamp the cache time and
 * log an analytics event. Page selection, refresh and night mode go to the cached page view at the
 * current index.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.braranor.browser.homeview.news.INewsDataCallBack;
import com.braranor.browser.homeview.news.INewsViewProvider;
import com.braranor.browser.homeview.news.NewsSettings;
import com.braranor.browser.homeview.news.loadingview.CircleLoadingView;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.PhoneInfo;

import app.resource.homeview.values.ColorIds;
import app.resource.homeview.values.ViewIds;
import app.resource.homeview.values.LayoutIds;

import java.util.Locale;

public class CellTickNewsView extends RelativeLayout implements INewsViewProvider, INewsDataCallBack<CellTickCategoryData>, View.OnClickListener {

    public CellTickPagerAdapter mAdapter;
    public ViewPager mViewPager;
    public SlidingTabLayout mTabLayout;
    public Context mContext;

    public View mRootView;

    @ColorInt
    public int primaryColor;
    @ColorInt
    public int primaryNightColor;
    @ColorInt
    public int textColor;
    @ColorInt
    public int textNightColor;


    public String mLanguage;
    public String mCountry;

    public LinearLayout mLoadingErrorView;
    public CircleLoadingView mLoadingView;
    public boolean mNightMode;
    /**
     * Wall-clock millis when the latest expired-cache fetch began; postRequestEvent subtracts it
     * to report how long the request took.
     */
    public long mStartLoadingCategoryTime;

    public CellTickNewsView(Context context, boolean nightMode) {
        this(context, null, nightMode);
    }

    public CellTickNewsView(Context context, @Nullable AttributeSet attrs, boolean nightMode) {
        this(context, attrs, 0, nightMode);
    }

    /**
     * Order matters: initView must run before initAdapter because the adapter is attached to
     * mViewPager; initLanguage must run before fetchCategory because the cache key and request use
     * mLanguage and mCountry; initColors must run before nightMode, which reads the four color
     * fields.
     */
    public CellTickNewsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean nightMode) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mNightMode = nightMode;
        initColors();
        initView();
        initAdapter();
        initLanguage();
        fetchCategory();
        nightMode(mNightMode);
    }

    private void fetchCategory() {
        NewsSettings settings = NewsSettings.getInstance(mContext);
        // The cache key joins language and country, so language en with country IN gives
        // category_en_IN; onSuccess stamps the same key after a non-empty network result.
        if (settings.isCategoryExpired("category_" + mLanguage + "_" + mCountry)) {
            // Only this branch shows the spinner and starts the timer; the cache path leaves
            // whichever panel is already visible.
            startLoading();
            CellTickDataProvider.fetchCategoryList(mContext, mLanguage, mCountry, this);
            mStartLoadingCategoryTime = System.currentTimeMillis();
        } else {
            CellTickDataProvider.loadCacheCategoryList(mContext, mLanguage, mCountry, new INewsDataCallBack<CellTickCategoryData>() {
                @Override
                public void onSuccess(CellTickCategoryData value) {
                    // A cache hit fills the pager and binds the tabs directly, without touching
                    // the loading panels, the cache time or analytics.
                    if (value != null && !value.isEmpty()) {
                        mAdapter.setCategoryData(value.getCategories());
                        mTabLayout.setViewPager(mViewPager);
                    } else {
                        // The network result goes to the view, which updates the loading state
                        // and the cache time.
                        CellTickDataProvider.fetchCategoryList(mContext, mLanguage, mCountry, CellTickNewsView.this);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    CellTickDataProvider.fetchCategoryList(mContext, mLanguage, mCountry, CellTickNewsView.this);
                }
            });
        }
    }

    private void initAdapter() {
        mAdapter = new CellTickPagerAdapter(mContext, mNightMode);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A page loads its news when it is selected; getView returns null if that page's
                // view has not been created yet, and then nothing is loaded.
                CellTickContentView view = mAdapter.getView(position);
                if (null != view) {
                    view.initNews(mNightMode);
                }
                // Posts bus event 518 with false when the last tab is selected and true for any
                // other tab; with three tabs, position 2 gives false and positions 0 and 1 give
                // true.
                if (position == mAdapter.getCount() - 1) {
                    AppBus.getInstance().post(new BusEvent(518, false));
                } else {
                    AppBus.getInstance().post(new BusEvent(518, true));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initColors() {
        primaryColor = ContextCompat.getColor(mContext, ColorIds.blue_14A8EE);
        primaryNightColor = ContextCompat.getColor(mContext, ColorIds.public_night_mode_primary);
        textColor = ContextCompat.getColor(mContext, ColorIds.dark_6B6B6B);
        textNightColor = ContextCompat.getColor(mContext, ColorIds.public_night_mode_text);
    }

    private void initLanguage() {
        mLanguage = Locale.getDefault().getLanguage();
        mCountry = PhoneInfo.getInstance(mContext).getCountry(mContext);
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(LayoutIds.layout_celltick_tab_view, this);
        mTabLayout = (SlidingTabLayout)mRootView.findViewById(ViewIds.celltick_tab_layout);
        mViewPager = (ViewPager) mRootView.findViewById(ViewIds.celltick_view_pager);
        mLoadingView = (CircleLoadingView) mRootView.findViewById(ViewIds.news_loading_view);
        mLoadingErrorView = (LinearLayout)mRootView.findViewById(ViewIds.loading_error_layout);
        mLoadingErrorView.setOnClickListener(this);
    }

    private void loadingError() {
        mTabLayout.setVisibility(GONE);
        mViewPager.setVisibility(GONE);
        mLoadingErrorView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mLoadingView.stop();
    }

    private void loadingSuccess() {
        mTabLayout.setVisibility(VISIBLE);
        mViewPager.setVisibility(VISIBLE);
        mLoadingErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mLoadingView.stop();
    }
    /**
     * Only the spinner stays visible while a network request is pending.
     */
    private void startLoading() {
        mTabLayout.setVisibility(GONE);
        mViewPager.setVisibility(GONE);
        mLoadingErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.start();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refreshView() {
        // Only the visible page is refreshed; if its view is not in the adapter's cache, nothing
        // happens.
        int currentIndex = mViewPager.getCurrentItem();
        CellTickContentView view = mAdapter.getView(currentIndex);
        if (null != view) {
            view.refreshNews();
        }
    }

    @Override
    public void nightMode(boolean isNightModel) {
        mNightMode = isNightModel;
        // The colors come from initColors, which is why the constructor calls this method last.
        mTabLayout.setIndicatorColor(isNightModel ? primaryNightColor : primaryColor);
        mTabLayout.setTextSelectColor(isNightModel ? primaryNightColor : primaryColor);
        mTabLayout.setTextUnselectColor(isNightModel ? textNightColor : textColor);
        // Only the current page's cached view is told about the change.
        if (null != mViewPager && null != mAdapter) {
            int pos = mViewPager.getCurrentItem();
            CellTickContentView view = mAdapter.getView(pos);
            if (null != view) {
                view.onNightModeChange(mNightMode);
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isScrollTop() {
        return false;
    }

    @Override
    public void scrollToHeader() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onSuccess(CellTickCategoryData data) {
        // Null or empty data leaves the adapter and the cache time untouched, but the request is
        // still logged as a success with code 200 and the tabs panel is shown.
        if (null != data && !data.isEmpty()) {
            mAdapter.setCategoryData(data.getCategories());
            mTabLayout.setViewPager(mViewPager);
            NewsSettings.getInstance(mContext).updateCategoryTime("category_" + mLanguage + "_" + mCountry);
        }
        postRequestEvent(true, 200);
        loadingSuccess();
    }

    @Override
    public void onFailure(int code, String msg) {
        // Hides the tabs and the spinner, shows the error panel and logs the failure with the
        // provider's code.
        loadingError();
        postRequestEvent(false, code);
    }

    @Override
    public void onClick(View view) {
        // A retry reruns fetchCategory, which takes the cache path instead of the network if the
        // stored categories are still fresh.
        if (view == mLoadingErrorView) {
            fetchCategory();
        }
    }

    private void postRequestEvent(boolean isSuccess, int code) {
        // Elapsed millis since the fetch started; a start at 1000 and a current time of 1850 log
        // time 850 under cell_tick_tab_request.
        long time = System.currentTimeMillis() - mStartLoadingCategoryTime;
        Bundle bundle = new Bundle();
        bundle.putLong("time", time);
        bundle.putBoolean("isSuccess", isSuccess);
        bundle.putInt("code", code);
        UmeAnalytics.logEvent(mContext, "cell_tick_tab_request", bundle);
    }
}
