/*
 * Drives the torch through the camera2 CameraManager for camera id "0". initialize fetches the
 * manager and registers this object as a torch callback on a main-looper Handler. setTorch asks
 * the manager to switch, and the callback stores the reported state that isTorchOn returns. A null
 * manager means the object was never initialized or has been released, and it turns setTorch into
 * a no-op.
 */
package app.flashlight;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.M)
public class Camera2Flashlight extends CameraManager.TorchCallback implements Flashlight {
    public CameraManager cameraManager;
    public boolean torchOn = false;
    public Handler handler;
    public String camerId;

    public Camera2Flashlight() {
        camerId = "0";

    }

    @Override
    public void initialize(Context context) {
        handler = new Handler(context.getMainLooper());
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.registerTorchCallback(this, handler);
    }

    @Override
    public boolean isAvailable() {
        return cameraManager != null;
    }

    @Override
    public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
        // The cameraId argument is not checked, so torchOn holds whichever camera reported last.
        torchOn = enabled;
    }

    @Override
    public void release() {
        if (cameraManager != null) {
            cameraManager.unregisterTorchCallback(this);
            cameraManager = null;
            handler = null;
        }
    }


    @Override
    public void setTorch(boolean on) {
        try {
            if (cameraManager != null) {
                // torchOn is not changed here; it follows only once the callback reports the new
                // mode.
                cameraManager.setTorchMode(camerId, on);
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }

}
