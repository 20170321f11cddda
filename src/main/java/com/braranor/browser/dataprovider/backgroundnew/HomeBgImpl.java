/*
 * Keeps the home page background choice in a private SharedPreferences file and picks the image
 * path to show. setHomeBgData stores the server theme list as JSON, records the joined theme
 * names, makes the first theme the selected mode, wipes the server image folder and starts a
 * download for every image. getHomeCover reads the selected mode: "LocalOwner" rotates through
 * files in the local cover folder, while a mode found in the stored names rotates through that
 * theme's downloaded images, and a missing image triggers its download. Both rotations share one
 * carousel index stored in preferences.
 */
package com.braranor.browser.dataprovider.backgroundnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.config.model.HomeBgModel;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.Md5;
import com.braranor.commontools.utils.SdCardUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class HomeBgImpl implements IHomeBgProvider {

    public static final String FILE_NAME = "home_background_image";
    public static final String LAST_IMAGE_NAME = "last_image_filename";
    public static final String ORIGIN_COVER_NAME = "origin_cover_name";
    //用户当前选定的主题
    public static final String SELECTED_COVER_MODE = "cover_mode";
    public static final String BG_ORIGIN_JSON = "bg_origin_json";
    public static final String CAROUSEL_INDEX = "carousel_index";
    public Context mContext;

    /**
     * One editor is reused by every setter; each put is followed by apply(), which writes
     * asynchronously.
     */
    public final SharedPreferences.Editor mEditor;
    public final SharedPreferences mPrefs;

    public HomeBgImpl(Context context) {
        this.mContext = context;

        mPrefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    /**
     * Deletes depth-first, with a directory's children removed before the directory itself,
     * because File.delete() cannot remove a non-empty directory. The boolean results are not
     * checked, so a failed delete goes unnoticed.
     */
    private void deleteAllFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    deleteAllFile(files[i]);
                }
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 删除背景服务器缓存文件夹里面全部文件
     */
    private void deleteAllImageFiles() {
        try {
            // Any exception from resolving the path or deleting is caught and printed, so a failed
            // wipe does not stop the caller's downloads.
            String path = SdCardUtils.getHomeCoverServerPath(mContext);
            File pathFile = new File(path);
            deleteAllFile(pathFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载该专题底下所有文件
     */
    private void downloadImageFiles(String model_name, LinkedList<String> images, LinkedList<String> md5s) {
        // Images and md5s are polled in step, so the n-th image is checked against the n-th hash.
        // The index numbers the saved files: theme "Sea" with two URLs gives Sea_0homeTopBg.webp
        // and Sea_1homeTopBg.webp. Both lists are emptied by this loop.
        if (isImageEmpty(images) || isMd5sEmpty(md5s)) {
            return;
        }
        int index = 0;
        while (!images.isEmpty()) {
            String image = images.poll();
            String md5 = md5s.poll();
            startDownload(model_name, image, md5, index);
            index++;
        }
    }

    @Override
    public String getHomeCover() {
        // Returns "" when the mode matches nothing or anything throws. The helpers can also return
        // null when there is no file or theme, or "" while a download is pending.
        String backGroundPath = "";
        try {
            String currentCoverMode = getCoverSelectedMode();
            String originCoverName = getCoverName();
            if ("LocalOwner".equals(currentCoverMode)) {
                backGroundPath = getLocalOwnerBitmap();
            } else if (!TextUtils.isEmpty(originCoverName) && !TextUtils.isEmpty(currentCoverMode) && originCoverName.contains(currentCoverMode)) {
                backGroundPath = getServerBitmap(currentCoverMode);
            }
        } catch (Exception e) {
        }
        return backGroundPath;
    }

    /**
     * Returns the file at the stored carousel index, using whatever order listFiles gives, and
     * falls back to 0 when the index is out of range. It then stores index+1 so the next call
     * shows the following file: with 3 files and a stored 3, it shows file 0 and stores 1. Returns
     * null when the folder is empty or cannot be listed.
     */
    private String getLocalOwnerBitmap() {
        String coverPath = SdCardUtils.getHomeCoverLocalPath(mContext);
        File pathFile = new File(coverPath);
        File[] covers = pathFile.listFiles();
        if (covers != null && covers.length > 0) {
            int index = getCoverCarouselIndex();
            index = (index >= 0 && index < covers.length) ? index : 0;
            setCoverCarouselIndex(index + 1);
            return covers[index].getAbsolutePath();
        }
        return null;
    }

    /**
     * Finds the theme whose name equals the mode in the stored JSON, then picks an image by the
     * same carousel rule as the local folder. If that image's file is present, it is recorded as
     * the last server image and its path is returned. Otherwise its download starts and "" is
     * returned. Null means there is no stored JSON or no matching theme with images.
     */
    private String getServerBitmap(String currentCoverMode) {
        try {
            String bgOriginJsonData = getBgOriginJsonData();
            if (TextUtils.isEmpty(bgOriginJsonData)) {
                return null;
            }
            List<HomeBgModel.ListBean> list = JSON.parseArray(bgOriginJsonData, HomeBgModel.ListBean.class);
            HomeBgModel.ListBean bean = null;
            for (HomeBgModel.ListBean listBean : list) {
                if (currentCoverMode.equals(listBean.getName())) {
                    bean = listBean;
                    break;
                }
            }
            if (bean != null && bean.getImages() != null && bean.getImages().size() > 0) {
                int index = getCoverCarouselIndex();
                List<String> images = bean.getImages();
                index = (index >= 0 && index < images.size()) ? index : 0;
                setCoverCarouselIndex(index + 1);
                String path = SdCardUtils.getHomeCoverServerPath(mContext);
                // This name must match normalFileName in startDownload, which is where a verified
                // download is placed.
                String imageFileName = bean.getName() + "_" + index + "homeTopBg.webp";
                File file = new File(path, imageFileName);
                if (file.isFile() && file.exists()) {
                    setLastServerImageName(file.getAbsolutePath());
                    return file.getAbsolutePath();
                } else {
                    startDownload(bean.getName(), bean.getImages().get(index), bean.getMd5s().get(index), index);
                    return "";
                }
            }
        } catch (Exception e) {
            return "";
        }
        return null;
    }

    private boolean isMd5sEmpty(LinkedList<String> md5s) {
        return md5s == null || md5s.size() <= 0;
    }

    private boolean isImageEmpty(LinkedList<String> images) {
        return images == null || images.size() <= 0;
    }

    /**
     * Downloads under a temporary name and renames to the final name only after the file's MD5
     * equals the expected hash; a file that fails the check is deleted. An existing final file is
     * deleted before the rename. The callback runs after this method returns, so callers cannot
     * wait on the result.
     */
    private void startDownload(final String modelName, final String url, final String imageMd5, final int index) {
        //校验通过后使用的正式文件名
        final String normalFileName = modelName + "_" + index + "homeTopBg.webp";
        //下载文件使用临时文件，以免下载不完全
        final String fileName = modelName + "_" + index + "homeTopBgTemp.webp";
        final String filePath = SdCardUtils.getHomeCoverServerPath(mContext);
        HttpRequest.getInstance().downloadFileAsyn(url, filePath,
                fileName, new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            File tempFile = new File(filePath, fileName);
                            if (tempFile.isFile() && tempFile.exists()) {
                                if (Md5.md5_file(tempFile.getAbsolutePath()).equals(imageMd5)) {
                                    //临时文件下载完成之后就去校验并重命名为正式文件
                                    File normalFile = new File(filePath, normalFileName);
                                    if (normalFile.exists()) {
                                        normalFile.delete();
                                    }
                                    tempFile.renameTo(normalFile);
                                    setLastServerImageName(normalFile.getAbsolutePath());
                                } else {
                                    tempFile.delete();
                                }
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String response) {
                        // Failures are only logged; the file stays missing, and getServerBitmap
                        // starts the download again the next time that index is chosen.
                        UmeLogger.i("homeTopBg.jpg download failed because of %s, errorCode is %d",
                                response, errorCode);
                    }

                });
    }

    @Override
    public String getLastServerImageName() {
        return mPrefs.getString(LAST_IMAGE_NAME, "");
    }

    @Override
    public void setLastServerImageName(String imageName) {
        mEditor.putString(LAST_IMAGE_NAME, imageName).apply();
    }

    @Override
    public String getCoverName() {
        return mPrefs.getString(ORIGIN_COVER_NAME, "");
    }

    @Override
    public void setCoverName(String coverName) {
        mEditor.putString(ORIGIN_COVER_NAME, coverName).apply();
    }

    @Override
    public String getCoverSelectedMode() {
        // Defaults to "UnKnow" when never set; setHomeBgData overwrites it with the first theme
        // name or an empty string.
        return mPrefs.getString(SELECTED_COVER_MODE, "UnKnow");
    }

    @Override
    public void setCoverSelectedMode(String mode) {
        mEditor.putString(SELECTED_COVER_MODE, mode).apply();
    }

    @Override
    public String getBgOriginJsonData() {
        return mPrefs.getString(BG_ORIGIN_JSON, "");
    }

    @Override
    public int getCoverCarouselIndex() {
        // Defaults to 0. The stored value can exceed the image count because readers store
        // index+1, and they clamp an out-of-range value back to 0.
        return mPrefs.getInt(CAROUSEL_INDEX, 0);
    }

    @Override
    public void setCoverCarouselIndex(int index) {
        mEditor.putInt(CAROUSEL_INDEX, index).apply();
    }

    /**
     * Saves the list as JSON along with the joined theme names, so themes "Sea" and "Sky" give
     * "SeaSky". It clears the server folder before downloading, so files from an older list are
     * dropped. Each theme's lists are copied into new LinkedLists because downloadImageFiles
     * empties what it receives. A null or empty list clears the folder and the cover name.
     * Exceptions, such as a theme with a null images list, are swallowed.
     */
    private void saveOriginData(List<HomeBgModel.ListBean> data) {
        try {
            if (data != null && data.size() > 0) {
                String result = JSON.toJSONString(data);
                mEditor.putString(BG_ORIGIN_JSON, result).apply();
                StringBuilder builder = new StringBuilder();
                for (HomeBgModel.ListBean datum : data) {
                    builder.append(datum.getName());
                }
                setCoverName(builder.toString());
                //清空所有已下载的背景图片
                deleteAllImageFiles();
                //下载每个主题的全部图片
                for (HomeBgModel.ListBean datum : data) {
                    String name = datum.getName();
                    LinkedList<String> images = new LinkedList<>(datum.getImages());
                    LinkedList<String> md5s = new LinkedList<>(datum.getMd5s());
                    downloadImageFiles(name, images, md5s);
                }
            } else {
                deleteAllImageFiles();
                mEditor.putString(BG_ORIGIN_JSON, "");
                setCoverName("");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setHomeBgData(List<HomeBgModel.ListBean> data) {
        // The first theme becomes the selected mode before saving, so getHomeCover shows it once
        // its images arrive. An empty list sets the mode to "", which makes getHomeCover return
        // "".
        if (data != null && data.size() > 0) {
            setCoverSelectedMode(data.get(0).getName());
            saveOriginData(data);
        } else {
            setCoverSelectedMode("");
            saveOriginData(null);
        }
    }
}
