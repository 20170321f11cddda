/*
 * Lays out a for-you panel with a five-column grid of websites above a horizontal row of games,
 * each list backed by its own adapter. The constructor inflates the layout into this view, wires
 * up the two lists and applies the app's current night mode. Night mode recolors only the divider
 * and the games title. Most INewsViewProvider calls do nothing here, isEmpty always returns false
 * and isScrollTop always returns true.
 */
package com.braranor.browser.homeview.news.foryou;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.homeview.news.INewsViewProvider;

import app.resource.homeview.values.ColorIds;
import app.resource.homeview.values.ViewIds;
import app.resource.homeview.values.LayoutIds;

public class HomeNewsLocalView extends LinearLayout implements INewsViewProvider {

    public RecyclerView mWebsiteRecyclerView;
    public RecyclerView mGamesRecyclerView;
    public TextView mTitleView;
    public View mDivView;

    public Context mContext;

    public ForYouGamesAdapter mGamesAdapter;
    public ForYouWebsiteAdapter mWebsiteAdapter;

    public boolean mNightModel;

    public HomeNewsLocalView(Context context) {
        this(context, null);
    }

    public HomeNewsLocalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HomeNewsLocalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflation must come before initView, which looks up the lists, the title and the divider
        // among the inflated children.
        LayoutInflater.from(mContext).inflate(LayoutIds.layout_news_home_local_view, this);
        initView();
        initData();
        // Night mode is read from the app settings at construction instead of being passed in by
        // the caller; later changes arrive through nightMode.
        nightMode(DataProvider.getInstance().getAppSettings().isNightMode());
    }

    private void initView() {
        mWebsiteRecyclerView = findViewById(ViewIds.forYouWebsite);
        mGamesRecyclerView = findViewById(ViewIds.forYouGames);
        mTitleView = findViewById(ViewIds.forYouGamesTitle);
        mDivView = findViewById(ViewIds.forYouDiv);

        // Five sites per row; GridLayoutManager scrolls vertically by default.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        mWebsiteAdapter = new ForYouWebsiteAdapter(mContext);
        mWebsiteRecyclerView.setLayoutManager(manager);
        mWebsiteRecyclerView.setAdapter(mWebsiteAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Games scroll sideways, and ForYouGamesAdapter sizes each tile to a third of the screen
        // width minus 72dp.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mGamesAdapter = new ForYouGamesAdapter(mContext);
        mGamesRecyclerView.setLayoutManager(linearLayoutManager);
        mGamesRecyclerView.setAdapter(mGamesAdapter);
    }

    private void initData() {

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void nightMode(boolean isNightModel) {
        mNightModel = isNightModel;
        // Only the divider and the games title change color; cells already in either list are not
        // touched.
        mDivView.setBackgroundColor(ContextCompat.getColor(mContext, isNightModel ? ColorIds.dark_444444 : ColorIds.dark_F3F4F4));
        mTitleView.setTextColor(ContextCompat.getColor(mContext, isNightModel ? ColorIds.gray_888888 : ColorIds.dark_404040));
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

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
}
