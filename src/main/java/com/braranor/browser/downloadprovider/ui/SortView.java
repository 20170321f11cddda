/*
 * A horizontal row of six category tiles (music, video, photo, apps, documents and others) looked
 * up from one inflated layout. Every constructor runs initViews, which makes this view the
 * listener of each tile. A tile tap first opens that tile's screen and then reaches the single
 * SortClickListener. setNightMode and updateCounts pass the same call to all six tiles.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.StringIds;
import download.mvp.DownloadPresenter;

public class SortView extends LinearLayout implements SortItemView.ItemClickListener {
    public Context context;
    public SortItemView musicView, videoView, photoView, appsView, documentsView, othersView;
    public SortClickListener sortClickListener;

    public SortView(Context context) {
        super(context);
        initViews(context);
    }

    public SortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * The layout must contain all six tile ids; a missing one leaves a null field, and the
     * listener call on it throws.
     */
    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.layout_download_sort, this);
        setOrientation(HORIZONTAL);
        musicView = findViewById(IdRes.sort_music);
        videoView = findViewById(IdRes.sort_video);
        photoView = findViewById(IdRes.sort_photo);
        appsView = findViewById(IdRes.sort_apps);
        documentsView = findViewById(IdRes.sort_documents);
        othersView = findViewById(IdRes.sort_others);
        musicView.setOnItemClickListener(this);
        videoView.setOnItemClickListener(this);
        photoView.setOnItemClickListener(this);
        appsView.setOnItemClickListener(this);
        documentsView.setOnItemClickListener(this);
        othersView.setOnItemClickListener(this);
    }

    public void setNightMode(boolean nightMode) {
        musicView.setSortNightMode(nightMode);
        videoView.setSortNightMode(nightMode);
        photoView.setSortNightMode(nightMode);
        appsView.setSortNightMode(nightMode);
        documentsView.setSortNightMode(nightMode);
        othersView.setSortNightMode(nightMode);
    }

    /**
     * Counts are looked up by the localized category names, so the counter must key categories by
     * the same strings. A null counter leaves the old counts shown.
     */
    public void updateCounts(DownloadPresenter sortCounter, String privacySpaceId) {
        if (sortCounter == null) return;
        // Each count is scoped to the given privacy space; a count of 0 is shown as "0".
        musicView.setSortCount(sortCounter.countDownloadsFor(context.getString(StringIds.music), privacySpaceId));
        videoView.setSortCount(sortCounter.countDownloadsFor(context.getString(StringIds.video), privacySpaceId));
        photoView.setSortCount(sortCounter.countDownloadsFor(context.getString(StringIds.photo), privacySpaceId));
        appsView.setSortCount(sortCounter.countDownloadsFor(context.getString(StringIds.apps), privacySpaceId));
        documentsView.setSortCount(sortCounter.countDownloadsFor(context.getString(StringIds.document), privacySpaceId));
        othersView.setSortCount(sortCounter.countDownloadsFor(context.getString(StringIds.other), privacySpaceId));
    }

    /**
     * Only one listener is held; setting another replaces it, and null silences tile clicks.
     */
    public void setOnSortClickListener(SortClickListener listener) {
        this.sortClickListener = listener;
    }

    @Override
    public void onItemClicked() {
        if (sortClickListener != null) {
            sortClickListener.onSortClicked();
        }
    }

    public interface SortClickListener {
        void onSortClicked();
    }
}
