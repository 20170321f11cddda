package com.braranor.commontools.glide.apk;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import d.d.a.l.l.n;
import d.d.a.l.l.o;
import d.d.a.l.l.r;

@Keep
public class ApkCoverModelLoaderFactory implements o<ApkCover, Drawable> {

	public Context mContext;

	public ApkCoverModelLoaderFactory(Context context) {
		mContext = context;
	}

	@NonNull
	@Override
	public n<ApkCover, Drawable> build(@NonNull r multiFactory) {
		// Each loader gets the package manager of the stored context; nothing is cached between
		// builds.
		return new ApkCoverModelLoader(mContext.getPackageManager());
	}

	public void teardown() {
	}

}
