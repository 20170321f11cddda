/*
 * Shows one category's feed items in a pull-to-refresh list and switches between a loading
 * spinner, an error panel and the list. On first load it reads cached items when the category's
 * last fetch is under an hour old; otherwise it fetches page zero from the network.
 * Pull-to-refresh refetches page zero, and load-more fetches from mOffset, the count of items
 * already shown. The view itself is the callback for the initial network fetch, and tapping the
 * error panel retries.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.news.ICategory;
import com.braranor.browser.homeview.news.INewsDataCallBack;
import com.braranor.browser.homeview.news.NewsSettings;
import com.braranor.browser.homeview.news.loadingview.CircleLoadingView;
import com.braranor.commontools.analytics.UmeAnalytics;

public class CellTickContentView extends RelativeLayout implements INewsDataCallBack<CellTickContentData>, View.OnClickListener{
    public RecyclerView mRecyclerView;
    public LinearLayout mLoadingErrorView;
    public CircleLoadingView mLoadingView;
    public SmartRefreshLayout mRefreshLayout;

    /**
     * Number of items currently loaded, and the start position of the next load-more request.
     * Example: a refresh returning 20 items sets it to 20, and a following load-more of 10 makes
     * it 30.
     */
    public int mOffset = 0;
    public CellTickListAdapter mAdapter;
    public Context mContext;
    public boolean mNightMode;

    /**
     * Supplies the id, language and country for every request and for the expiry key.
     */
    public ICategory mICategory;

    /**
     * True while the error panel is shown. refreshNews uses it to choose between a forced reload
     * and a pull-to-refresh.
     */
    public boolean isErrorViewShow;


    /**
     * mICategory is assigned only after the chained constructor returns, so it is still null while
     * initView and initAdapter run. Neither of them reads it.
     */
    public CellTickContentView(Context context, ICategory category, boolean nightMode) {
        this(context, null, 0, nightMode);
        mICategory = category;
    }

    public CellTickContentView(Context context, @Nullable AttributeSet attrs, boolean nightMode) {
        this(context, attrs, 0, nightMode);
    }

    /**
     * Builds the views and the adapter, then pushes the night mode to the adapter. The adapter
     * must exist before onNightModeChange, which skips a null adapter.
     */
    public CellTickContentView(Context context, AttributeSet attrs, int defStyle, boolean nightMode) {
        super(context, attrs, defStyle);
        mContext = context;
        mNightMode = nightMode;
        initView();
        initAdapter();
        onNightModeChange(mNightMode);
    }


    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CellTickListAdapter(mContext, mNightMode);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_celltick_content_view, this);
        mRecyclerView = (RecyclerView)findViewById(R.id.celltick_recycler_view);
        mLoadingView = (CircleLoadingView) findViewById(R.id.news_loading_view);
        mLoadingErrorView = (LinearLayout) findViewById(R.id.loading_error_layout);
        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        // Taps on the error panel reach onClick and then refreshNews.
        mLoadingErrorView.setOnClickListener(this);

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });
    }


    /**
     * Stores the flag but does not forward it to the adapter; onNightModeChange does that. The
     * fetch is not forced, so a category fetched within the last hour loads from the cache.
     */
    public void initNews(boolean nightMode) {
        mNightMode = nightMode;
        fetchCellTickContentList(false);

    }

    public void onNightModeChange(boolean nightMode) {
        if (mAdapter != null) {
            mAdapter.onNightModeChange(nightMode);
        }
    }

    /**
     * Appends the next page, starting at mOffset. This path does not update the stored fetch time.
     */
    private void onLoadMoreData() {
        TimeFormat.setLocaleTime();
        CellTickDataProvider.fetchContentList(mContext, mICategory, mOffset, new INewsDataCallBack<CellTickContentData>() {
            @Override
            public void onSuccess(CellTickContentData cellTickContentData) {
                if (cellTickContentData != null && !cellTickContentData.isEmpty()) {
                    mAdapter.addMoreData(cellTickContentData.getContent());
                    // mOffset grows by the page size so the next request continues after these
                    // items.
                    mOffset += cellTickContentData.getContent().size();
                    mRefreshLayout.finishLoadMore();
                    postRequestEvent(cellTickContentData.getContent().size());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code -1 ends loading with the no-more-data flag set, which stops further
                // load-more. Other codes just end the load.
                if (code == -1) {
                    mRefreshLayout.finishLoadMore(0, true, false);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });


    }

    /**
     * Replaces the list with page zero, resets mOffset to that page's size and records the fetch
     * time. A later initNews within the hour then uses the cache.
     */
    private void onRefreshData() {
        TimeFormat.setLocaleTime();
        CellTickDataProvider.fetchContentList(mContext, mICategory, 0, new INewsDataCallBack<CellTickContentData>() {
            @Override
            public void onSuccess(CellTickContentData cellTickContentData) {
                if (cellTickContentData != null && !cellTickContentData.isEmpty()) {

                    mAdapter.setContentData(cellTickContentData.getContent(), mNightMode);
                    mOffset = cellTickContentData.getContent().size();
                    mRefreshLayout.finishRefresh();
                    // Example key: id 12, language "en" and country "us" give "12_en_us". The same
                    // format is built at every read and write, so changing it in one place would
                    // make the cache always look expired.
                    NewsSettings.getInstance(mContext).updateNewsTime(mICategory.getId() + "_" + mICategory.getLanguage() + "_" + mICategory.getCountry());
                    postRequestEvent(mOffset);

                    isErrorViewShow = false;
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // Code -1 ends the refresh without the error panel. Any other code also shows the
                // error panel.
                if (code == - 1) {
                    mRefreshLayout.finishRefresh(0, true, Boolean.FALSE);
                } else {
                    mRefreshLayout.finishRefresh();
                    loadingError();
                }

            }
        });
    }

    /**
     * forceFetch skips the expiry check. The network path shows the spinner first and reports to
     * this view's own onSuccess and onFailure. The cache path fills the list without changing
     * which panel is visible. When the cache has nothing, it falls back to a network fetch.
     */
    private void fetchCellTickContentList(boolean forceFetch) {
        TimeFormat.setLocaleTime();
        if (forceFetch || NewsSettings.getInstance(mContext).isNewsExpired(mICategory.getId() + "_" + mICategory.getLanguage() + "_" + mICategory.getCountry())) {
            startLoading();
            CellTickDataProvider.fetchContentList(mContext, mICategory, 0, this);
        } else {
            CellTickDataProvider.loadCacheContentList(mContext, mICategory, new INewsDataCallBack<CellTickContentData>() {
                @Override
                public void onSuccess(CellTickContentData cellTickContentData) {
                    if (cellTickContentData != null && !cellTickContentData.isEmpty()) {
                        // Cached data does not update the fetch time, so the one-hour window keeps
                        // counting from the last network success.
                        mAdapter.setContentData(cellTickContentData.getContent(), mNightMode);
                        mOffset = cellTickContentData.getContent().size();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // no cache: fetch from the network and report to the view itself
                    CellTickDataProvider.fetchContentList(mContext, mICategory, mOffset, CellTickContentView.this);
                    startLoading();
                }
            });
        }
    }

    /**
     * Hides the list and the error panel and starts the spinner. It is undone by loadingSuccess or
     * loadingError.
     */
    private void startLoading() {
        mRecyclerView.setVisibility(GONE);
        mLoadingErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(VISIBLE);
        mLoadingView.start();
    }

    /**
     * Sets the error flag and leaves only the error panel visible.
     */
    private void loadingError() {
        isErrorViewShow = true;
        mRecyclerView.setVisibility(GONE);
        mLoadingErrorView.setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mLoadingView.stop();
    }

    /**
     * Clears the error flag and leaves only the list visible.
     */
    private void loadingSuccess() {
        isErrorViewShow = false;
        mRecyclerView.setVisibility(VISIBLE);
        mLoadingErrorView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mLoadingView.stop();
    }

    /**
     * Handles the initial and forced fetches. The list is shown even for an empty result; in that
     * case the adapter keeps its previous items and the fetch time is not updated.
     */
    @Override
    public void onSuccess(CellTickContentData data) {
        if (data != null && !data.isEmpty()) {
            mOffset = data.getContent().size();
            mAdapter.setContentData(data.getContent(), mNightMode);
            NewsSettings.getInstance(mContext).updateNewsTime(mICategory.getId() + "_" + mICategory.getLanguage() + "_" + mICategory.getCountry());
            postRequestEvent(mOffset);
        }
        loadingSuccess();
    }

    /**
     * In the error state it does a forced reload with the spinner, which bypasses the one-hour
     * cache check. Otherwise autoRefresh runs the pull-to-refresh path through onRefreshData.
     */
    public void refreshNews() {
        if (isErrorViewShow) {
            fetchCellTickContentList(true);
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * Every failure of the initial or forced fetch shows the error panel, whatever the code.
     */
    @Override
    public void onFailure(int code, String msg) {
        loadingError();
    }

    /**
     * Passes the received item count to UmeAnalytics.logEvent under a fixed event name, with the
     * parameter "count".
     */
    private void postRequestEvent(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        UmeAnalytics.logEvent(mContext, "cell_tick_display", bundle);
    }

    /**
     * Equivalent to the three-argument constructor.
     */
    public static CellTickContentView newInstance(Context context, ICategory category, boolean nightMode) {
        return new CellTickContentView(context, category,nightMode);
    }

    /**
     * Only the error panel registers this listener, so any other view is ignored.
     */
    @Override
    public void onClick(View view) {
        if (view == mLoadingErrorView) {
            refreshNews();
        }
    }
}
