/*
 * Loads and saves two home-screen JSON configs, one for tools and one for top sites. Each getter
 * reads a cached file from a directory given by SdCardUtils. If that read gives null or an empty
 * string, it falls back to the bundled asset with the same name, then parses the text with
 * fastjson. The save methods overwrite the cached files, so a later get returns the saved JSON
 * instead of the asset.
 */
package com.braranor.browser.dataprovider.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.config.api.tools.HomeTopsitesModel;
import com.braranor.browser.dataprovider.config.api.tools.ToolsModel;
import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

import com.alibaba.fastjson.JSON;

public class HomeToolsProviderIml implements IHomeToolsProvider {
    public static final String FILE_NAME = "home_tools_config";

    public static final String TOOLS_JSON_NAME = "home_tools_config.json";

    public static final String TOPSITES_JSON_NAME = "home_topsites_config.json";

    public SharedPreferences mPrefs;

    public SharedPreferences.Editor mEditor;

    public Context mContext;

    public HomeToolsProviderIml(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public ToolsModel getToolsModel() {
        try {
            String filePath = SdCardUtils.getHomeToolsConfigPath(mContext);
            // The directory and file name are joined by plain concatenation, so the directory path
            // must already end with a separator.
            filePath = filePath + TOOLS_JSON_NAME;
            String json = OkFileUtils.readFile(filePath);
            if (TextUtils.isEmpty(json)) {
                json = AssetsUtils.getStringFromAssetsFile(mContext, TOOLS_JSON_NAME);
            }
            // Any exception thrown while reading the file, loading the asset or parsing makes the
            // method return null, so callers must handle a null model.
            return JSON.parseObject(json, ToolsModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public HomeTopsitesModel getHomeTopsitesModel() {
        try {
            String filePath = SdCardUtils.getHomeTopsitesConfigPath(mContext);
            filePath = filePath + TOPSITES_JSON_NAME;
            String json = OkFileUtils.readFile(filePath);
            if (TextUtils.isEmpty(json)) {
                json = AssetsUtils.getStringFromAssetsFile(mContext, TOPSITES_JSON_NAME);
            }
            return JSON.parseObject(json, HomeTopsitesModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void saveJsonFile(String json) {
        String filePath = SdCardUtils.getHomeToolsConfigPath(mContext);
        filePath = filePath + TOOLS_JSON_NAME;
        // The text is written without any check. Saving an empty string makes the next
        // getToolsModel fall back to the asset, because that fallback only depends on the content
        // being empty.
        OkFileUtils.writeFile(filePath, json);
    }

    @Override
    public void saveHomeTopsitesJsonFile(String json) {
        String filePath = SdCardUtils.getHomeTopsitesConfigPath(mContext);
        filePath = filePath + TOPSITES_JSON_NAME;
        // getHomeTopsitesModel reads this same path, so what is saved here replaces the bundled
        // asset on later loads.
        OkFileUtils.writeFile(filePath, json);
    }
}
