/*
 * Runs the first-launch guide: a log panel, then a paged ViewPager with a rectangle indicator and
 * Next and Skip buttons, ending with a call to the SplashListener. Views are wired in
 * onFinishInflate, so the layout must come from XML that holds the referenced ids. Next first
 * swaps the log panel for the pager, then advances the pages, and on the last page reports
 * completion; Skip reports it at once. While the pager scrolls, each page's description block
 * moves at twice the page speed. The activity is held in portrait while the view is attached.
 */
package com.braranor.browser.mini.ui.startup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.braranor.browser.northamerica.R;
import com.braranor.commonview.tablayout.MagicIndicator;
import com.braranor.commonview.tablayout.RectNavigator;

import com.braranor.commonview.tablayout.NavigatorBinder;
import app.resource.drawable.util.StoragePermissionUtils;
import app.ui.splash.SplashListener;
import app.ui.splash.SplashPagerAdapter;

public class StartUpView extends LinearLayout implements View.OnClickListener{
    public SplashPagerAdapter adapter;
    public SplashListener listener;

    /**
     * Panel shown before the pager; while it is visible, Next only hides it.
     */
    public View logLayout;
    public View viewPagerLayout;

    public TextView nextView;
    public TextView skipView;

    public ViewPager viewPager;

    public StartUpView(@NonNull Context context) {
        this(context, null);
    }

    public StartUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public StartUpView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs once the XML children exist, which the findViewById calls in initViews depend on.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public final void init(Context context) {
    }

    public void setStartUpListener(SplashListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        logLayout = findViewById(R.id.log_layout);

        viewPagerLayout = findViewById(R.id.layout_viewpager);

        nextView = findViewById(R.id.tv_next);
        skipView = findViewById(R.id.tv_skip);

        viewPager = findViewById(R.id.view_pager);
        MagicIndicator indicator = findViewById(R.id.view_pager_indicator);

        nextView.setOnClickListener(this);
        skipView.setOnClickListener(this);

        StoragePermissionUtils.setPagerScrollSpeed(viewPager, 2f);

        adapter = new SplashPagerAdapter();
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                updateDescLayouts(position, positionOffset, positionOffsetPixels);
            }

            // On the last page Next shows the start label and Skip is hidden; any other page
            // restores both. For example, with 3 pages, position 2 is the last one.
            @Override
            public void onPageSelected(int position) {
                if (position == adapter.getCount() - 1) {
                    nextView.setText(com.braranor.commontools.R.string.next_start);
                    skipView.setVisibility(GONE);
                } else {
                    skipView.setVisibility(VISIBLE);
                    nextView.setText(com.braranor.commontools.R.string.next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The indicator gets one mark per adapter page and is bound to the pager so it follows
        // swipes.
        RectNavigator rectNavigator = new RectNavigator(getContext());
        rectNavigator.setCount(adapter.getCount());
        indicator.setNavigator(rectNavigator);
        NavigatorBinder.bind(indicator, viewPager);
    }

    /**
     * Moves the description block of the page being left and of the page coming in. Pages are
     * found by tags of the form "position" plus index, and a page with no matching tag or
     * desc_layout is left alone. Margins are twice the scroll offset: with a 1080 px pager and a
     * 270 px offset, the current block gets a left margin of -540 and the next one gets 2 × (1080
     * − 270) = 1620.
     */
    public final void updateDescLayouts(int position, float positionOffset, int positionOffsetPixels) {
        View current = viewPager.findViewWithTag("position" + position);
        View pre = viewPager.findViewWithTag("position" + (position - 1));
        View next = viewPager.findViewWithTag("position" + (position + 1));

        if (null != current) {
            View descLayout = current.findViewById(R.id.desc_layout);
            if (null != descLayout) {
                // The width is pinned to the pager width so the block keeps its size while its
                // margin changes.
                LayoutParams lp = (LayoutParams) descLayout.getLayoutParams();
                lp.width = viewPager.getWidth();
                lp.leftMargin = -2 * positionOffsetPixels;
                descLayout.setLayoutParams(lp);
            }
        }

        if (null != next) {
            View descLayout = next.findViewById(R.id.desc_layout);
            if (null != descLayout) {
                LayoutParams lp = (LayoutParams) descLayout.getLayoutParams();
                lp.width = viewPager.getWidth();
                lp.leftMargin = 2 * (viewPager.getWidth() - positionOffsetPixels);
                descLayout.setLayoutParams(lp);
            }
        }
    }

    /**
     * Casts the context to Activity, so this view must be created with an activity context;
     * portrait is locked while the view is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Hands orientation back to the user's setting once the guide leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                onNextClicked();
                break;

            case R.id.tv_skip:
                notifyDone();
                break;

            default:
                break;
        }
    }

    public final void onNextClicked() {
        if (logLayout.getVisibility() == VISIBLE) {
            logLayout.setVisibility(GONE);
            viewPagerLayout.setVisibility(VISIBLE);
            return;
        }

        // With 3 pages, Next on item 0 or 1 scrolls with animation to the following item, and on
        // item 2 it finishes the guide.
        if (viewPager.getCurrentItem() < adapter.getCount() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        } else {
            notifyDone();
        }
    }

    /**
     * With no listener set, finishing or skipping the guide has no effect.
     */
    public final void notifyDone() {
        if (null != listener) {
            listener.onDone();
        }
    }
}
