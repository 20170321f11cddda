/*
 * Supplies the news configuration. JSON is read from a cache file, or from a bundled asset when
 * the cache is empty, and parsed with fastjson into a NewsModel. saveJsonFile writes new JSON to
 * the cache and copies its ad positions and version into SharedPreferences, storing any value of 0
 * or below as 0. The tab list is held in memory and parsed lazily on the first getTabsList call,
 * unless a save or setTabsList has already filled it.
 */
package com.braranor.browser.dataprovider.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.config.model.NewsModel;
import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class NewsProvider implements INewsProvider {
    public static final String NEWS_CFONFIG_NAME = "news_config";
    public static final String NEWS_JSON_FILE_NAME = "news_config.json";
    public static final String NEWS_AD_POSITION = "ad_position";
    public static final String NEWS_SOFT_AD_POSITION = "soft_ad_position";
    public static final String NEWS_CHROME_VERSION = "chrome_version";
    public final SharedPreferences.Editor mEditor;
    public final SharedPreferences mPrefs;
    public Context mContext;
    /**
     * In-memory tab cache where null means not loaded yet. Only saveJsonFile and setTabsList
     * replace it, so a later change to the file alone is not picked up.
     */
    public List<NewsModel.TabsConBean> mTabsList;

    public NewsProvider(Context context) {
        this.mContext = context;
        mPrefs = context.getSharedPreferences(NEWS_CFONFIG_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    @Override
    public int getAdPosition() {
        return mPrefs.getInt(NEWS_AD_POSITION, 0);
    }

    @Override
    public int getChromeVersion() {
        return mPrefs.getInt(NEWS_CHROME_VERSION, 0);
    }

    @Override
    public String getJsonFile() {
        String news_config_path = SdCardUtils.getNewsCachePath(mContext) + NEWS_JSON_FILE_NAME;
        String newsJson = OkFileUtils.readFile(news_config_path);
        // An empty result from the cache file, for example before any save, falls back to the
        // bundled asset of the same name.
        if (TextUtils.isEmpty(newsJson)) {
            newsJson = AssetsUtils.getStringFromAssetsFile(mContext, NEWS_JSON_FILE_NAME);
        }
        return newsJson;
    }

    @Override
    public int getSoftAdPosition() {
        return mPrefs.getInt(NEWS_SOFT_AD_POSITION, 0);
    }

    @Override
    public List<NewsModel.TabsConBean> getTabsList() {
        // Parsing happens once. After a successful parse the list is returned directly, but if
        // parsing gives a null model or null tabs, the field stays null and the next call parses
        // again.
        if (mTabsList == null) {
            String newsJson = getJsonFile();
            NewsModel newsModel = JSON.parseObject(newsJson, NewsModel.class);
            if (newsModel != null) {
                // 获取各标签对应数据
                setTabsList(newsModel.getTabsCon());
            }
        }
        return mTabsList;
    }

    @Override
    public void saveJsonFile(String newsJson) {
        //把json保存到文件
        String news_config_path = SdCardUtils.getNewsCachePath(mContext) + NEWS_JSON_FILE_NAME;
        // Non-empty JSON is parsed before the file is written, so JSON that fails to parse is not
        // cached; an empty string still overwrites the cached JSON.
        NewsModel newsModel = TextUtils.isEmpty(newsJson) ? null : JSON.parseObject(newsJson, NewsModel.class);
        OkFileUtils.writeFile(news_config_path, newsJson);

        // Stored settings and tabs change only when a non-empty string parsed into a model. An
        // empty string leaves them as they were, even though it has already been written to the
        // file.
        if (!TextUtils.isEmpty(newsJson)) {
            if (newsModel == null) {
                return;
            }
            // Each setter stores 0 for any value of 0 or below, so an ad position of -3 is saved
            // as 0.
            setAdPosition(newsModel.getAdposition());
            setSoftAdPosition(newsModel.getSoftAdPosition());
            setChromeVersion(newsModel.getChromeVersion());
            // 获取各标签对应数据
            setTabsList(newsModel.getTabsCon());
        }
    }

    @Override
    public void setAdPosition(int position) {
        // 0 is also what getAdPosition returns when nothing is stored, so a clamped value reads
        // the same as no value.
        if (position <= 0) {
            position = 0;
        }
        mEditor.putInt(NEWS_AD_POSITION, position).apply();
    }

    @Override
    public void setChromeVersion(int version) {
        if (version <= 0) {
            version = 0;
        }
        mEditor.putInt(NEWS_CHROME_VERSION, version).apply();
    }

    @Override
    public void setSoftAdPosition(int position) {
        if (position <= 0) {
            position = 0;
        }
        mEditor.putInt(NEWS_SOFT_AD_POSITION, position).apply();
    }

    @Override
    public void setTabsList(List<NewsModel.TabsConBean> list) {
        // Replaces only the in-memory list and leaves the cache file untouched, so the change
        // lasts only as long as this instance.
        this.mTabsList = list;
    }
}
