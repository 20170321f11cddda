/*
 * Checks the camera permission sheet. It shows, Allow requests CAMERA with the camera request code
 * and closes the sheet, and once the permission is granted it no longer counts as missing.
 */
package com.braranor.commontools.permisssion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.braranor.commontools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The bottom permission sheets: shown, and "Allow" asks for the permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsCheckerTest {

    @Test
    public void cameraSheetAsksForTheCamera() {
        // A plain Activity is enough, since the sheet needs only a host activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric grants no permissions by default, so the camera starts out missing.
        assertTrue(PermissionsChecker.lacksPermissions(activity, Manifest.permission.CAMERA));
        PermissionsChecker.showCameraDialog(activity, false);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_permission_allow).performClick();
        // The last permission request records the code and permissions that Allow passed on.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionsChecker.PERMISSION_REQUEST_CODE_CAMERA, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Tapping Allow also dismisses the sheet.
        assertFalse(sheet.isShowing());

        // Granting through the application shadow changes what lacksPermissions sees.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionsChecker.lacksPermissions(activity, Manifest.permission.CAMERA));
    }
}
