/*
 * Hosts the news feed screen: a title bar with a back button, a sliding tab strip, and a
 * ParentViewPager whose pages come from the news provider's tab list. Colours are resolved in the
 * constructor so they are ready before onFinishInflate runs. onFinishInflate then looks up child
 * views, builds the tab adapter, attaches a page listener and applies the stored night-mode
 * setting. Selecting a page loads it lazily when it is a TabPage. A back tap is passed to the
 * registered FeedNewsBackListener.
 */
package com.braranor.browser.homeview.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.model.NewsModel;
import com.braranor.browser.homeview.news.INewsViewProvider;
import com.braranor.browser.homeview.news.celltick.CellTickNewsView;

import app.base.browser.home.AnimIds;
import app.base.browser.home.ColorIds;
import app.resource.drawable.DrawableIds;
import app.resource.drawable.StringIds;
import app.base.browser.home.ViewIds;
import app.base.browser.home.pager.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedNewsView extends LinearLayout implements View.OnClickListener{
    /**
     * Receives back-button taps. onClick calls it only when one has been registered, so with none
     * set the tap does nothing.
     */
    public interface FeedNewsBackListener {
        public void onBackClick();
    }

    public Context context;
    public FeedNewsBackListener backListener;
    
    // 视图组件
    public SlidingTabLayout tabLayout;
    public ParentViewPager viewPager;
    public View tabLine;
    public TextView titleView;
    public ImageView backButton;
    public View toolbarLine;
    
    // 适配器和监听器
    public TabPagerAdapter adapter;
    /**
     * Kept in a field so the posted runnable can invoke the same listener for the page that is
     * shown first.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    
    // 颜色
    @ColorInt public int backgroundColor;
    /**
     * Each colour field pairs a day value with a night twin, and setNightMode picks one of each
     * pair.
     */
    @ColorInt public int nightBackgroundColor;
    @ColorInt public int indicatorColor;
    @ColorInt public int nightIndicatorColor;
    @ColorInt public int unselectTextColor;
    @ColorInt public int nightUnselectTextColor;
    @ColorInt public int titleColor;
    @ColorInt public int nightTitleColor;
    @ColorInt public int lineColor;
    @ColorInt public int nightLineColor;

    public FeedNewsView(Context context) {
        this(context, null);
    }

    public FeedNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Colours are read here, before inflation completes, because setNightMode in
        // onFinishInflate depends on them.
        initColors();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        
        // Order matters here. The views must be found before setupTabs uses tabLayout and
        // viewPager. setupTabs must also create the adapter before setNightMode, so the mode
        // reaches the pages.
        bindViews();
        setupTabs();
        setupPageListener();
        
        // 预加载动画
        preloadAnimations();
        // Applies the stored app setting once; this view does not observe later changes to it.
        setNightMode(DataProvider.getInstance().getAppSettings().isNightMode());
    }
    
    public final void bindViews() {
        tabLayout = findViewById(ViewIds.home_news_tab_layout);
        viewPager = findViewById(ViewIds.home_news_view_pager);
        tabLine = findViewById(ViewIds.home_tab_line);
        titleView = findViewById(ViewIds.title);
        backButton = findViewById(ViewIds.back);
        toolbarLine = findViewById(ViewIds.toolbar_line);

        // The view itself is the click handler, and onClick filters on backButton.
        backButton.setOnClickListener(this);

        initTitleBar();
    }
    
    public final void setupTabs(){
        // 获取Tab数据
        List<TabItem> tabItems = getTabItems();
        // With zero or one tab the strip and its divider are hidden, and the pager shows the lone
        // page or nothing.
        if (tabItems.size() <= 1) {
            // 只有一条tab，直接显示，不用展示tab
            tabLayout.setVisibility(GONE);
            tabLine.setVisibility(GONE);
        } else {
            tabLayout.setVisibility(VISIBLE);
            tabLine.setVisibility(VISIBLE);
        }
        // 创建适配器并设置
        adapter = new TabPagerAdapter(context);
        adapter.setTabItems(tabItems);
        viewPager.setAdapter(adapter);
        
        // 绑定指示器到ViewPager
        tabLayout.setViewPager(viewPager);
        
        // 允许ParentViewPager滑动CellTickView
        viewPager.setCanScrollCellTickView(true);
    }
    
    public final void setupPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                INewsViewProvider provider = adapter.getProvider(position);
                if (provider != null) {
                    // A TabPage loads its URL only on its first selection, because its initialize
                    // ignores calls once it has loaded.
                    if (provider instanceof TabPage) {
                        ((TabPage) provider).initialize();
                    } else if (provider instanceof CellTickNewsView){
                        // Re-enables horizontal dragging inside the CellTick page each time that
                        // page is selected.
                        viewPager.setCanScrollCellTickView(true);
                    }
                }
                
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        
        viewPager.addOnPageChangeListener(pageChangeListener);
        
        // Adding the listener does not report the page already showing. Calling onPageSelected
        // through post gives the first page the same lazy setup once the current inflation pass
        // has finished.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                pageChangeListener.onPageSelected(viewPager.getCurrentItem());
            }
        });
    }
    
    public final void initTitleBar() {
        // 设置标题，隐藏工具栏分隔线
        titleView.setText(StringIds.feed_news_title);
        toolbarLine.setVisibility(GONE);
    }
    
    /**
     * Called only from onFinishInflate in this class, after setupTabs, so adapter is normally set
     * by then.
     */
    private void setNightMode(boolean isNight) {
        // 设置背景颜色
        setBackgroundColor(isNight ? nightBackgroundColor : backgroundColor);
        
        // 更新Tab颜色
        tabLayout.setIndicatorColor(isNight ? nightIndicatorColor : indicatorColor);
        // Selected tab text uses the same colour as the indicator in both modes.
        tabLayout.setTextSelectColor(isNight ? nightIndicatorColor : indicatorColor);
        tabLayout.setTextUnselectColor(isNight ? nightUnselectTextColor : unselectTextColor);
        
        // 更新标题颜色
        titleView.setTextColor(isNight ? nightTitleColor : titleColor);
        
        // 更新底线颜色
        tabLine.setBackgroundColor(isNight ? nightLineColor : lineColor);
        
        // 更新返回按钮图标
        backButton.setImageResource(isNight ? DrawableIds.toolbar_back_black_selector_night : DrawableIds.toolbar_back_black_selector);
        
        // 通知适配器更新夜间模式
        if (adapter != null) {
            adapter.setNightMode(isNight);
        }
    }

    public final void initColors() {
        // 背景颜色
        backgroundColor = ContextCompat.getColor(context, ColorIds.white_ffffff);
        nightBackgroundColor = ContextCompat.getColor(context, ColorIds.public_night_mode_content);
        
        // Tab指示器颜色
        indicatorColor = ContextCompat.getColor(context, ColorIds.blue_14A8EE);
        nightIndicatorColor = ContextCompat.getColor(context, ColorIds.public_night_mode_primary);
        
        // Tab未选中文字颜色
        unselectTextColor = ContextCompat.getColor(context, ColorIds.dark_6B6B6B);
        nightUnselectTextColor = ContextCompat.getColor(context,ColorIds.public_night_mode_text);
        // 标题颜色
        titleColor = ContextCompat.getColor(context, ColorIds.dark_333333);
        nightTitleColor = ContextCompat.getColor(context,ColorIds.public_night_mode_text);
        // 底线颜色
        lineColor = ContextCompat.getColor(context, ColorIds.dark_ececec);
        nightLineColor = ContextCompat.getColor(context,ColorIds.public_night_mode_line);
    }
    
    /**
     * Loads the enter and exit animations and discards the results. Any failure is printed and
     * swallowed so inflation still completes.
     */
    public final void preloadAnimations() {
        try {
            AnimationUtils.loadAnimation(context, AnimIds.feed_news_enter);
            AnimationUtils.loadAnimation(context, AnimIds.feed_news_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds one TabItem per provider tab, from its id, title and URL, in provider order. Null or
     * empty provider data gives an empty list, never null, which setupTabs relies on when it calls
     * size.
     */
    public List<TabItem> getTabItems() {
        List<TabItem> tabItems = new ArrayList<>();

        List<NewsModel.TabsConBean> tabsConBeanList = DataProvider.getInstance().getNewsProvider().getTabsList();
        if (tabsConBeanList != null && tabsConBeanList.size() > 0) {
            for(NewsModel.TabsConBean tabsConBean : tabsConBeanList) {
                TabItem tabItem = new TabItem(tabsConBean.getTabId(),tabsConBean.getTitle(),tabsConBean.getUrl());
                tabItems.add(tabItem);
            }
        }
        return tabItems;
    }

    public void setFeedNewsBackListener(FeedNewsBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (backListener != null) {
                backListener.onBackClick();
            }
        }
    }

    /**
     * Returns the view itself, the same way the page providers expose theirs.
     */
    public View getView() {
        return this;
    }
}
