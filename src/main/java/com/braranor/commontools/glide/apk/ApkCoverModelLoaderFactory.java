/*
 * Builds ApkCoverModelLoader instances for Glide's registry, giving each one the package manager
 * of the context passed at construction; it keeps no other state, so teardown has nothing to
 * release.
 */
package com.braranor.commontools.glide.apk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

@Keep
public class ApkCoverModelLoaderFactory implements ModelLoaderFactory<ApkCover, Drawable> {

	public Context mContext;

	public ApkCoverModelLoaderFactory(Context context) {
		mContext = context;
	}

	@NonNull
	@Override
	public ModelLoader<ApkCover, Drawable> build(@NonNull MultiModelLoaderFactory multiFactory) {
		return new ApkCoverModelLoader(mContext.getPackageManager());
	}

	public void teardown() {
	}

}
