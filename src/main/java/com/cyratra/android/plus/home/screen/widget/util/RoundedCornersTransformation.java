/*
 * Creates a new ARGB_8888 bitmap the size of the source and draws one rounded rectangle on it,
 * inset by margin on every side. The rectangle is filled from the source through a clamped
 * BitmapShader, so pixels outside it stay transparent. key() includes both parameters, so Picasso
 * caches results for different radius or margin values separately.
 */
package com.cyratra.android.plus.home.screen.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the corners of the image with the given radius, leaving the
 * given margin (in pixels) around it.
 */
public class RoundedCornersTransformation implements Transformation {

    private final int radius;
    private final int margin;

    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 100x80 source with margin 4 draws the rectangle (4,4)-(96,76). The shader has
        // no scaling, so the image is cropped by the margin rather than shrunk into it.
        new Canvas(bitmap).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source, so the
        // source must not be used after this.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
