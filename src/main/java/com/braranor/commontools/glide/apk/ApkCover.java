/*
 * Wraps an APK file path as a Glide model. Equality and hash use only the path, so covers for the
 * same path share cache keys, while a cover with a null path is equal only to itself.
 */
package com.braranor.commontools.glide.apk;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class ApkCover {

    public String filePath;

    public ApkCover(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) return true;
        if (obj instanceof ApkCover) {
            ApkCover other = (ApkCover) obj;
            return filePath != null && other.filePath != null && filePath.equals(other.filePath);
        } else
            return false;
    }

    @Override
    public int hashCode() {
        return filePath != null ? filePath.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return filePath != null ? filePath : super.toString();
    }
}
