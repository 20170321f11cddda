/*
 * Shows the top-sites shortcuts as a five-column grid on the home page and serves as an
 * INewsViewProvider. The constructor inflates the layout and attaches a HomeTopsitesAdapter. It
 * then loads the list from the data provider's tools model at once, so the grid is filled as soon
 * as the view exists. Night mode arrives later through nightMode, which forwards it to the
 * adapter. The refresh, scroll-to-header and destroy hooks do nothing.
 */
package com.braranor.browser.homeview.news.topsites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.api.tools.HomeTopsitesBean;
import com.braranor.browser.dataprovider.config.api.tools.HomeTopsitesModel;
import com.braranor.browser.homeview.news.INewsViewProvider;

import app.base.browser.home.LayoutIds;
import app.base.browser.home.ViewIds;

import java.util.Iterator;
import java.util.List;

public class HomeTopsitesView extends FrameLayout implements INewsViewProvider {
    public RecyclerView mRecyclerView;
    public HomeTopsitesAdapter mAdapter;
    public boolean isNight = false;

    public HomeTopsitesView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTopsitesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTopsitesView(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(LayoutIds.layout_home_topsites, this);
        mRecyclerView = findViewById(ViewIds.homeTopsitesRecyclerView);
        mAdapter = new HomeTopsitesAdapter(context);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,
                5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Runs after the adapter is attached, so the update lands on a live RecyclerView. isNight
        // is still false here, so the first bind uses day colours until nightMode is called.
        initData();
    }

    /**
     * A null model or a null list leaves the adapter with no data, and the grid then shows zero
     * items.
     */
    private void initData() {
        HomeTopsitesModel homeTopsitesModel =
                DataProvider.getInstance().getHomeToolsProvider().getHomeTopsitesModel();
        if (homeTopsitesModel != null) {
            List<HomeTopsitesBean> homeTopsitesBeanList = homeTopsitesModel.getTopsites();
            if (homeTopsitesBeanList != null) {
                Iterator<HomeTopsitesBean> iterator = homeTopsitesBeanList.iterator();
                while (iterator.hasNext()) {
                    // Entries titled exactly "Add" are removed in place from the list the model
                    // returned. A null title compares false and the entry is kept.
                    if (String.valueOf("Add").equals(iterator.next().getTitle())) {
                        iterator.remove();
                    }
                }
                // The same filtered list object goes to the adapter, which keeps it without
                // copying.
                mAdapter.updateHomeTopsitesListData(homeTopsitesBeanList, isNight);
            }
        }
    }

    @Override
    public void refreshView() {

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Always reports content, even when the model gave no list or every entry was filtered out.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Always reports being at the top.
     */
    @Override
    public boolean isScrollTop() {
        return true;
    }

    @Override
    public void scrollToHeader() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void nightMode(boolean isNight) {
        this.isNight = isNight;
        mAdapter.setNight(isNight);
    }
}
