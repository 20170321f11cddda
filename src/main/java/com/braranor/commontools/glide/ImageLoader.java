/*
 * Wraps Glide so callers can load an image into an ImageView from a string path, a File, a byte
 * array, a resource id or an ApkCover, and can also read a bitmap straight from the app's assets.
 * Each load method checks its inputs, builds one Glide request that caches both original and
 * transformed data on disk, and hands the view to Glide, which fills it asynchronously. The
 * rounded variants apply center-crop before corner rounding.
 */
package com.braranor.commontools.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braranor.commontools.glide.apk.ApkCover;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载封装类，使用Glide封装
 */
public class ImageLoader {

    /**
     * Callback for loadAsBitmap, so callers get the decoded bitmap without depending on Glide's
     * own target types.
     */
    public abstract static class SimpleTarget {
        public abstract void onResourceReady(Bitmap bitmap);
    }

    /**
     * Returns null for an empty name or any open or decode failure. Everything after the first dot
     * is replaced with .png and the whole path is lowercased, so assetsPath "Icons" with
     * "Logo.a.JPG" opens "icons/logo.png".
     */
    public static Bitmap getBitmapFromAsset(Context context, String assetsPath, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        InputStream inputStream = null;
        Bitmap bmp = null;

        String imageName;
        if (fileName.contains(".")) {
            String[] array = fileName.split("\\.");
            imageName = array[0] + ".png";
        } else {
            imageName = fileName + ".png";
        }

        try {
            String path;
            if (TextUtils.isEmpty(assetsPath)) {
                path = imageName;
            } else {
                path = assetsPath + "/" + imageName;
            }

            // Lowercasing covers the directory as well, so assets stored under mixed-case names
            // are not found.
            path = path.toLowerCase();
            inputStream = context.getApplicationContext().getResources().getAssets().open(path);
            bmp = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
            bmp = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        return bmp;
    }

    /**
     * Existence is checked by fully decoding the bitmap, so a file that is present but cannot be
     * decoded reports false, and each call pays for a full decode.
     */
    public static boolean isPictureExist(Context context, String assetsPath, String fileName) {
        boolean exist = false;
        try {
            Bitmap bitmap = getBitmapFromAsset(context, assetsPath, fileName);
            if (bitmap != null) {
                exist = true;
            }
        } catch (Exception e) {

        }
        return exist;
    }

    /**
     * The callback runs only on success; a failed load calls nothing, and a null simpleTarget
     * still runs the load but drops the result.
     */
    public static void loadAsBitmap(Context context, String url, final SimpleTarget simpleTarget) {
        Glide.with(context).asBitmap().load(url).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (simpleTarget != null) {
                    simpleTarget.onResourceReady(bitmap);
                }
            }
        });
    }

    /**
     * 加载图片
     *
     * @param context
     * @param path
     * @param placeHolderId
     * @param imageView
     */
    public static void loadImage(Context context, String path, @DrawableRes int placeHolderId, ImageView imageView) {
        // An empty path or a null view skips the request, so the view keeps its old content and
        // does not show the placeholder.
        if (!TextUtils.isEmpty(path) && imageView != null) {
            Glide.with(context).load(path).centerCrop().dontAnimate().placeholder(placeHolderId).diskCacheStrategy
                    (DiskCacheStrategy.ALL).into
                    (imageView);
        }
    }

    public static void loadImageFromFile(Context context, File file, @DrawableRes int placeHolderId,
                                         ImageView imageView) {
        // A file that does not exist is treated like a null one: no request is made and no
        // placeholder is shown.
        if (file != null && file.exists() && imageView != null) {
            Glide.with(context).load(file).dontAnimate().placeholder
                    (placeHolderId).transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    /**
     * Load round image.
     *
     * @param context
     * @param path
     * @param imageView
     * @param roundRadius corner radius
     */
    public static void loadRoundImage(Context context, String path, ImageView imageView, int roundRadius) {
        if (!TextUtils.isEmpty(path) && imageView != null) {
            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image;
            // in the other order the crop would remove the rounding. roundRadius is in pixels.
            RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(roundRadius));
            Glide.with(context).load(path).apply(requestOptions).dontAnimate().diskCacheStrategy
                    (DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }

    /**
     * 使用byte加载图片
     *
     * @param context
     * @param path
     * @param imageView
     * @param defaultDrawable
     */
    public static void loadImage(Context context, ImageView imageView, byte[] path, Drawable defaultDrawable) {
        // Only null is rejected here; an empty array is still passed to Glide.
        if (imageView == null || path == null) {
            return;
        }
        Glide.with(context).load(path).centerCrop().dontAnimate()
                .placeholder(defaultDrawable).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String path, int defaultDrawable, int radius) {
        // Only a null path is rejected, so an empty string still reaches Glide, unlike in
        // loadRoundImage.
        if (imageView == null || path == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
        Glide.with(context).load(path).apply(requestOptions).dontAnimate().placeholder(defaultDrawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, int res) {
        if (imageView == null) {
            return;
        }
        Glide.with(context).load(res).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * This works only when Glide has a model loader registered for ApkCover, such as the one
     * ApkCoverModelLoaderFactory builds.
     */
    public static void loadImage(Context context, ImageView imageView, ApkCover path, int defaultDrawable, int radius) {
        if (imageView == null || path == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius));
        Glide.with(context).load(path).placeholder(defaultDrawable).apply
                (requestOptions).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

}
