package app.imagecache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.LruCache;

import beltara.sdk.BackendApi;
import app.network.RequestManager;
import d.p.a.util.Logger;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Two-level bitmap cache: an in-memory LRU bounded by total bitmap bytes, backed by a disk cache
 * that opens in the background. Disk access always holds lock.
 */
public class ImageCache {

    public static final String TAG = "e";

    public LruCache<String, Bitmap> memoryCache;

    public DiskLruCache diskCache;
    public final Object lock = new Object();
    /**
     * Starts true so disk reads return null until OpenDiskCacheTask finishes. The task clears it
     * even when opening fails.
     */
    public boolean diskCacheLoading = true;

    public ImageCache(Context context) {

        // With a null context both caches stay null, and every read below returns null and every
        // write does nothing.
        if (context == null) {
            return;
        }
        try {
            int maxMemory = CacheConfig.getMaxSize();
            // sizeOf counts bytes, so the CacheConfig limit is a byte budget. For example, 4194304
            // holds four 1 MB bitmaps.
            memoryCache = new LruCache<String, Bitmap>(maxMemory) {
                @Override
                public int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            File diskCacheFile = getDiskCacheFile(context);
            // Runs off the calling thread; lookups made before it finishes miss the disk cache.
            new OpenDiskCacheTask().execute(diskCacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get bitmap from Network or Cache
     */
    public Bitmap getBitmap(Context context, String url, int timeout) {

        // Any failure, including an interrupted or failed fetch, is logged and reported, and gives
        // null.
        try {
            Bitmap bitmap = loadBitmap(url);
            if (bitmap == null){
                // Blocks the caller until the pool task completes.
                bitmap = fetchBitmap(context, url, timeout);
                if (bitmap != null) {
                    putBitmap(url, bitmap);
                }
            }
            return bitmap;
        } catch (Throwable t) {
            Logger.warn(TAG, "Failed to get bitmap from url. Url: " + url + "][" + t.getMessage() + "]");
            BackendApi.reportCrash(t.getMessage());
            return null;
        }
    }

    /**
     * Load Bitmap from memory or disk.
     */
    public final Bitmap loadBitmap(String key) {

        if (memoryCache == null) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        // we couldn't find the bitmap in memory cache
        // lets load it from disk cache now.
        Bitmap bitmapFromDisk = getFromDisk(key);
        if (bitmapFromDisk != null) {
            // add to memory cache
            putInMemory(key, bitmapFromDisk);
            return bitmapFromDisk;
        } else {
            return null;
        }
    }

    /**
     * Get from Memory
     */
    public final Bitmap getFromMemory(String key) {

        if (memoryCache != null) {
            return memoryCache.get(key);
        }
        return null;
    }

    /**
     * Get from Disk.
     */
    public final Bitmap getFromDisk(String key) {

        synchronized (lock) {
            Bitmap bitmap = null;
            if (this.diskCacheLoading) {
                // if disk cache is being loaded return null
                return null;
            }
            if (this.diskCache != null && this.diskCache.containsKey(key)) {
                bitmap = this.diskCache.read(key);
            }
            return bitmap;
        }
    }

    /**
     * Fetch bitmap with a BitmapFetchTask on the request pool.
     */
    public final Bitmap fetchBitmap(Context context, String url, int width) throws InterruptedException, ExecutionException {

        BitmapFetchTask fetchTask = new BitmapFetchTask(context, url, width);
        return RequestManager.getInstance().submit(fetchTask).get();
    }

    /**
     * Put Bitmap to memory and disk.
     */
    public final void putBitmap(String key, Bitmap bitmap) {

        // Existing entries are never replaced in either cache, so a newer bitmap for the same key
        // is dropped.
        if (getFromMemory(key) == null) {   //If entry is not already reside in memory, add it the memory.
            if (memoryCache != null) {
                memoryCache.put(key, bitmap);
            }
        }
        synchronized (lock) {
            if (this.diskCache != null && !diskCache.containsKey(key)) {
                this.diskCache.put(key, bitmap);
            }
        }
    }

    /**
     * add bitmap to the memory cache
     *
     * @param key    will be used to uniquely identify the object to be cached
     * @param bitmap to be cached
     */
    public final void putInMemory(String key, Bitmap bitmap) {

        if (memoryCache != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public static File getDiskCacheFile(Context context) {

        String cachePath;
        // Falls back to internal storage only when removable external storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            // removable external storage is not mounted:
            // internal cache directory
            cachePath = context.getCacheDir().getPath();
        } else {
            // external cache directory if available, otherwise internal
            cachePath = getCacheDirPath(context);
        }

        return new File(cachePath + File.separator + "sdk.imageloader.disk.cache");
    }

    public static String getCacheDirPath(Context context) {

        // getExternalCacheDir returns null when external storage is unavailable.
        if (context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }

    /**
     * Opens the disk cache in the background and marks loading as finished.
     */
    @SuppressLint("StaticFieldLeak")
    public class OpenDiskCacheTask extends AsyncTask<File, Void, Void> {

        @Override
        public Void doInBackground(File... params) {

            // Holding lock while opening makes getFromDisk and putBitmap callers wait until the
            // open completes.
            synchronized (lock) {
                File file = params[0];
                try {
                    diskCache = new DiskLruCache(file);
                } catch (Exception e) {
                    Logger.info(TAG, "Unable to create new disk cache. ", e);
                    BackendApi.reportCrash(e.getMessage());
                }
                // Cleared on failure too, so reads then see a null diskCache and return null
                // instead of staying in the loading state.
                diskCacheLoading = false;

                lock.notifyAll();
            }
            return null;
        }
    }
}
