/*
 * Darkens the whole layout with a translucent mask and cuts a transparent shape out of it for each
 * view in highlightViews. Each shape is drawn by the Highlight stored as that view's tag. The mask
 * is drawn once into cachedMask by getMaskBitmap and reused on later onDraw calls. onSizeChanged
 * recycles the mask so the next draw rebuilds it at the new size.
 */
package com.braranor.browser.mini.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.browser.core.mini.ui.guide.Highlight;

import java.util.ArrayList;
import java.util.List;

public class GuideView extends ConstraintLayout {
    public Paint maskPaint;
    public Bitmap cachedMask = null;
    public List<View> highlightViews = new ArrayList<>();
    public int maskColor;
    public PorterDuffXfermode clearMode;

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cachedMask = null;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskColor = Color.parseColor("#99000000");
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        // ViewGroups skip onDraw by default; this turns drawing back on so the mask gets painted.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public final Bitmap getMaskBitmap() {
        if (cachedMask == null || cachedMask.isRecycled()) {
            // 创建遮罩层bitmap
            cachedMask  = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawMask(new Canvas(cachedMask));
        }
        return cachedMask;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero sizes are skipped because Bitmap.createBitmap throws for a zero width or height.
        if (getWidth() == 0 || getHeight() == 0) return;

        try {
            // 绘制遮罩层
            canvas.drawBitmap(getMaskBitmap(), 0, 0, maskPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // 如果view的大小发生改变,重新创建遮罩层bitmap
        if(w != oldW || h != oldH) {
            // 销毁遮罩层bitmap
            if (cachedMask != null) {
                cachedMask.recycle();
            }
            cachedMask = null;
        }
    }

    public final void drawMask(Canvas canvas) {
        // 设置绘制模式
        maskPaint.setXfermode(null);
        // 遮罩层颜色
        maskPaint.setColor(maskColor);
        //绘制遮罩
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);

        // 挖空
        maskPaint.setColor(Color.WHITE);
        // With source alpha 0, SRC_OUT gives alpha Sa*(1-Da) = 0, so every pixel a highlight draws
        // becomes fully transparent.
        maskPaint.setAlpha(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0 : 255);
        maskPaint.setXfermode(clearMode);
        //绘制透明区域
        for (View child : highlightViews) {
            // The tag of each highlighted view must be a Highlight.
            Highlight highlight = (Highlight) child.getTag();
            highlight.draw(canvas, child, maskPaint);
        }

        //复位画笔
        maskPaint.setAlpha(255);
        // The same paint then draws the cached bitmap in onDraw, so alpha and mode are reset here.
        maskPaint.setXfermode(null);
    }
}
