/*
 * Feeds a ViewPager two fixed pages built once in the constructor: a TimerSettingView at position
 * 0 and a TimerRunView at position 1. instantiateItem attaches the stored view itself, so each
 * page object is its view. That is why isViewFromObject compares by identity.
 */
package app.timer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.braranor.hometools.timer.TimerRunView;
import com.braranor.hometools.timer.TimerSettingView;

public class TimerPagerAdapter extends PagerAdapter {
    public final View[] views = new View[2];

    public TimerPagerAdapter(Context context) {
        views[0] = new TimerSettingView(context);
        views[1] = new TimerRunView(context);
    }

    /**
     * Goes straight to the stored TimerRunView, whether or not the pager has attached it.
     */
    public void setTime(int hour, int minutes, int second) {
        ((TimerRunView) views[1]).setTime(hour, minutes, second);
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        container.removeView((View) obj);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        View view = views[position];

        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
