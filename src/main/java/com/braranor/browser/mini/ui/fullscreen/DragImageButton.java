/*
 * Draws one bitmap button that the user can drag around the screen and that slides to a screen
 * edge when released. init loads the icon, reads the screen size and restores the saved position
 * into bounds. bounds is the one rectangle that onDraw, onTouchEvent, clampToScreen, snapToEdge
 * and the animator all read and write. On release the button is snapped, the snapped position is
 * saved to the app settings, and the button animates there from under the finger. A press shorter
 * than 100 ms is also reported to the OnTapListener.
 */
package com.braranor.browser.mini.ui.fullscreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.DensityUtils;

/**
 * 可拖动并自动靠边的按钮
 */
public class DragImageButton extends View {
    public Context context;
    public Bitmap icon;
    /**
     * bitmapRect covers the whole icon as the draw source; bounds is the on-screen destination,
     * and its right and bottom must be recomputed from left and top whenever those change.
     */
    public Rect bitmapRect, bounds;
    public Paint paint;
    public IAppSettings appSettings;

    /**
     * The button size is the icon's pixel size; startLeft, startTop, targetLeft and targetTop hold
     * the running animation's endpoints so its update listener can read them.
     */
    public int buttonWidth, buttonHeight, screenWidth, screenHeight, startLeft, startTop, targetLeft, targetTop;
    public OnTapListener clickListener;

    public long lastDownTime;

    public DragImageButton(Context context) {
        this(context, null);
    }

    public DragImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        context = getContext();
        appSettings = DataProvider.getInstance().getAppSettings();
        icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_drag_image_button);
        buttonWidth = icon.getWidth();
        buttonHeight = icon.getHeight();
        screenWidth = DensityUtils.screenWidth(context);
        screenHeight = DensityUtils.screenHeight(context);

        bitmapRect = new Rect(0, 0, buttonWidth, buttonHeight);

        int maxLeft = screenWidth - buttonWidth;
        // The top limit leaves two button heights below it, while clampToScreen allows one; both
        // limits are only passed to the settings getters.
        int maxTop = screenHeight - 2 * buttonHeight;

        int left = appSettings.getDragButtonLeft(maxLeft);
        int top = appSettings.getDragButtonTop(maxTop);

        bounds = new Rect(left, top, left + buttonWidth, top + buttonHeight);

        paint = new Paint();
        paint.setAntiAlias(false);
        paint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(icon, bitmapRect, bounds, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the button is accepted; returning false for ACTION_DOWN
                // means the view gets no more events of that gesture, so MOVE and UP only follow a
                // press on the button.
                if (bounds.contains(x, y)) {
                    lastDownTime = System.currentTimeMillis();
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                // Centres the button under the finger, e.g. x = 500 with a 120 px icon gives left
                // 440.
                bounds.left = x - buttonWidth / 2;
                bounds.top = y - buttonHeight / 2;
                clampToScreen();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                bounds.left = x - buttonWidth / 2;
                bounds.top = y - buttonHeight / 2;
                // Moves bounds to its final resting place; the finger position is recomputed below
                // as the animation's start.
                snapToEdge();
                int disX = Math.abs(bounds.left - (x - buttonWidth / 2));
                int disY = Math.abs(bounds.top - (y - buttonHeight / 2));
                // Duration in ms is a quarter of the longer snap distance, e.g. a snap of 400 px
                // sideways and 40 px down lasts 100 ms.
                int duration = disX > disY ? disX / 4 : disY / 4;
                // Saved before animating, so the stored position is the snapped one.
                appSettings.setDragButtonPosition(bounds.left, bounds.top);
                animateTo(x - buttonWidth / 2, y - buttonHeight / 2, bounds.left, bounds.top, duration);
                // A release less than 100 ms after the press counts as a tap; the button still
                // snaps and animates in that case.
                if (System.currentTimeMillis() - lastDownTime < 100) {
                    clickListener.onTap();
                    return false;
                }
                return true;
        }
        return true;
    }

    /**
     * 当屏幕尺寸发生变化的时候，调用此方法调整位置
     */
    public void reposition() {
        screenWidth = DensityUtils.screenWidth(context);
        screenHeight = DensityUtils.screenHeight(context);
        // Clamping first brings a button that lies outside a smaller screen back inside before the
        // nearest edge is chosen.
        clampToScreen();
        snapToEdge();
        invalidate();
    }

    /**
     * 确保在屏幕范围内
     */
    public final void clampToScreen() {
        if (bounds.left < 0) {
            bounds.left = 0;
        } else if (bounds.left + buttonWidth > screenWidth) {
            bounds.left = screenWidth - buttonWidth;
        }

        if (bounds.top < 0) {
            bounds.top = 0;
        } else if (bounds.top + buttonHeight > screenHeight) {
            bounds.top = screenHeight - buttonHeight;
        }

        bounds.right = bounds.left + buttonWidth;
        bounds.bottom = bounds.top + buttonHeight;
    }

    /**
     * 自动靠边
     */
    public final void snapToEdge() {
        // A button in the top eighth is pinned to the top edge, and one whose bottom is in the
        // bottom eighth to the bottom edge; any other button goes to the nearer side.
        if (bounds.top < screenHeight / 8) { //顶部边缘
            if (bounds.left < 0) {
                bounds.left = 0;
            } else if (bounds.left + buttonWidth > screenWidth) {
                bounds.left = screenWidth - buttonWidth;
            }
            bounds.top = 0;
        } else if (bounds.bottom > (screenHeight * 7) / 8) { //底部边缘
            if (bounds.left < 0) {
                bounds.left = 0;
            } else if (bounds.left + buttonWidth > screenWidth) {
                bounds.left = screenWidth - buttonWidth;
            }
            bounds.top = screenHeight - buttonHeight;
        } else { //左右边缘
            // Compares left with where a centred button would sit: width 1080 and icon 120 give
            // 480, so left 300 snaps to 0 and left 600 snaps to 960.
            if (bounds.left < (screenWidth / 2 - buttonWidth / 2)) {
                bounds.left = 0;
            } else {
                bounds.left = screenWidth - buttonWidth;
            }
        }
        bounds.right = bounds.left + buttonWidth;
        bounds.bottom = bounds.top + buttonHeight;
    }

    public void animateTo(int fromLeft, int fromTop, int endLeft, int endTop, long duration) {
        this.startLeft = fromLeft;
        this.startTop = fromTop;
        this.targetLeft = endLeft;
        this.targetTop = endTop;

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (float) animation.getAnimatedValue();

                // Linear blend by the animated fraction: rate 0.5 from left 440 to 960 gives 700.
                int left = (int) (startLeft + (rate * (targetLeft - startLeft)));
                int top = (int) (startTop + (rate * (targetTop - startTop)));

                if (bounds == null) {
                    bounds = new Rect(left, top, left + buttonWidth, top + buttonHeight);
                }
                bounds.left = left;
                bounds.right = left + buttonWidth;
                bounds.top = top;
                bounds.bottom = top + buttonHeight;

                postInvalidate();
            }
        });
        animator.start();
    }

    /**
     * Takes an OnTapListener, so this overloads View's setOnClickListener rather than replacing
     * it; onTouchEvent calls this listener on each tap.
     */
    public void setOnClickListener(OnTapListener listener) {
        this.clickListener = listener;
    }

    public interface OnTapListener {
        void onTap();
    }
}
