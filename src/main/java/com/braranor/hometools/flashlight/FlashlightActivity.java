/*
 * Drives the device torch through four modes, tracked in mode: off, steady, slow blink and fast
 * blink. Blinking is a self-rescheduling message 100 on a main-looper Handler. Each time it runs
 * it flips the torch, and the loop stops once mode drops to 1 or below. The controller is created
 * in onCreate. It is initialized, and the buttons wired, only once the camera permission check
 * passes, either at once or in the permission result callback. Each button click also moves a
 * thumb image to the gear for the new mode.
 */
package com.braranor.hometools.flashlight;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.hometools.CommonToolsBar;

import app.resources.ColorRes;
import app.resources.IdRes;
import app.home.tools.LayoutRes;
import app.flashlight.Camera2Flashlight;
import app.flashlight.CameraFlashlight;
import app.flashlight.Flashlight;

/**
 * 手电筒
 */
public class FlashlightActivity extends AppCompatActivity {

    public ImageView lightImage, thumbView;
    public Flashlight torch;// 手电筒
    public Handler handler;
    /**
     * These values also serve as the thumb's gear index in moveThumb, so mode doubles as a
     * position from 0 to 3.
     */
    public int mode = 0;// 当前模式 0 关闭 1 常亮 2 慢闪 3 快闪

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_flashlight);

        torch = createController();
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // mode is read when the message runs, not when it was sent. Choosing steady or off
                // simply lets the next message fall through, which ends the loop without removing
                // it.
                if (msg.what == 100) {
                    if (mode > 1) {
                        flipTorch();
                        // The delay is 500 ms in mode 2 and 200 ms in mode 3, so one full on/off
                        // cycle lasts 1 s or 400 ms.
                        handler.sendEmptyMessageDelayed(100, mode == 2 ? 500 : 200);
                    }
                }
            }
        };

        initStatusBar();
        initToolsBar();

        // A true result shows the camera dialog and leaves the views unbound. setupViews runs only
        // after initialize reports an available torch.
        if (PermissionsChecker.checkCameraPermission(this)) {
            PermissionsChecker.showCameraDialog(this, false);
        } else {
            torch.initialize(this);
            if (!torch.isAvailable()) {
                // 该设备不支持 闪光灯
                return;
            }
            setupViews();
        }
    }

    public final Flashlight createController() {
        // Picks the implementation by API level: M (23) and above gets Camera2Flashlight, and
        // older releases get CameraFlashlight.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Camera2Flashlight();
        } else {
            return new CameraFlashlight();
        }
    }

    @Override
    public void onDestroy() {
        // Pending blink messages are dropped before the handler reference is cleared, so none can
        // run against a released torch.
        handler.removeMessages(100);
        handler = null;
        releaseTorch();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionsChecker.checkCameraPermission(this)) {
            Toast.makeText(this, "Failed to obtain camera permission. The function is unavailable!", Toast.LENGTH_SHORT).show();
        } else {
            torch.initialize(this);
            if (!torch.isAvailable()) {
                return;
            }
            setupViews();
        }
    }

    /**
     * 释放闪光灯资源
     */
    public void releaseTorch() {
        torch.release();
    }

    /**
     * 翻转灯光状态
     */
    public final void flipTorch() {
        // Reads the state from the controller rather than keeping a local flag, so each flip
        // follows what the controller last reported.
        boolean isOpen = !isTorchOn();
        setTorch(isOpen);
    }

    /**
     * 灯光是否打开
     */
    public boolean isTorchOn() {
        return torch.isTorchOn();
    }

    /**
     * 控制灯光亮灭
     */
    public void setTorch(boolean on) {
        torch.setTorch(on);
    }

    public final void setupViews() {
        lightImage = findViewById(IdRes.imgFlightLight);
        ImageView flash1 = findViewById(IdRes.imgFlightFlash1);
        ImageView flash2 = findViewById(IdRes.imgFlightFlash2);
        ImageView flash3 = findViewById(IdRes.imgFlightOn);
        ImageView flash4 = findViewById(IdRes.imgFlightOff);
        thumbView = findViewById(IdRes.imgFlightThumb);

        flash3.setOnClickListener(v -> {
            if (mode != 1) {
                setTorch(true);
                moveThumb(mode, 1);
                lightImage.setVisibility(View.VISIBLE);
                mode = 1;
            }
        });

        flash4.setOnClickListener(v -> {
            if (mode != 0) {
                setTorch(false);
                lightImage.setVisibility(View.GONE);
                moveThumb(mode, 0);
                mode = 0;
            }
        });

        flash1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 2) {
                    // The message is posted before mode is set, but it is handled only after this
                    // click returns, so handleMessage already sees 2. Removing first keeps a
                    // single blink loop when switching directly from fast to slow.
                    moveThumb(mode, 2);
                    lightImage.setVisibility(View.VISIBLE);
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                    mode = 2;
                }
            }
        });

        flash2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 3) {
                    moveThumb(mode, 3);
                    lightImage.setVisibility(View.VISIBLE);
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                    mode = 3;
                }
            }
        });
    }


    public final void initStatusBar() {
        int color = ContextCompat.getColor(this, ColorRes.white_F5F6F7);
        StatusBarUtils.setStatusBarColor(this, color);
    }

    public final void initToolsBar() {
        CommonToolsBar toolsBar = findViewById(IdRes.toolsBar);
        toolsBar.setToolsBarListener(this::finish);
    }

    public final void moveThumb(int beforeGear, int currentGear) {
        if (beforeGear == currentGear) {
            return;
        }
        // 滑块的高度
        int height = thumbView.getHeight();
        // Gears sit one thumb height apart. For a 40 px thumb, going from off (0) to fast (3)
        // animates the Y offset from 0 to -120, moving it up.
        float beforePosition = beforeGear * height;
        float currentPosition = currentGear * height;
        TranslateAnimation anim = new TranslateAnimation(0, 0, -beforePosition, -currentPosition);
        anim.setDuration(200);
        // Keeps the thumb at the end position after the animation, since its layout position
        // itself never changes.
        anim.setFillAfter(true);
        thumbView.clearAnimation();
        thumbView.setAnimation(anim);
        anim.start();
    }
}
