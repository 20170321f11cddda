/*
 * Stores the search-area background settings in a private SharedPreferences file and manages the
 * downloaded images on disk. The icon and md5 values hold matching comma-separated lists, where
 * the file from the nth URL must hash to the nth md5. updateBitmap clears the image folder and
 * downloads every entry again as <index>homeTopBg.webp. getBackgroundBitmap picks one index at
 * random and decodes that file scaled to the screen. If that file is absent, it falls back to the
 * last file it found, or starts one download when nothing was found before. Downloads are
 * asynchronous, so a call right after updateBitmap may find no files yet.
 */
package com.braranor.browser.dataprovider.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.Md5;
import com.braranor.commontools.utils.SdCardUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.LinkedList;

public class SearchBgImpl implements ISearchBgProvider {

    public static final String FILE_NAME = "search_background";

    public static final String TOGGLE = "toggle";
    public static final String URL_KEY = "icon";
    public static final String MD5_KEY = "md5";
    public static final String LAST_FILE_PATH = "last_file_path";

    private final SharedPreferences mPrefs;
    /**
     * One editor is reused for every write, and each setter calls apply at once, which writes to
     * disk in the background.
     */
    private final SharedPreferences.Editor mEditor;

    private Context mContext;

    public SearchBgImpl(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public boolean isToggle() {
        return mPrefs.getBoolean(TOGGLE, false);
    }

    @Override
    public void setToggle(boolean toggle) {
        mEditor.putBoolean(TOGGLE, toggle).apply();
    }

    @Override
    public String getIcon() {
        return mPrefs.getString(URL_KEY, "");
    }

    @Override
    public void setIcon(String icon) {
        mEditor.putString(URL_KEY, icon).apply();
    }

    @Override
    public String getMd5() {
        return mPrefs.getString(MD5_KEY, "");
    }

    @Override
    public void setMd5(String md5) {
        mEditor.putString(MD5_KEY, md5).apply();
    }

    @Override
    public String getLastExistImagePath() {
        return mPrefs.getString(LAST_FILE_PATH, "");
    }

    @Override
    public void saveLastExistImagePath(String imagePath) {
        mEditor.putString(LAST_FILE_PATH, imagePath).apply();
    }

    @Override
    public void updateBitmap() {
        try {
            String homeTopBitmapPath = SdCardUtils.getHomeTopBitmapPath(mContext);
            // Clears the old images first, so files from an earlier, longer list cannot stay
            // behind under indexes that no longer exist.
            deleteAllFile(new File(homeTopBitmapPath));
            String mIcon = getIcon();
            String mMd5 = getMd5();
            if (!TextUtils.isEmpty(mIcon) && !TextUtils.isEmpty(mMd5)) {
                // Both values are split the same way so positions line up, and index 0 pairs the
                // first URL with the first hash.
                LinkedList<String> imgUrlList = new LinkedList<>(Arrays.asList(mIcon.split(",")));
                LinkedList<String> imgMd5List = new LinkedList<>(Arrays.asList(mMd5.split(",")));
                downloadFile(imgUrlList, imgMd5List);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadFile(LinkedList<String> bitmapList, LinkedList<String> imgMd5List) {
        try {
            if (bitmapList != null && imgMd5List != null && !bitmapList.isEmpty() && !imgMd5List.isEmpty()) {
                int i = 0;
                // Polls both lists together so each URL keeps its own hash; if the hash list is
                // shorter, poll gives null for the extra URLs.
                while (!bitmapList.isEmpty()) {
                    startDownloadFile(bitmapList.poll(), imgMd5List.poll(), i);
                    i++;
                }
            }
        } catch (Exception e) {
        }
    }

    private void deleteAllFile(File file) {
        // Children are deleted before their folder, because a directory can only be deleted once
        // it is empty.
        if (file.isDirectory()) {
            File[] fileArray = file.listFiles();
            if (fileArray != null) {
                for (int i = 0; i < fileArray.length; ++i) {
                    deleteAllFile(fileArray[i]);
                }
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    private void startDownloadFile(String url, final String picMd5, final int index) {
        // Index 2 gives 2homeTopBg.webp, and 2homeTopBgTemp.webp is used while that file
        // downloads.
        final String fileName = index + "homeTopBg" + ".webp";
        final String fileNameTemp = index + "homeTopBgTemp" + ".webp";
        final String parentFile = SdCardUtils.getHomeTopBitmapPath(mContext);
        HttpRequest.getInstance().downloadFileAsyn(url,
                parentFile,
                fileNameTemp,
                new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The download goes to the temp name, so a partial or corrupt file never
                        // replaces the final one. Only a file whose MD5 equals the expected hash
                        // is renamed into place; any other is deleted.
                        File file = new File(parentFile, fileNameTemp);
                        if (file.isFile() && file.exists()) {
                            String picMd5Temp = Md5.md5_file(file.getAbsolutePath());
                            if (!picMd5Temp.equals(picMd5)) {
                                file.delete();
                            } else {
                                File srcFile = new File(parentFile, fileName);
                                // The old file is removed first so the rename can take its name.
                                if (srcFile.exists()) {
                                    srcFile.delete();
                                }
                                file.renameTo(srcFile);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        UmeLogger.i("homeTopBg.jpg download failed because of %s, errorCode is %d", msg, errorCode);
                    }
                });

    }

    @Override
    public Bitmap getBackgroundBitmap() {
        boolean toggle = isToggle();
        // Returns null when the toggle is off or either list is empty.
        if (!toggle) {
            return null;
        }
        String mIcon = getIcon();
        String mMd5 = getMd5();
        if (TextUtils.isEmpty(mIcon) || TextUtils.isEmpty(mMd5)) {
            return null;
        }
        String[] icons = mIcon.split(",");
        // Math.random lies in [0,1), so with three URLs a draw of 0.7 gives index 2 and the file
        // 2homeTopBg.webp.
        int randomPosition = randomIndex(icons.length);
        String homeTopBitmapPath = SdCardUtils.getHomeTopBitmapPath(mContext);
        // Joins the folder path and file name directly, matching the names startDownloadFile
        // writes.
        String imagePath = homeTopBitmapPath + randomPosition + "homeTopBg" + ".webp";
        try {
            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                // Remembers this path so a later call whose random pick is missing can still show
                // an image.
                saveLastExistImagePath(imagePath);
                return getBitmap(imagePath);
            } else {
                // Falls back to the last image that was found, even if it belongs to another
                // index.
                String lastExistImagePath = getLastExistImagePath();
                if (!TextUtils.isEmpty(lastExistImagePath)) {
                    return getBitmap(lastExistImagePath);
                } else {
                    String[] md5s = mMd5.split(",");
                    // The hash list can be shorter than the URL list, so the index is checked
                    // before use. The caller gets null now and may find the file on a later call.
                    if (randomPosition >= 0 && randomPosition < md5s.length) {
                        startDownloadFile(icons[randomPosition], md5s[randomPosition], randomPosition);
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int randomIndex(int length) {
        // Returns a value from 0 to length-1, and a length of 0 gives 0.
        return (int) (Math.random() * length);
    }

    private Bitmap getBitmap(String imagePath) {
        try {

            File imgFile = new File(imagePath);
            if (imgFile.exists()) {
                FileInputStream inputStream = new FileInputStream(imgFile);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // The bounds-only pass reads the image size from the path and leaves the stream
                // opened above unread for the real decode.
                BitmapFactory.decodeFile(imagePath, options);

                // Targets the full screen width and half the screen height, which cuts memory for
                // large images.
                options.inSampleSize = calculateInSampleSize(options, DensityUtils.screenWidth(mContext), DensityUtils.screenHeight(mContext) / 2);

                options.inJustDecodeBounds = false;

                // The second pass decodes the pixels at the reduced size.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();
                return bitmap;
            }
        } catch (Exception e) {
            // Any read or decode error gives null, the same as a missing file.
            return null;
        }
        return null;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Images that already fit the target keep a sample size of 1, meaning no downscaling.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }
}
