package com.braranor.commontools.glide.apk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

/**
 * Registers {@link ApkCoverModelLoaderFactory} so Glide loads an {@link ApkCover} as the icon of
 * its APK file. Declared in the manifest, where Glide finds it on first use.
 */
public class ApkCoverGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Prepending puts this loader ahead of any others registered for ApkCover. The application
        // context keeps the factory from holding an activity.
        registry.prepend(ApkCover.class, Drawable.class, new ApkCoverModelLoaderFactory(context.getApplicationContext()));
    }
}
