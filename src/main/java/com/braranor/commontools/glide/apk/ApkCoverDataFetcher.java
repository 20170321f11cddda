/*
 * Supplies an APK file's icon to Glide: it reads the archive's package info through PackageManager
 * and reports exactly one outcome to the callback.
 */
package com.braranor.commontools.glide.apk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.data.DataFetcher;

@Keep
public class ApkCoverDataFetcher implements DataFetcher<Drawable> {

	public PackageManager packageManager;
	public ApkCover icon;

	public ApkCoverDataFetcher(PackageManager pm, ApkCover icon) {
		this.icon = icon;
		packageManager = pm;
	}

	/**
	 * Runs synchronously. Any exception or missing package info ends in onLoadFailed, because the
	 * finally block reports whichever result was reached.
	 */
	@Override
	public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super Drawable> callback) {
		Drawable drawable = null;
		try {
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(icon.filePath, 
					PackageManager.GET_ACTIVITIES);

			if (packageInfo != null) {
				final ApplicationInfo appInfo = packageInfo.applicationInfo;
			    // Pointing both source paths at the archive makes getApplicationIcon read the
			    // icon's resources from this file.
			    appInfo.sourceDir = icon.filePath;
			    appInfo.publicSourceDir = icon.filePath;

				drawable = packageManager.getApplicationIcon(appInfo);
			}
		} catch (Exception e) {
			// reported as a failure below
		} finally {
			if (drawable != null) {
			    callback.onDataReady(drawable);
			} else {
				callback.onLoadFailed(new Exception("load apkIcon failed"));
			}
		}
	}

	/**
	 * Nothing is opened or held, so cleanup and cancel have nothing to release or stop.
	 */
	@Override
	public void cleanup() {
	}

	@Override
	public void cancel() {
	}

	@NonNull
	@Override
	public Class<Drawable> getDataClass() {
		return Drawable.class;
	}

	@NonNull
	@Override
	public DataSource getDataSource() {
		// LOCAL tells Glide the data comes from the device rather than a remote source.
		return DataSource.LOCAL;
	}

}
