/*
 * Keeps two parallel lists, tabItems and providers, that are always filled together, so index i of
 * one matches index i of the other, and serves each provider's view as a ViewPager page. The lists
 * change only in setTabItems, which destroys the old providers, builds new ones and asks the pager
 * to rebuild every page. Night mode is kept for providers built later and pushed to the ones
 * already alive.
 */
package app.base.browser.home.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.braranor.browser.homeview.news.INewsViewProvider;
import com.braranor.browser.homeview.news.NewsViewFactory;
import com.braranor.browser.homeview.tab.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One news page per tab, built by NewsViewFactory with the tab's id as the kind of feed; tabs whose
 * kind has no view are left out.
 */
public class TabPagerAdapter extends PagerAdapter {

    public Context context;
    public boolean nightMode;
    public final List<TabItem> tabItems = new ArrayList<>();
    public final List<INewsViewProvider> providers = new ArrayList<>();

    public TabPagerAdapter(Context context) {
        this.context = context;
    }

    public void setTabItems(List<TabItem> items) {
        // Old providers are destroyed before the lists are cleared, since nothing refers to them
        // afterwards.
        for (INewsViewProvider provider : providers) {
            provider.destroy();
        }
        tabItems.clear();
        providers.clear();
        for (TabItem item : items) {
            INewsViewProvider provider = NewsViewFactory.createNewsView(context, item.getId(), item, nightMode);
            // A null provider drops the tab entirely, so positions count only tabs with a view:
            // with tabs A, B and C and no view for B, C sits at position 1.
            if (provider != null) {
                tabItems.add(item);
                providers.add(provider);
            }
        }
        notifyDataSetChanged();
    }

    public INewsViewProvider getProvider(int position) {
        return position >= 0 && position < providers.size() ? providers.get(position) : null;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        for (INewsViewProvider provider : providers) {
            provider.nightMode(nightMode);
        }
    }

    @Override
    public int getCount() {
        return providers.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes every notifyDataSetChanged tear down all pages and ask for them
        // again, so after setTabItems no page still shows a destroyed provider's view.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).getTitle();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = providers.get(position).getView();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the provider lives on until the next setTabItems, so a page
        // scrolled back into range reuses the same view.
        container.removeView((View) object);
    }
}
