/*
 * Serves a fixed set of two splash pages to a ViewPager. Each page is inflated from a layout
 * chosen by its position and added to the container at full size. The view itself is returned as
 * the page key, so identity comparison matches pages and removal detaches that same view.
 */
package app.ui.splash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.braranor.browser.northamerica.R;

public class SplashPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        // Only positions 0 and 1 are requested by the pager, because the count is 2.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so reference equality is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layoutRes;
        if (position == 0) {
            layoutRes = R.layout.layout_splash_1;
        } else if (position == 1) {
            layoutRes = R.layout.layout_splash_4;
        } else {
            // Any position other than 0 or 1 falls back to this layout.
            layoutRes = R.layout.layout_splash_3;
        }
        View view = LayoutInflater.from(container.getContext()).inflate(layoutRes, container, false);
        view.setTag("position" + position);
        // -1 is MATCH_PARENT, so each page fills the pager in both directions.
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }
}
