/*
 * Horizontal progress bar drawn as a filled rectangle whose width is progress as a fraction of
 * maxProgress. Colors, text size and border width are read from styled attributes at construction.
 * onMeasure sizes the view and then calls initPaints, which creates the paints and picks the fill
 * color, so onDraw relies on a measure pass having run first. setProgress clamps at maxProgress
 * and calls onProgressComplete, which marks the bar finished and stopped and switches the fill to
 * stopColor. setStop blocks or allows updates, and starts a thread on this Runnable when allowing
 * them.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds2;
import com.braranor.browser.northamerica.R;

public class FlikerProgressBar extends View implements Runnable {


    public Context context;
    /**
     * setProgress clamps this to at most maxProgress; no lower bound is applied.
     */
    public float progress;
    public float maxProgress = 100;
    //进度文字大小
    public int textSize;
    //进度条的到达颜色
    public int loadingColor;
    //loading或者没开始下载的颜色
    public int currentColor;
    //下载完成后的颜色
    public int stopColor;
    public Paint borderPaint,fillPaint,textPaint;
    //进度条外层边框的宽度
    public int borderWidth;




    /**
     * finished is set only on reaching maxProgress. While stopped is true, setProgress drops every
     * update; setStop(false) clears it again.
     */
    public boolean finished;
    public boolean stopped;

    PorterDuffXfermode xMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);


    public Bitmap flickerBitmap;

    public Thread animThread;

    /**
     * This height is used when the parent offers an AT_MOST height, and dpToPx converts it to
     * pixels.
     */
    public int defaultHeightDp = 35;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }


    /**
     * Reads the FlikerProgressBar styleable. The finally block recycles the TypedArray even if a
     * lookup throws.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FlikerProgressBar);
        try {
            // getDimension returns pixels. The fallback of 12 is taken as raw pixels and is not
            // scaled by density.
            textSize = (int) typedArray.getDimension(R.styleable.FlikerProgressBar_textSize,12);
            loadingColor = typedArray.getColor(R.styleable.FlikerProgressBar_loadingColor, Color.parseColor("#05000000"));
            stopColor = typedArray.getColor(R.styleable.FlikerProgressBar_stopColor, Color.parseColor("#ff9800"));
            stopColor = typedArray.getColor(R.styleable.FlikerProgressBar_stopColor, ContextCompat.getColor(context, android.R.color.transparent));
            typedArray.getDimension(R.styleable.FlikerProgressBar_radius, 0);
            borderWidth = (int) typedArray.getDimension(R.styleable.FlikerProgressBar_borderWidth,0);
        } finally {
            typedArray.recycle();
        }
    }


    /**
     * 初始化画笔
     * */
    public final void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        Rect bounds = new Rect();
        final RectF rectF = new RectF(borderWidth, borderWidth, getMeasuredWidth() - borderWidth,  getMeasuredHeight() - borderWidth);
        if (stopped) {
            currentColor = loadingColor;
        }else {
            currentColor = loadingColor;
        }
        // The bitmap is decoded again on every measure pass, because onMeasure calls this method
        // each time.
        flickerBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds2.flicker_bg);
        flickerBitmap.getWidth();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    public final void drawProgress(Canvas canvas) {
        fillPaint.setColor(currentColor);
        // Filled width is progress / maxProgress × measured width. For example, 40 of 100 on a
        // 500px view fills 200px, and the rectangle always spans the full height.
        final RectF rectF = new RectF(0, 0, progress / maxProgress * getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRect(rectF, fillPaint);
    }

    /**
     * 处理尺寸适应wrap_content问题
     * */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY and UNSPECIFIED keep the offered height. AT_MOST replaces it with the default
        // height whatever the offered maximum is; for example, 35dp at density 2.0 gives 70px.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                heightSize = dpToPx(defaultHeightDp);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                heightSize = 0;
                break;
        }

        // Width always takes the spec's size, whatever its mode.
        setMeasuredDimension(widthSize, heightSize);

        initPaints();
    }

    public void setNightMode(boolean nightMode) {
        // This only stores the color. It takes effect when initPaints or setStop next assigns
        // currentColor.
        loadingColor = ContextCompat.getColor(context, nightMode ? ColorRes.white_05ffffff : ColorRes.black_05000000);
    }

    public void setProgress(float progress) {
        // While stopped, updates are dropped entirely, including the redraw.
        if (!stopped) {
            // Any value at or above maxProgress, such as 120 of 100, is stored as 100 and triggers
            // completion.
            if (progress < maxProgress) {
                this.progress = progress;
            }else {
                this.progress = maxProgress;
                onProgressComplete();
            }
            invalidate();
        }
    }

    public void onProgressComplete() {
        this.finished = true;
        this.stopped = true;
        currentColor = stopColor;
        // Interrupts the thread started by setStop(false), if there is one.
        if (animThread != null) {
            animThread.interrupt();
        }
        invalidate();
    }

    public void setStop(boolean stop) {
        this.stopped = stop;
        if (stopped) {
            currentColor = loadingColor;
            if (animThread != null) {
                animThread.interrupt();
            }
        }else {
            currentColor = loadingColor;
            // Each resume creates and starts a new thread. An earlier thread is only interrupted
            // by a stop or by completion.
            animThread = new Thread(this);
            animThread.start();
        }
        invalidate();
    }


    public final int dpToPx(int dp) {
        // The result is truncated toward zero; for example, 35dp at density 2.75 gives 96px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void run() {
    }

    private String getProgressText() {
        return finished ? "下载完成" : (!stopped ? "下载中"+ progress+"%" : "继续");
    }


}
