package com.braranor.browser.homeview.home.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.SdCardUtils;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Home cover: a picture from the gallery, cropped, is stored as a local cover, and choosing the
 * local cover tells the home page (BusEvent 4096).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeCoverTest {

    private final List<BusEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @Test
    public void galleryPictureIsCroppedStoredAndChosen() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState("mounted");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery.example";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);

        ChangerCoverActivity activity = Robolectric.buildActivity(ChangerCoverActivity.class,
                new Intent(app, ChangerCoverActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.cover_addContainer).performClick();
        Intent picked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picked.getAction());

        shadow.receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(jpeg.toByteArray()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        File[] covers = new File(SdCardUtils.getHomeCoverLocalPath(app)).listFiles();
        assertEquals(1, covers.length);
        assertEquals(jpeg.size(), covers[0].length());
        assertEquals(2, activity.localView.coverBeans.size());

        AppBus.getInstance().register(this);
        activity.findViewById(R.id.local_radioContainer).performClick();
        AppBus.getInstance().unregister(this);
        assertTrue(activity.findViewById(R.id.local_radioView).isSelected());
        assertEquals(4096, events.get(0).getCode());
    }
}
