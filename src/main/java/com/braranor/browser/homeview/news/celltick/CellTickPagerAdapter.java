/*
 * Turns a category list into ViewPager pages, one CellTickContentView per category. Every page it
 * creates stays in a map keyed by category title, so the view survives being removed from the
 * pager. Each page view is built with the night mode passed to the constructor.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.braranor.browser.homeview.news.ICategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CellTickPagerAdapter extends PagerAdapter {

    public Context mContext;
    public List<ICategory> mCategorys;
    /**
     * Entries are never removed, so destroyItem only detaches a view and a later instantiateItem
     * reuses it.
     */
    public HashMap<String, CellTickContentView> mPagesCache = new HashMap<String, CellTickContentView>();
    public boolean mNightMode;

    public CellTickPagerAdapter(Context context, boolean nightMode) {
        mContext = context;
        mCategorys = new ArrayList<ICategory>(20);
        mNightMode = nightMode;
    }

    /**
     * Categories replace the previous ones, so a second successful load doesn't repeat the tabs.
     * Pages with the same title share one cached view.
     */
    public void setCategoryData(List<CellTickCategory> categoryList) {
        if (null != categoryList) {
            mCategorys.clear();
            mCategorys.addAll(categoryList);
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCategorys.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop and re-instantiate every page after
        // notifyDataSetChanged; the title cache means this reuses existing views instead of
        // building new ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mCategorys.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ICategory category = mCategorys.get(position);
        CellTickContentView view = mPagesCache.get(category.getTitle());
        if (null == view) {
            view = CellTickContentView.newInstance(mContext, category, mNightMode);
            // Only the first page loads news when it is created; other pages load when selected,
            // through the page listener in CellTickNewsView.
            if (position == 0) {
                view.initNews(mNightMode);
            }
            mPagesCache.put(category.getTitle(), view);
        } else {
            // A cached view may still sit in an old container, and a view that already has a
            // parent cannot be added again, so it is detached first.
            ViewGroup group = (ViewGroup)view.getParent();
            if (null != group) {
                group.removeView(view);
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public CellTickContentView getView(int position) {
        // Returns null for an out-of-range position or for a page whose view has not been created
        // yet.
        if (position >= 0 && position < mCategorys.size()) {
            ICategory category = mCategorys.get(position);
            return mPagesCache.get(category.getTitle());
        }
        return null;
    }
}
