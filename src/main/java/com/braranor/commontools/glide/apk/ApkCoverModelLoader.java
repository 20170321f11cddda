package com.braranor.commontools.glide.apk;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import d.d.a.l.f_2;
import d.d.a.l.l.n;
import d.d.a.q.d_2;

@Keep
public class ApkCoverModelLoader implements n<ApkCover, Drawable> {

	public PackageManager packageManager;

	public ApkCoverModelLoader(PackageManager pm) {
		packageManager = pm;
	}

	@Override
	public n.a<Drawable> buildLoadData(@NonNull ApkCover extModel, int width, int height, @NonNull f_2 options) {
		return new n.a<Drawable>(new d_2(extModel), new ApkCoverDataFetcher(packageManager, extModel));
	}

	@Override
	public boolean handles(@NonNull ApkCover externalResourceIcon) {
		// Accepts every ApkCover, so any failure surfaces later, in the fetcher.
		return true; // handle every ApkCover
	}

}
