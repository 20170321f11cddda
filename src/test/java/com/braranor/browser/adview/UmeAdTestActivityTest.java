package com.braranor.browser.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.braranor.browser.northamerica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ads.admob.AdMobInitializer;

@RunWith(RobolectricTestRunner.class)
public class UmeAdTestActivityTest {

    @Test
    public void buttonsBuildTheirAdTypesAndNoFillShowsTheFailureToast() {
        UmeAdTestActivity activity = Robolectric.buildActivity(UmeAdTestActivity.class).setup().get();
        activity.findViewById(R.id.intlBtn).performClick();
        activity.findViewById(R.id.bannerBtn).performClick();
        activity.findViewById(R.id.nativeBtn).performClick();

        // Main-menu banner (type 11) has a unit id in this build and is requested; the
        // interstitial's type 8 has none, nor has native type 3 here (unit C is unset for this
        // package), so those two make no request.
        assertFalse(TextUtils.isEmpty(activity.bannerAd.adUnitId));
        assertEquals(AdMobInitializer.adUnitIdE, activity.bannerAd.adUnitId);
        assertNull(activity.interstitialAd.adUnitId);
        assertNull(activity.nativeAd.adUnitId);

        // The failed load reports back on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the banner made a request, so there is exactly one failure toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("广告加载失败>>No fill.", ShadowToast.getTextOfLatestToast());
        // On no fill, nothing is added to the container.
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.bannerContainer)).getChildCount());
    }
}
