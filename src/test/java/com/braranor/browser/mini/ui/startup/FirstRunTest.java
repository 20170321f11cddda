/*
 * Checks the first-start flow on the browser screen. On a first install, a StartUpView splash sits
 * in browser_root. Three Next taps go through its pages, after which a PrivacyPolicyView replaces
 * it. Accepting removes the policy and adds a GuideView to the window's decor view. Skip goes
 * straight to the policy. Once the app is marked open, a second start shows neither view.
 */
package com.braranor.browser.mini.ui.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ScreensStart;
import com.braranor.browser.mini.ui.guide.GuideView;
import com.braranor.browser.mini.ui.policy.PrivacyPolicyView;
import com.braranor.browser.northamerica.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * First run (shell job 16): splash pages, then the privacy policy, on a new install's first start.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @BeforeClass
    public static void clean() {
        // Clears state left by earlier test classes so the app counts as a first install.
        ScreensStart.reset();
    }

    @After
    public void close() {
        ScreensStart.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private BrowserActivity start() {
        return ScreensStart.browser();
    }

    /**
     * Looks only at direct children and returns the first one of the type, or null if there is
     * none.
     */
    private static <T extends View> T child(ViewGroup root, Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void nextThroughTheSplashThenAcceptThePolicy() {
        // The first-install flag must still be set, or no splash would be added.
        assertTrue(DataProvider.getInstance().getAppSettings().isFirstInstall());
        BrowserActivity activity = start();
        ViewGroup root = activity.findViewById(R.id.browser_root);
        StartUpView splash = child(root, StartUpView.class);
        assertNotNull(splash);

        View next = splash.findViewById(R.id.tv_next);
        next.performClick();
        // The first Next hides the log layout instead of turning a page.
        assertEquals(View.GONE, splash.findViewById(R.id.log_layout).getVisibility());
        ViewPager pager = splash.findViewById(R.id.view_pager);
        next.performClick();
        // The second Next moves to page 1 and hides Skip; the third removes the splash.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_skip).getVisibility());
        next.performClick();
        assertNull(child(root, StartUpView.class));

        PrivacyPolicyView policy = child(root, PrivacyPolicyView.class);
        policy.findViewById(R.id.tv_policy_accept).performClick();
        assertNull(child(root, PrivacyPolicyView.class));
        // Accepting the policy keeps the browser screen open.
        assertFalse(activity.isFinishing());
        // The guide is added to the decor view, not to browser_root.
        assertNotNull(child((ViewGroup) activity.getWindow().getDecorView(), GuideView.class));
    }

    @Test
    public void skipLeadsToThePolicyAndASecondStartShowsNothing() {
        BrowserActivity activity = start();
        ViewGroup root = activity.findViewById(R.id.browser_root);
        child(root, StartUpView.class).findViewById(R.id.tv_skip).performClick();
        assertNotNull(child(root, PrivacyPolicyView.class));

        // Marking the app open makes the next start count as a repeat start.
        DataProvider.getInstance().getAppSettings().markAppOpen();
        // A second activity is started while the first is still tracked; reset closes both.
        BrowserActivity second = start();
        ViewGroup secondRoot = second.findViewById(R.id.browser_root);
        assertNull(child(secondRoot, StartUpView.class));
        assertNull(child(secondRoot, PrivacyPolicyView.class));
    }
}
