/*
 * Checks runtime permissions and shows bottom-anchored dialogs that explain a permission before
 * the system request is made. The check helpers all go through lacksPermission, which asks
 * ContextCompat for the permission state; lacksPermissions also treats every permission as held
 * below API 23. Each dialog builds a PermissionView, clears the shared dialog flag in SPUtils, and
 * sets the flag to true in onAllow before calling ActivityCompat.requestPermissions. The result of
 * that request arrives later in the Activity's onRequestPermissionsResult under the request code
 * used. The web camera variant also reports the user's choice to a listener supplied by the
 * caller.
 */
package com.braranor.commontools.permisssion;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.R;
import com.braranor.commontools.utils.SPUtils;
import com.braranor.dialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {

    /**
     * These codes also select the PermissionView content. Code 20 has no branch in
     * setPermissionType, so the web dialog passes 19 to the view and 20 to the system.
     */
    public static final int PERMISSION_REQUEST_CODE_LOCATION = 17;
    public static final int PERMISSION_REQUEST_CODE_STORAGE = 18;
    public static final int PERMISSION_REQUEST_CODE_CAMERA = 19;
    public static final int PERMISSION_REQUEST_WEB_CODE_CAMERA = 20;

    public static boolean lacksPermissions(Context context, String... permissions) {
        // Runtime permissions begin with API 23, so on 22 and below this returns false without
        // checking anything.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        // Stops at the first missing permission; an empty argument list returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少参数中的权限
     *
     * @param context 上下文
     * @return 缺少时返回 true
     */
    public static boolean lacksPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking; checkSelfPermission returns either that or
        // PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static List<String> getLackPermissions(Context context, String... permissions) {
        // Unlike lacksPermissions this has no API-level shortcut. It keeps the argument order and
        // any duplicates, and an empty argument list yields an empty list.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    /**
     * 判断是否有足够权限
     *
     * @param grantResults 权限申请返回结果
     */
    public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        // An empty result array returns true, because no entry is denied.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 手机调整到应用的权限设置页面
     *
     * @param context 上下文
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI makes the settings screen open on this app's own details page.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 检查是否缺少摄像权限
     * @param context 上下文
     */
    public static boolean checkCameraPermission(Context context) {
        // Returns true when the permission is missing, as do the other check methods below.
        return  PermissionsChecker.lacksPermissions(context, Manifest.permission.CAMERA);
    }

    /**
     * 检查是否缺少位置权限
     * @param context 上下文
     */
    public static boolean checkLocationPermission(Context context) {
        return  PermissionsChecker.lacksPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    /**
     * 检查是否缺少SD卡存储权限
     * @param context 上下文
     */
    public static boolean checkStoragePermission(Context context) {
        return  PermissionsChecker.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 显示地理位置权限引导弹窗
     *
     * @param context 上下文
     */
    public static void showLocationDialog(final Context context, boolean isNightMode) {
        // Cleared before showing and set to true only in onAllow, so after the dialog closes the
        // flag is true only if allow was tapped.
        SPUtils.getInstance(context).setDialogShow(false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        final PermissionView permissionView = new PermissionView(context);
        permissionView.updateNightMode(isNightMode);
        permissionView.setPermissionType(PermissionsChecker.PERMISSION_REQUEST_CODE_LOCATION);
        builder.customView(permissionView, true);
        builder.gravity(Gravity.BOTTOM);
        final MaterialDialog dialog = builder.build();
        Window window = dialog.getWindow();
        // getWindow may return null, and in that case the default window animation is kept.
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimation);
        }
        permissionView.setOperateListener(new PermissionOperateListener() {
            @Override
            public void onCancel() {
                // PermissionView's own click handling never calls onCancel, so this runs only if
                // something else invokes the listener.
                SPUtils.getInstance(context).setDialogShow(false);
                dialog.dismiss();
            }

            @Override
            public void onAllow() {
                SPUtils.getInstance(context).setDialogShow(true);
                // The context must be an Activity here or the cast throws ClassCastException; the
                // grant result comes back later with code 17.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PermissionsChecker.PERMISSION_REQUEST_CODE_LOCATION);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示存储权限引导弹窗
     *
     * @param context 上下文
     */
    public static void showStorageDialog(final Context context, final int requestCode, boolean isNightMode) {
        // Unlike the other dialogs, the request code comes from the caller, so one prompt can feed
        // different result handlers while the view still shows the storage icon and title.
        SPUtils.getInstance(context).setDialogShow(false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        final PermissionView permissionView = new PermissionView(context);
        permissionView.updateNightMode(isNightMode);
        permissionView.setPermissionType(PermissionsChecker.PERMISSION_REQUEST_CODE_STORAGE);
        builder.customView(permissionView, true);
        builder.gravity(Gravity.BOTTOM);
        final MaterialDialog dialog = builder.build();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimation);
        }
        permissionView.setOperateListener(new PermissionOperateListener() {
            @Override
            public void onCancel() {
                SPUtils.getInstance(context).setDialogShow(false);
                dialog.dismiss();
            }

            @Override
            public void onAllow() {
                SPUtils.getInstance(context).setDialogShow(true);
                // Requests WRITE_EXTERNAL_STORAGE under the caller's code; the context must again
                // be an Activity.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示相机权限引导弹窗
     * @param context 上下文
     */
    public static void showCameraDialog(final Context context, boolean isNightMode) {
        SPUtils.getInstance(context).setDialogShow(false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        final PermissionView permissionView = new PermissionView(context);
        permissionView.updateNightMode(isNightMode);
        permissionView.setPermissionType(PermissionsChecker.PERMISSION_REQUEST_CODE_CAMERA);
        builder.customView(permissionView, true);
        builder.gravity(Gravity.BOTTOM);
        final MaterialDialog dialog = builder.build();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimation);
        }
        permissionView.setOperateListener(new PermissionOperateListener() {
            @Override
            public void onCancel() {
                SPUtils.getInstance(context).setDialogShow(false);
                dialog.dismiss();
            }

            @Override
            public void onAllow() {
                SPUtils.getInstance(context).setDialogShow(true);
                // The result of this request comes back with code 19.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, PermissionsChecker.PERMISSION_REQUEST_CODE_CAMERA);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示相机权限引导弹窗
     * @param context 上下文
     * @param answer told onAllow when the user allows, onCancel when the dialog is cancelled or
     *               cannot be shown
     */
    public static void showCameraWebDialog(final Activity context, boolean isNightMode, final PermissionOperateListener answer) {
        // A null or finishing Activity gets an immediate onCancel and no dialog. answer must not
        // be null, because it is called on every path.
        if (context == null || context.isFinishing()) {
            answer.onCancel();
            return;
        }
        SPUtils.getInstance(context).setDialogShow(false);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        final PermissionView permissionView = new PermissionView(context);
        permissionView.updateNightMode(isNightMode);
        permissionView.setPermissionType(PermissionsChecker.PERMISSION_REQUEST_CODE_CAMERA);
        builder.customView(permissionView, true);
        builder.gravity(Gravity.BOTTOM);
        final MaterialDialog dialog = builder.build();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnimation);
        }
        // Back or a tap outside cancels the dialog without a button.
        dialog.setOnCancelListener(d -> answer.onCancel());
        permissionView.setOperateListener(new PermissionOperateListener() {
            @Override
            public void onCancel() {
                SPUtils.getInstance(context).setDialogShow(false);
                dialog.dismiss();
                answer.onCancel();
            }

            @Override
            public void onAllow() {
                SPUtils.getInstance(context).setDialogShow(true);
                // Code 20 keeps this request's result apart from showCameraDialog's, which uses
                // 19, although both dialogs show the same camera view.
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, PermissionsChecker.PERMISSION_REQUEST_WEB_CODE_CAMERA);
                dialog.dismiss();
                // onAllow means only that allow was tapped; it runs as soon as requestPermissions
                // returns, before the system grant result is known.
                answer.onAllow();
            }
        });
        dialog.show();
    }
}
