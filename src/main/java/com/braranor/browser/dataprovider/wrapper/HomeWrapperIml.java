/*
 * Serves home-page wrapper entries and the for-you config from JSON files under storage paths
 * given by SdCardUtils. A private SharedPreferences file holds a rotation index, a 16-character id
 * and the last fetch time. getCurrentWrapper and getAllWrapperList both parse the cached
 * wrapper.json. The former moves the stored index forward on each call, so repeated calls cycle
 * through the list. saveJsonFile writes the for-you file that getForYouModel reads, and a bundled
 * asset is the fallback.
 */
package com.braranor.browser.dataprovider.wrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.config.api.wrapper.ForYouModel;
import com.braranor.browser.dataprovider.config.api.wrapper.WrapperModel;
import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.UUID;

public class HomeWrapperIml implements IHomeWrapperProvider{
    public static final String FILE_NAME = "home_wrapper_v3";
    public static final String WRAPPER_UUID = "wrapper_uuid";
    public static final String WRAPPER_CURRENT_INDEX = "wrapper_index";
    public static final String WRAPPER_DATA_TIME = "wrapper_time";
    public static final String WRAPPER_LOCAL_NAME ="wrapper.json";
    public static final String FOR_YOU_NAME = "for_you.json";

    public final SharedPreferences mPrefs;
    public final SharedPreferences.Editor mEditor;
    public Context mContext;

    public HomeWrapperIml(Context context) {
        this.mContext = context;
        mPrefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        initWrapperUUID();
    }
    /**
     * Builds the id from a random UUID with its hyphens removed, keeping the first 16 of its 32
     * hex characters. It runs in the constructor, so each new instance overwrites the stored id.
     */
    private void initWrapperUUID() {
        // generate UUID
        String mUUID = UUID.randomUUID().toString();
        mUUID = mUUID.replace("-", "");
        mUUID = mUUID.substring(0, 16);
        mEditor.putString(WRAPPER_UUID, mUUID).apply();
    }

    @Override
    public WrapperModel getCurrentWrapper() {
        String wrapperJson = null;
        try {
            wrapperJson = OkFileUtils.readFile(SdCardUtils.getHomeWrapperCachePath(mContext) + WRAPPER_LOCAL_NAME);
            if (!TextUtils.isEmpty(wrapperJson)) {
                List<WrapperModel> models = JSON.parseArray(wrapperJson, WrapperModel.class);
                if (models != null && models.size() > 0) {
                    WrapperModel model;
                    int index = getWrapperIndex();
                    if (index >= models.size()) {
                        index = 0;
                    }
                    model = models.get(index);
                    updateWrapperIndex(++index);
                    return model;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<WrapperModel> getAllWrapperList() {
        String wrapperJson = null;
        try {
            wrapperJson = OkFileUtils.readFile(SdCardUtils.getHomeWrapperCachePath(mContext) + WRAPPER_LOCAL_NAME);
            if (!TextUtils.isEmpty(wrapperJson)) {
                List<WrapperModel> models = JSON.parseArray(wrapperJson, WrapperModel.class);
                if (models != null && models.size() > 0) {
                    return models;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public int getWrapperIndex() {
        return mPrefs.getInt(WRAPPER_CURRENT_INDEX, 0);
    }

    @Override
    public void updateWrapperIndex(int index) {
        mEditor.putInt(WRAPPER_CURRENT_INDEX, index).apply();
    }

    @Override
    public String getWrapperUUID() {
        return mPrefs.getString(WRAPPER_UUID, "");
    }

    @Override
    public void setFetchWrapperDataTime(long lastTimeStamp) {
        mEditor.putLong(WRAPPER_DATA_TIME, lastTimeStamp).apply();
    }

    @Override
    public long getFetchWrapperDataTime() {
        return mPrefs.getLong(WRAPPER_DATA_TIME, 0L);
    }

    @Override
    public void saveJsonFile(String jsonData) {
        OkFileUtils.writeFile(SdCardUtils.getForYouConfigPath(mContext) + FOR_YOU_NAME, jsonData);
    }

    /**
     * An empty or missing cached file falls back to the bundled for_you_config.json. Any
     * exception, including one from parsing, returns null.
     */
    @Override
    public ForYouModel getForYouModel() {
        String forYouJson = null;
        ForYouModel model = null;
        try {
            forYouJson = OkFileUtils.readFile(SdCardUtils.getForYouConfigPath(mContext) + FOR_YOU_NAME);
            if (TextUtils.isEmpty(forYouJson)) {
                forYouJson = AssetsUtils.getStringFromAssetsFile(mContext, "for_you_config.json");
            }
            model = JSON.parseObject(forYouJson, ForYouModel.class);
        } catch (Exception e) {
            return null;
        }
        return model;
    }
}
