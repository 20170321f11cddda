/*
 * Inflates the home layout, then adds a news panel under the tools grid and fills its pager from
 * the news config through TabPagerAdapter. The cover is loaded from local storage at creation and
 * again on a bus event. The view registers on the app bus in its constructor, so it must be torn
 * down with destroy or release to unregister. Search box clicks go to the browser delegate set by
 * setBrowserDelegate.
 */
package com.braranor.browser.homeview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.braranor.browser.homeview.home.cover.ChangerCoverActivity;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.SdCardUtils;
import com.squareup.otto.Subscribe;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.model.NewsModel;
import com.braranor.browser.homeview.home.HomeNewsParentView;
import com.braranor.browser.homeview.home.HomeSearchBoxView;
import com.braranor.browser.homeview.news.taboola.TaboolaView;
import com.braranor.browser.homeview.tab.TabItem;
import com.braranor.browser.homeview.news.tools.HomeToolsView;
import com.braranor.browser.homeview.topsite.TopSiteView;

import app.base.browser.home.pager.TabPagerAdapter;
import app.browser.ui.homepage.HomeControl;
import app.resource.drawable.WindowCloseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The new-tab page: the home cover with its change button, the search box, the top-site grid,
 * the tools grid and the news pager (one page per configured news tab), one above the other in a
 * scrolling column.
 */
public class HomeView extends FrameLayout implements HomeControl, HomeSearchBoxView.SearchBoxListener {

    public Context context;
    public ScrollView scrollView;
    public ImageView coverView;
    public ImageView changeCoverView;
    public HomeSearchBoxView searchBoxView;
    public TopSiteView topSiteView;
    public HomeToolsView toolsView;
    public HomeNewsParentView newsView;
    public TabPagerAdapter newsAdapter;

    public WindowCloseListener delegate;
    public boolean incognito;
    public boolean fullscreen;

    public HomeView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_home_view, this);
        scrollView = findViewById(R.id.home_scroll_view);
        searchBoxView = findViewById(R.id.home_search_box);
        topSiteView = findViewById(R.id.home_top_sites);
        toolsView = findViewById(R.id.home_tools);
        coverView = findViewById(R.id.home_cover);
        changeCoverView = findViewById(R.id.home_change_cover);

        searchBoxView.setSearchBoxListener(this);
        searchBoxView.applyStyle(false);
        changeCoverView.setOnClickListener(v -> openCoverChanger());
        toolsView.initData();
        // The news panel goes below the tools, one screen high.
        ViewGroup column = (ViewGroup) toolsView.getParent();
        newsView = (HomeNewsParentView) LayoutInflater.from(context).inflate(R.layout.layout_home_news, column, false);
        // The panel is as tall as the screen in pixels, so on a 2400 px display it adds 2400 px to
        // the scrolling column.
        column.addView(newsView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels));
        newsAdapter = new TabPagerAdapter(context);
        // Tabs are set before the adapter is attached, so the pager's first layout already sees
        // every page.
        newsAdapter.setTabItems(getNewsTabs());
        newsView.viewPager.setAdapter(newsAdapter);
        newsView.tabLayout.setViewPager(newsView.viewPager);
        // The feed page builds its widget and fetches its items when first shown.
        ViewPager.OnPageChangeListener feedLoader = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages that are not a TaboolaView get no call; a bad position gives null from
                // getProvider, which also fails the instanceof test.
                if (newsAdapter.getProvider(position) instanceof TaboolaView) {
                    ((TaboolaView) newsAdapter.getProvider(position)).init();
                }
            }
        };
        newsView.viewPager.addOnPageChangeListener(feedLoader);
        // onPageSelected does not fire for the page shown first, so it is run once by hand after
        // the pager is laid out, for whatever item is current then.
        newsView.viewPager.post(() -> feedLoader.onPageSelected(newsView.viewPager.getCurrentItem()));
        loadCover();
        AppBus.getInstance().register(this);
    }

    /**
     * The news tabs of the news config, in its order; none without a config.
     */
    public static List<TabItem> getNewsTabs() {
        List<TabItem> tabItems = new ArrayList<>();
        List<NewsModel.TabsConBean> tabs = DataProvider.getInstance().getNewsProvider().getTabsList();
        // A null list from the provider gives an empty result, which leaves the pager with no
        // pages.
        if (tabs != null) {
            for (NewsModel.TabsConBean tab : tabs) {
                tabItems.add(new TabItem(tab.getTabId(), tab.getTitle(), tab.getUrl()));
            }
        }
        return tabItems;
    }

    public final void openCoverChanger() {
        Intent intent = new Intent(context, ChangerCoverActivity.class);
        // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows the newest local cover picture; with none the page keeps its plain background.
     */
    public final void loadCover() {
        // listFiles returns null when the path is missing or not a directory; that case, like an
        // empty directory, leaves no cover.
        File[] files = new File(SdCardUtils.getHomeCoverLocalPath(context)).listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                // Because of >=, among files with equal times the one later in the listing wins,
                // and listFiles gives no fixed order.
                if (newest == null || file.lastModified() >= newest.lastModified()) {
                    newest = file;
                }
            }
        }
        // decodeFile gives null for a file that is not a readable image, and the cover is then
        // hidden as well.
        Bitmap bitmap = newest == null ? null : BitmapFactory.decodeFile(newest.getAbsolutePath());
        coverView.setImageBitmap(bitmap);
        coverView.setVisibility(bitmap == null ? GONE : VISIBLE);
    }

    /**
     * BusEvent 4096: the cover choice changed.
     */
    @Subscribe
    public void onBusEvent(BusEvent event) {
        if (event.getCode() == 4096) {
            loadCover();
        }
    }

    @Override
    public void onSearchBoxClick() {
        if (delegate != null) {
            // An empty string is passed as the URL text.
            delegate.onUrlBarClick("");
        }
    }

    @Override
    public void setBrowserDelegate(WindowCloseListener delegate) {
        // Until this is called, search box clicks are ignored.
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        // Pairs with the register call in the constructor.
        AppBus.getInstance().unregister(this);
        topSiteView.destroy();
        toolsView.destroy();
        // An empty list makes the adapter destroy every news provider and drop all its pages.
        newsAdapter.setTabItems(new ArrayList<>());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Reloads the top sites from the store.
     */
    @Override
    public void reload() {
        topSiteView.loadWebsites();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hideHome() {
        setVisibility(GONE);
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void release() {
        // destroy runs first, so the bus registration and the news providers are released before
        // the child views are removed.
        destroy();
        removeAllViews();
    }

    /**
     * Brings the page back to its top.
     */
    @Override
    public void hideHomePanel() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    @Override
    public void setHomeViewVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
