/*
 * Displays the current privacy space's top sites on the home page as a read-only 5×5 paged grid
 * with page dots, and opens the editor or the add screen on request. The list is read on a worker
 * thread and an "add" entry is appended. The result is then handed to the adapter on the main
 * thread. The view listens on the app bus, and an add, a remove, a page change from the editor or
 * a reload request each reloads the whole list. destroy must be called to stop listening. A banner
 * is shown until its close button has been pressed once.
 */
package com.braranor.browser.homeview.topsite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.squareup.otto.Subscribe;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.browser.dataprovider.websites.IWebsiteProvider;
import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.adapter.SiteAdapter;
import com.braranor.browser.homeview.news.INewsViewProvider;
import com.braranor.browser.homeview.ui.CustomDotView;
import com.braranor.browser.homeview.ui.ScrollLayout;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;

import java.util.ArrayList;

public class TopSiteView extends RelativeLayout implements ScrollLayout.OnPageChangedListener, ScrollLayout.OnSkipToAddListener ,SiteAdapter.Listener, INewsViewProvider {


    public boolean nightMode = false;

    public Context context;
    public ScrollLayout scrollLayout;
    public LinearLayout dotsContainer;
    public SiteAdapter adapter;

    public ArrayList<Website> websites;

    public String privacySpaceId;

    public int currentPage, fixedCount;



    // The "add" entry appended to the end of the website list
    public Website addItem;

    //for ebay promotion
    public FrameLayout ebayContainer;
    public ImageView ebayCloseButton;

    public IPrivacySpaceProvider privacySpaceProvider;
    public IWebsiteProvider websiteProvider;

    public int dotMargin; //小圆点之间的距离
    public int dotHeight; //小圆点的宽度
    public int selectedDotWidth;//选中状态的

    public TopSiteView(Context context) {
        this(context, null);
    }

    public TopSiteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopSiteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The layout is inflated first, since initViews looks up its children. initConfig must
        // come before initViews because the grid reads privacySpaceId and fixedCount.
        LayoutInflater.from(context).inflate(R.layout.layout_topsite, this);
        initConfig();
        initViews();
        loadWebsites();
    }

    public final void initConfig() {
        // Only destroy undoes this registration; until then the events handled by updateWebsite
        // keep reaching this view.
        AppBus.getInstance().register(this);
        dotMargin = DensityUtils.dip2px(context, 3);
        dotHeight = DensityUtils.dip2px(context, 4);
        selectedDotWidth = DensityUtils.dip2px(context, 10);
        DensityUtils.dip2px(context, 16);
        privacySpaceProvider = DataProvider.getInstance().getPrivacySpaceProvider();
        privacySpaceId = privacySpaceProvider.getCurrentPrivacySpaceId();
        websiteProvider = DataProvider.getInstance().getWebsiteProvider();
        fixedCount = websiteProvider.getFixedCount();
    }

    public final void initViews() {
        initScrollLayout();
        initDots();
        initEbayDialog();
    }

    public final void initScrollLayout() {
        scrollLayout = (ScrollLayout) findViewById(R.id.top_site_view);
        // websites is still null here, so the grid starts empty and is filled when loadWebsites
        // finishes and calls refreshAdapter.
        adapter = new SiteAdapter(context, websites);
        adapter.setPrivacySpaceId(privacySpaceId);
        scrollLayout.setOnPageChangedListener(this);
        scrollLayout.setSaAdapter(adapter);
        adapter.setListener(this);
        scrollLayout.setOnSkipToAddListener(this);

        scrollLayout.setFixedCount("0".equalsIgnoreCase(privacySpaceId) ? fixedCount : 0);
        scrollLayout.setColCount(5);
        scrollLayout.setRowCount(5);
        scrollLayout.setEdit(false);
        scrollLayout.initLayout();
        scrollLayout.refreshLayout();
    }

    public final void initDots() {
        dotsContainer = (LinearLayout) findViewById(R.id.ll_guide_points);
        updateDots(currentPage);
    }

    public final void initEbayDialog() {
        // A true setting means the banner was closed before. The banner views are then not looked
        // up at all, and ebayContainer stays null.
        if (DataProvider.getInstance().getAppSettings().isEbayDialog()) {
            return;
        }

        ebayContainer = (FrameLayout) findViewById(R.id.ebayLayoutContainer);
        ebayCloseButton = (ImageView) findViewById(R.id.image_ebay_close);

        ebayContainer.setVisibility(View.VISIBLE);
        ebayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before hiding, so later TopSiteView instances skip the
                // banner.
                DataProvider.getInstance().getAppSettings().setEbayDialog(true);
                ebayContainer.setVisibility(View.GONE);
            }
        });
    }

    public final void loadWebsites() {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The add entry is appended on the worker thread before posting, so the list
                // handed to the adapter already ends with it.
                websites = websiteProvider.getAllWebsite(privacySpaceId);
                addAddItem();
                HandlerUtils.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                    }
                });
            }
        });
    }

    /**
     * refreshLayout must run before updateDots and scrollToPage, since both depend on the page
     * count it rebuilds.
     */
    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.setWebsites(websites);
            // The fixed count is reapplied on each refresh, using the same privacy-space rule as
            // initScrollLayout.
            scrollLayout.setFixedCount("0".equalsIgnoreCase(privacySpaceId) ? fixedCount : 0);
            scrollLayout.refreshLayout();
            updateDots(currentPage);
            scrollLayout.scrollToPage(currentPage);
        }
    }

    public final void addAddItem() {
        // A null result becomes an empty list, so the grid always holds at least the add entry and
        // has one page.
        if(websites == null)
            websites = new ArrayList<>();
        // The add entry is a Website with a fixed protocol URL and the current privacy space id.
        // Its icon name depends on nightMode.
        addItem = new Website(null, getResources().getString(R.string.add), "http://addtopsite_protocol",
                nightMode ? "icon_homepage_add_topsite_icon_night.png" : "icon_homepage_add_topsite_icon",
                0, true, true, 0,
                0, true, privacySpaceId,
                true, null);
        websites.add(addItem);
    }

    @Subscribe
    public void updateWebsite(BusEvent event) {
        // 1028 comes from TopSiteEditActivity.finish with the page index, 1029 and 1033 carry a
        // Website to add or remove, and 1030 asks for a plain reload. Other codes are ignored.
        switch (event.getCode()) {
            case 1028:
                setCurrentPage((int) event.getData());
                break;
            case 1029:
                Object added = event.getData();
                if (added instanceof Website) {
                    addWebsite((Website) added);
                }
                break;
            case 1033:
                Object removed = event.getData();
                if (removed instanceof Website) {
                    removeWebsite((Website) removed);
                }
                break;
            case 1030:
                loadWebsites();
                break;
        }
    }

    public final void addWebsite(Website website) {
        if (website == null) {
            return;
        }
        try {
            // If this privacy space already stores the URL, only a duplicate toast is shown.
            // Otherwise the site is stored and the whole list reloaded. Exceptions are caught and
            // ignored, leaving the grid unchanged.
            if (websiteProvider.isWebsiteExist(website.getUrl(), privacySpaceId)) {
                Toast.makeText(context, getResources().getString(R.string.url_duplicate), Toast.LENGTH_SHORT).show();
            } else {
                websiteProvider.addWebsite(website);
                loadWebsites();
            }
        } catch (Exception e) {

        }
    }

    public final void removeWebsite(Website website) {
        if (website == null) {
            return;
        }
        try {
            // A stored site is deleted only if it matches by URL or title within this privacy
            // space.
            if (websiteProvider.isWebsiteExistByUrlOrTitle(website.getUrl(), website.getTitle(), privacySpaceId)) {
                websiteProvider.deleteWebsite(website);
                loadWebsites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setCurrentPage(int page) {
        // The page is stored before reloading, so refreshAdapter scrolls to it once the list is
        // rebuilt.
        currentPage = page;
        loadWebsites();
    }


    public final void updateDots(int current) {
        if (dotsContainer.getChildCount() > 0) {
            dotsContainer.removeAllViews();
        }

        int pages = scrollLayout.getPages();
        // Unlike the editor, currentPage is kept when there is one page or none; only the dots are
        // hidden.
        if (pages <= 1) {
            dotsContainer.setVisibility(GONE);
        } else {
            dotsContainer.setVisibility(VISIBLE);
        }

        RelativeLayout.LayoutParams params;
        for (int i = 0; i < pages; i++) {
            CustomDotView dotImage = new CustomDotView(context, nightMode);

            if (i == current) {
                dotImage.setSelected(true);
                params = new RelativeLayout.LayoutParams(selectedDotWidth, dotHeight);
            } else {
                dotImage.setSelected(false);
                params = new RelativeLayout.LayoutParams(dotHeight, dotHeight);
            }

            if (i != 0) {
                params.leftMargin = dotMargin;
            }
            dotImage.setLayoutParams(params);
            dotsContainer.addView(dotImage);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void scrollToHeader() {
        //no need in topsite view
    }

    @Override
    public boolean isScrollTop() {
        //no need in topsite view
        return true;
    }

    @Override
    public boolean isEmpty() {
        // The view never reports itself empty, and isScrollTop always answers true.
        return false;
    }

    @Override
    public void destroy() {
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void refreshView() {
        //no need in topsite view
    }

    @Override
    public void nightMode(boolean isNight) {
        //no need in topsite view
    }

    @Override
    public void onPageChanged(int i, int page) {
        currentPage = page;
        updateDots(page);
    }

    @Override
    public void onSkipToAdd() {
        TopSiteAddWebActivity.start(context, nightMode);
    }

    @Override
    public void onEdit() {
        // Passes currentPage so the editor opens on the page shown here; the editor returns its
        // page through event 1028.
        TopSiteEditActivity.start(context, currentPage, nightMode);
    }
}
