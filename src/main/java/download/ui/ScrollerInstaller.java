/*
 * Swaps a ViewPager's private scroller for an InstantScroller through reflection at construction,
 * so callers can make page changes instant through getScroller().setInstant. If the field is
 * missing or cannot be set, the error is printed and the pager keeps its own scroller.
 */
package download.ui;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollerInstaller {

    public ViewPager viewPager;

    public InstantScroller scroller;

    public ScrollerInstaller(ViewPager viewPager) {
        this.viewPager = viewPager;
        installScroller();
    }

    public InstantScroller getScroller() {
        return scroller;
    }

    public final void installScroller() {

        scroller = new InstantScroller(viewPager.getContext());

        try {
            // Looks up the private field by name, so this works only while ViewPager declares a
            // field called mScroller.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            scrollerField.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
