/*
 * Controls the torch through the older android.hardware.Camera API by setting the flash mode in
 * the camera parameters. initialize stores the context and opens the camera at once. openCamera
 * needs that context to be an Activity holding a SurfaceView under ViewIds.surfaceHolder, because
 * the preview is bound to it. setTorch and isTorchOn both lock the camera around writing or
 * reading parameters and unlock it afterwards.
 */
package app.flashlight;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceView;

import java.io.IOException;

import app.resources.ViewIds;

public class CameraFlashlight implements Flashlight {
    public Context context;
    public Camera camera;

    @Override
    public void initialize(Context context) {
        this.context = context;
        camera = openCamera();
    }

    @Override
    public boolean isAvailable() {
        return camera != null;
    }

    // Opens the camera if needed and starts the preview on the activity's surface.
    public final Camera openCamera() {
        // With no flash, camera stays null, so isAvailable reports false and setTorch returns
        // early.
        if (!hasFlash()) {
            return null;
        }

        if (camera == null) {
            camera = Camera.open();
        }

        // The cast to Activity throws ClassCastException for any other kind of context.
        SurfaceView preview = (SurfaceView) ((Activity) context).findViewById(ViewIds.surfaceHolder);
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return camera;
    }

    public boolean hasFlash() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        context = null;
    }

    @Override
    public void setTorch(boolean on) {
        // Runs on every toggle, so the preview display is set and the preview restarted each time.
        Camera camera = openCamera();
        if (camera == null) {
            return;
        }
        try {
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            if (on) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(parameters);
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTorchOn() {
        if (camera == null) {
            return false;
        }
        try {
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            camera.unlock();

            // Any flash mode other than torch, including a null one, counts as off.
            return Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
