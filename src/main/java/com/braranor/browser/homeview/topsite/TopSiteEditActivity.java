/*
 * Shows the stored top sites of the current privacy space in an editable 5×5 paged grid and saves
 * the edited list when the screen closes. onCreate reads the starting page and settings, then
 * fetches the list on a worker thread. A non-empty result is signalled through EditHandler, which
 * calls setupViews to build the grid, page dots, bottom bar and theme. Page callbacks from the
 * grid keep currentPage and the dots in step. finish writes the adapter's list back to the website
 * provider and posts bus event 1028 with the current page, which TopSiteView uses to reload and
 * scroll to that page.
 */
package com.braranor.browser.homeview.topsite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.adapter.SiteAdapter;
import com.braranor.browser.homeview.ui.CustomDotView;
import com.braranor.browser.homeview.ui.ScrollLayout;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commontools.utils.WeakHandler;
import com.braranor.commonview.base.BaseStatusBarActivity;
import app.resources.strings.BrowserCore;

import java.util.ArrayList;

public class TopSiteEditActivity extends BaseStatusBarActivity implements ScrollLayout.OnPageChangedListener, View.OnClickListener, ScrollLayout.OnAddPageListener {

    public LinearLayout bottomBar, dotsContainer;
    public RelativeLayout rootLayout;
    public ScrollLayout scrollLayout;
    public SiteAdapter adapter;
    public View divider;
    public TextView doneButton;

    public int currentPage, topMargin;
    public boolean nightMode;
    public String privacySpaceId;
    public int fixedCount = 3;
    public ArrayList<Website> websites;
    public EditHandler handler;

    /**
     * Only the page index comes from the intent; night mode is taken from the browser's web
     * settings. With no intent, both fields keep their defaults.
     */
    public final void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            currentPage = intent.getIntExtra("current_page", 0);
            nightMode = BrowserCore.getInstance().getWebSettings().isNightMode();
        }
    }

    /**
     * Opens the editor in a new task with the given page and a night flag, and fades it in when
     * called from an Activity. ActivityNotFoundException is caught and ignored, so callers get no
     * error.
     */
    public static void start(Context context, int currentPage, boolean nightMode) {
        try {
            Intent intent = new Intent(context, TopSiteEditActivity.class);
            intent.putExtra("current_page", currentPage);
            intent.putExtra("night", nightMode);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.fade_in, 0);
            }
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before loadWebsites, because the worker thread reports its result
        // through it.
        handler = new EditHandler(this);
        readIntent();
        // initData has to run before loadWebsites, which reads privacySpaceId, and before
        // setupViews, which uses topMargin and fixedCount.
        initData();
        initStatusBar();
        loadWebsites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            // Dropping queued messages and clearing the field means a load that finishes later
            // finds handler null and sends nothing.
            handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    public final void initData() {
        // The portrait grid starts two fifths down the screen: a 2000 px tall screen gives 2000 /
        // 5.0 * 2 = 800 px of top margin.
        topMargin = (int) (DensityUtils.screenHeight(getApplicationContext()) / 5.0f * 2);
        getSwipeBackLayout().setEnableGesture(false);
        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
        fixedCount = DataProvider.getInstance().getWebsiteProvider().getFixedCount();
    }

    public final void loadWebsites() {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // websites is assigned on the worker thread and read later by initScrollLayout
                // when the handler runs setupViews.
                websites = DataProvider.getInstance().getWebsiteProvider().getAllWebsite(privacySpaceId);
                // A null or empty list sends no message, so the views are never built and adapter
                // stays null; finish then saves an empty list for this privacy space.
                if (websites != null && !websites.isEmpty()) {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    public final void initScrollLayout() {
        rootLayout = (RelativeLayout) findViewById(R.id.topsite_root);
        scrollLayout = (ScrollLayout) findViewById(R.id.top_site_view);
        // finish later saves whatever list adapter.getWebsites returns.
        adapter = new SiteAdapter(context, websites);
        adapter.setPrivacySpaceId(privacySpaceId);
        adapter.setNightMode(nightMode);
        scrollLayout.setSaAdapter(adapter);
        scrollLayout.setOnPageChangedListener(this);
        scrollLayout.setOnAddPage(this);

        // All grid settings have to be in place before initLayout and refreshLayout build the
        // pages. TopSiteView uses the same 5×5 grid with edit mode off.
        scrollLayout.setEdit(true);
        scrollLayout.setColCount(5);
        scrollLayout.setFixedCount("0".equalsIgnoreCase(privacySpaceId) ? fixedCount : 0); // 只有privacyspaceId = 0 （主空间）才需要考虑fixed count
        scrollLayout.setRowCount(5);
        scrollLayout.initLayout();
        scrollLayout.refreshLayout();

        updateLayoutForOrientation(getResources().getConfiguration().orientation);
    }

    public final void initDots() {
        dotsContainer = (LinearLayout) findViewById(R.id.ll_guide_points);
        updatePageDots(currentPage);
    }

    public final void initBottomBar() {
        divider = findViewById(R.id.top_site_edit_divider);
        bottomBar = (LinearLayout)findViewById(R.id.top_site_bottom);
        bottomBar.setVisibility(View.VISIBLE);

        doneButton = (TextView) findViewById(R.id.top_site_done);
        doneButton.setOnClickListener(this);
    }

    public final void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, nightMode ? ContextCompat.getColor(this, R.color.public_night_mode_content)
                : ContextCompat.getColor(this, R.color.statusbar_toolbar_color));
    }

    public final void setupViews() {
        initScrollLayout();
        initDots();
        initBottomBar();
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_topsite_edit;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForOrientation(newConfig.orientation);
    }

    public final void updateLayoutForOrientation(int orientation) {
        // Nothing happens until initScrollLayout has run, so a rotation before the list loads
        // changes nothing. setupViews applies the current orientation later.
        if (scrollLayout != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.topMargin = topMargin;
            } else {
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            scrollLayout.setLayoutParams(lp);

            // The scroll is posted so it runs after the new layout params take effect, and it uses
            // currentPage as it is at that later time.
            scrollLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollLayout.scrollToPage(currentPage);
                }
            });
        }
    }

    public final void updatePageDots(int page) {
        dotsContainer.removeAllViews();

        int pages = scrollLayout.getPages();
        // With one page or none, the dots are hidden and currentPage is reset to 0 whatever page
        // was asked for.
        if (pages <= 1) {
            dotsContainer.setVisibility(View.GONE);
            currentPage = 0;
            return;
        } else {
            dotsContainer.setVisibility(View.VISIBLE);
        }

        currentPage = page;
        // With 3 pages and page 1 selected, the dots are 4, 10 and 4 dp wide, all 4 dp high, with
        // a 3 dp gap before the second and third.
        for (int i = 0; i < pages; i++) {
            CustomDotView imageView = new CustomDotView(getApplicationContext(), nightMode);

            LinearLayout.LayoutParams params;
            if (i == page) {
                imageView.setSelected(true);
                params = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(getApplicationContext(), 10), DensityUtils.dip2px(getApplicationContext(), 4));
            } else {
                imageView.setSelected(false);
                params = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(getApplicationContext(), 4), DensityUtils.dip2px(getApplicationContext(), 4));
            }

            if (i != 0) {
                params.leftMargin = DensityUtils.dip2px(getApplicationContext(), 3);
            }
            imageView.setLayoutParams(params);
            dotsContainer.addView(imageView);
        }
    }

    @Override
    public void finish() {
        // Saving happens here, so any path that closes the activity through finish, not only the
        // done button, writes the list and notifies TopSiteView.
        super.finish();
        overridePendingTransition(0, R.anim.fade_out);

        // If the views were never set up, adapter is null and an empty list is written.
        ArrayList<Website> websites = adapter != null ? adapter.getWebsites() : null;
        if (websites == null) {
            websites = new ArrayList<>();
        }
        DataProvider.getInstance().getWebsiteProvider().updateWebsite(websites, privacySpaceId);
        AppBus.getInstance().post(new BusEvent(1028, currentPage));
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            finish();
        }
    }

    @Override
    public void onPageChanged(int i, int page) {
        currentPage = page;
        updatePageDots(page);
    }

    @Override
    public void onAddPage(int page, boolean added) {
        // When added is false, the dots are redrawn one page back. From page 0 this passes -1, so
        // no dot is selected, and with more than one page currentPage becomes -1.
        if (!added) {
            updatePageDots(page - 1);
        }
    }

    // Sets up the views once the websites have been loaded
    public static class EditHandler extends WeakHandler<TopSiteEditActivity> {

        public EditHandler(TopSiteEditActivity editActivity) {
            super(editActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is held weakly, and the message is dropped if it is gone. Neither what
            // nor data is read, so any message triggers setupViews.
            TopSiteEditActivity editActivity = getRef().get();
            if (editActivity != null) {
                editActivity.setupViews();
            }
        }
    }

    public final void applyTheme() {
        // Needs the views found by the three init methods, which is why setupViews calls it last.
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.black_202020 : R.color.white));
        divider.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.black_1d1d1d : R.color.gray_d6d6d6));
        doneButton.setBackgroundResource(nightMode ? R.drawable.selector_widget_white_bg_night : R.drawable.selector_widget_white_bg);
        doneButton.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_888888 : R.color.dark_333333));
    }
}
