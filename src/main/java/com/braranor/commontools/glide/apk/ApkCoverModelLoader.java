/*
 * Tells Glide how to turn an ApkCover into a Drawable: each request is keyed by the ApkCover
 * itself and served by a new ApkCoverDataFetcher that shares this loader's PackageManager.
 */
package com.braranor.commontools.glide.apk;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

@Keep
public class ApkCoverModelLoader implements ModelLoader<ApkCover, Drawable> {

	public PackageManager packageManager;

	public ApkCoverModelLoader(PackageManager pm) {
		packageManager = pm;
	}

	@Override
	public ModelLoader.LoadData<Drawable> buildLoadData(@NonNull ApkCover extModel, int width, int height, @NonNull Options options) {
		// Width and height are ignored, so the icon is fetched without regard to the target size.
		return new ModelLoader.LoadData<Drawable>(new ObjectKey(extModel), new ApkCoverDataFetcher(packageManager, extModel));
	}

	@Override
	public boolean handles(@NonNull ApkCover externalResourceIcon) {
		return true; // handle every ApkCover
	}

}
