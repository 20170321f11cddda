package com.braranor.browser.homeview.capture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.braranor.browser.dataprovider.search.SearchDataManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The code-scan screen opened from the home search box: a full-screen camera preview whose frames
 * are scanned for a QR code. The first code read is handed on as typed search text (an address
 * opens, other text is searched) and the screen closes.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public SurfaceView previewView;
    public Camera camera;

    /**
     * NEW_TASK is added only for contexts that aren't activities, which need it to start one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previewView = new SurfaceView(this);
        previewView.getHolder().addCallback(this);
        setContentView(previewView);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() may throw, or give null with no back-facing camera; either case ends
            // in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            // The callback is set before the preview starts, so the first frames are scanned too.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No camera can be had: there is nothing to scan with.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared first, so no frame arrives while the camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulled so that a second call does nothing.
            camera = null;
        }
    }

    /**
     * A frame without a readable code is dropped and the next one is scanned.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera previewCamera) {
        // Only the luminance plane is read, which is the first width*height bytes; for example,
        // 1280x720 reads the first 921600 bytes.
        Camera.Size size = previewCamera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Stops further frames before handing the text on, so one code gives exactly one
            // search.
            previewCamera.setPreviewCallback(null);
            SearchDataManager.getInstance(this).startSearch(text, false);
            finish();
        } catch (ReaderException e) {
            // no code in this frame
        }
    }
}
