/*
 * Fetches news categories and content pages from the remote media API, parses the JSON with
 * fastjson, and keeps per-locale file caches so the same data can be reloaded later. Each request
 * builds a query map from the shared key, the publisher id, the device UUID from NewsSettings and
 * the locale. Category responses are stamped with language and country, filtered through
 * CellTickCategoryManager, and cached as raw JSON. Content items get a formatted time and a themed
 * URL, and only the first page is cached. The loadCache methods read those files on a pool thread
 * and repeat the same decoration; content results and all cache results reach the callback through
 * HandlerUtils.postOnMainThread.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braranor.browser.homeview.news.ICategory;
import com.braranor.browser.homeview.news.INewsDataCallBack;
import com.braranor.browser.homeview.news.NewsSettings;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.OkFileUtils;
import com.braranor.commontools.utils.SdCardUtils;

import java.util.HashMap;
import java.util.List;

public class CellTickDataProvider {

    /**
     * Path segment appended to BASE_URL for the category list, and also the query key under which
     * fetchContentList sends the category ids.
     */
    public static final String CATEGORY = "category";
    public static final String BASE_URL = "https://contentapi.celltick.com/mediaApi/v1.0/";
    public static final String CONTENT = "content";
    public static final int THUMB_IMG_WIDTH = 165;// 缩略图宽度
    public static final int THUMB_IMG_HEIGHT = 120;// 缩略图高度
    public static final int THUMB_IMG_QUALITY = 70;// 缩略图质量取值1-100
    /**
     * Requested page size, sent as limit alongside offset with each content request.
     */
    public static final int LIMIT_CONTENT = 10;// 一次性请求条目
    /**
     * Sent as publisherId with KEY on every request; both are mutable statics, so a change only
     * affects requests built after it.
     */
    public static String PUBLISHID = "YOUR_PUBLISHER_ID";
    public static String KEY = "YOUR_API_KEY";

    /**
     * Overwrites the locale's category cache with the raw, unfiltered response; with language "en"
     * and country "US" the name is the news cache path followed by "_category_en_US", which is the
     * same name loadCacheCategoryData reads.
     */
    public static void cacheCategoryData(String json, String language, String country, Context context) {
        OkFileUtils.writeFile(SdCardUtils.getNewsCachePath(context) + "_category_" + language + "_" + country, json);
    }

    /**
     * Writes the JSON to the news cache path plus "_" plus key; fetchContentList passes
     * id_language_country, so category id "7" in en/US lands in "..._7_en_US", the name
     * loadCacheContentList builds.
     */
    public static void cacheContentData(String key, String contentJson, Context context) {
        OkFileUtils.writeFile(SdCardUtils.getNewsCachePath(context) + "_" + key, contentJson);
    }

    /**
     * Requests the category list for one locale. onSuccess fires only when the body is non-empty,
     * parses, and has categories; an empty body, an empty result or a parse exception ends with
     * neither callback, while a transport failure is forwarded unchanged.
     */
    public static void fetchCategoryList(final Context context, final String language, final String country, final INewsDataCallBack<CellTickCategoryData> callBack) {
        NewsSettings instance = NewsSettings.getInstance(context);

        HashMap<String, String> map = new HashMap<>();
        map.put("key", KEY);
        map.put("publisherId", PUBLISHID);
        map.put("userId", instance.getUUID());
        map.put("language", language);
        map.put("countryCode", country);

        HttpRequest.getInstance().getForString(BASE_URL + CATEGORY, map, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack != null && !TextUtils.isEmpty(json)) {
                    try {
                        CellTickCategoryData categoryData = JSON.parseObject(json, CellTickCategoryData.class);
                        if (categoryData == null || categoryData.isEmpty()) return;
                        List<CellTickCategory> categories = categoryData.getCategories();
                        // The response carries no locale, so each category is stamped with the
                        // requested language and country; fetchContentList and the content cache
                        // key later read them back from the category.
                        for (CellTickCategory category : categories) {
                            category.setLanguage(language);
                            category.setCountry(country);
                        }
                        categories = CellTickCategoryManager.filterCategories(categories);
                        categoryData.setCategories(categories);
                        // The raw json is cached rather than the filtered list, so
                        // loadCacheCategoryList has to redo the stamping and filtering after
                        // reading it.
                        cacheCategoryData(json, language, country, context);

                        callBack.onSuccess(categoryData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorString);
                }
            }
        });
    }

    /**
     * 根据category请求celltick消息列表
     *
     * @param category 分类id与标题
     * @param offset   偏移量
     * @param callBack 回调
     */
    public static void fetchContentList(final Context context, final ICategory category, final int offset, final INewsDataCallBack<CellTickContentData> callBack) {
        // Every request sends the credentials, the UUID, the locale taken from the category, the
        // thumbnail sizing and the paging values; the category parameter carries getIds(), while
        // the cache key below uses getId().
        NewsSettings instance = NewsSettings.getInstance(context);
        HashMap<String, String> map = new HashMap<>();
        map.put("key", KEY);
        map.put("publisherId", PUBLISHID);
        map.put("userId", instance.getUUID());
        map.put("language", category.getLanguage());
        map.put("countryCode", category.getCountry());
        map.put("thumbImgWidth", String.valueOf(THUMB_IMG_WIDTH));
        map.put("thumbImgHeight", String.valueOf(THUMB_IMG_HEIGHT));
        map.put("thumbImgQuality", String.valueOf(THUMB_IMG_QUALITY));
        map.put("offset", String.valueOf(offset));
        map.put("limit", String.valueOf(LIMIT_CONTENT));
        map.put(CellTickDataProvider.CATEGORY, category.getIds());

        HttpRequest.getInstance().getForString(BASE_URL + CellTickDataProvider.CONTENT, map, new StringCallback() {
            @Override
            public void onSuccess(String json) {
                // An empty body skips everything, including the finally block, so neither callback
                // fires in that case.
                if (!TextUtils.isEmpty(json)) {
                    CellTickContentData contentData = null;
                    try {
                        contentData = JSON.parseObject(json, CellTickContentData.class);
                        if (contentData != null && !contentData.isEmpty()) {
                            List<CellTickContent> content = contentData.getContent();
                            for (CellTickContent content01 : content) {
                                // Each item gets a display time derived from publishedAt and a
                                // content URL with "&theme=template3" appended, so a url ending
                                // "?id=5" becomes "?id=5&theme=template3"; loadCacheContentList
                                // repeats this because the cache holds the raw json.
                                String formatCellTickTime = TimeFormat.formatCellTickTime(context, content01.getPublishedAt());
                                content01.setPublishTime(formatCellTickTime);
                                String url = content01.getUrl();
                                url = url + "&theme=template3";
                                content01.setContentURL(url);
                            }
                            // Only the first page (offset 0) is written to the cache, so later
                            // pages never overwrite it.
                            if (offset == 0) {
                                cacheContentData(category.getId() + "_" + category.getLanguage() + "_" + category.getCountry(), json, context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success or after a caught exception. Data parsed before an
                        // exception in the decoration loop is still delivered if it is non-empty;
                        // a null or empty result becomes onFailure(-1, "no more data!") on the
                        // main thread.
                        if (contentData != null && !contentData.isEmpty()) {
                            sendSuccessMessage(callBack, contentData);
                        } else {
                            sendErrorMessage(callBack);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorString) {
                if (callBack != null) {
                    callBack.onFailure(errorCode, errorString);
                }
            }
        });
    }

    public static void printLog(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        if (json.length() <= 3072) {
            String tag = "+++++++NewsJson:" + json;
        } else {
            while (json.length() > 3072) {
                String substring = json.substring(0, 3072);
                json = json.replace(substring, "");
                String tag = "+++++DevJson:" + substring;
            }
            String tag = "+++++NewsJson:" + json;
        }
    }

    /**
     * Posts a generic failure with code -1 to the main thread; a null callback makes this a no-op.
     */
    public static void sendErrorMessage(final INewsDataCallBack<CellTickContentData> callBack) {
        if (callBack != null) {
            HandlerUtils.postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(-1, "no more data!");
                        }
                    }
            );
        }
    }

    /**
     * Delivers the parsed data on the main thread, so onSuccess handlers can touch views; a null
     * callback is ignored.
     */
    public static void sendSuccessMessage(final INewsDataCallBack<CellTickContentData> callBack, final CellTickContentData contentData) {
        if (callBack != null) {
            HandlerUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(contentData);
                }
            });
        }
    }

    /**
     * Rebuilds a category's first content page on a pool thread from the file written by
     * fetchContentList.
     */
    public static void loadCacheContentList(final Context context, final ICategory category, final INewsDataCallBack<CellTickContentData> callBack) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                CellTickContentData cellTickContentData = null;
                try {
                    String cacheFileName = category.getId() + "_" + category.getLanguage() + "_" + category.getCountry();
                    String json = loadCacheContentData(context, cacheFileName);
                    if (!TextUtils.isEmpty(json)) {
                        cellTickContentData = JSON.parseObject(json, CellTickContentData.class);
                        if (cellTickContentData != null && !cellTickContentData.isEmpty()) {
                            List<CellTickContent> content = cellTickContentData.getContent();
                            for (CellTickContent content01 : content) {
                                String formatCellTickTime = TimeFormat.formatCellTickTime(context, content01.getPublishedAt());
                                content01.setPublishTime(formatCellTickTime);
                                String url = content01.getUrl();
                                url = url + "&theme=template3";
                                content01.setContentURL(url);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Unlike the network path, a parsed but empty result is still sent as success
                    // here; failure is reported only when nothing was parsed, for example because
                    // the cache text was blank or an exception came before parsing finished.
                    if (cellTickContentData != null) {
                        sendSuccessMessage(callBack, cellTickContentData);
                    } else {
                        sendErrorMessage(callBack);
                    }
                }
            }
        });
    }

    /**
     * Cache counterpart of fetchCategoryList: reads the locale's file on a pool thread, then
     * redoes the stamping and filtering before posting to the main thread.
     */
    public static void loadCacheCategoryList(final Context context, final String language, final String country, final INewsDataCallBack<CellTickCategoryData> callBack) {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = loadCacheCategoryData(context, language, country);

                    // With a null callback or blank cache text nothing is posted at all; an empty
                    // parse result posts a failure and returns before the list is touched.
                    if (callBack != null && !TextUtils.isEmpty(json)) {
                        CellTickCategoryData categoryData = JSON.parseObject(json, CellTickCategoryData.class);
                        if (categoryData == null || categoryData.isEmpty()) {
                            HandlerUtils.postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFailure(-1, "no more data!");
                                }
                            });
                            return;
                        }
                        List<CellTickCategory> categories = categoryData.getCategories();
                        for (CellTickCategory category : categories) {
                            category.setLanguage(language);
                            category.setCountry(country);
                        }
                        categories = CellTickCategoryManager.filterCategories(categories);
                        categoryData.setCategories(categories);

                        final CellTickCategoryData data = categoryData;
                        HandlerUtils.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(data);
                            }
                        });
                    }

                } catch (final Exception e) {
                    if (callBack != null) {
                        HandlerUtils.postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(-1, "no more data!");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * cacheJson is the name suffix, not JSON: it is the id_language_country key that
     * cacheContentData writes under.
     */
    public static String loadCacheContentData(Context context, String cacheJson) {
        return OkFileUtils.readFile(SdCardUtils.getNewsCachePath(context) + "_" + cacheJson);
    }

    public static String loadCacheCategoryData(Context context, String language, String country) {
        return OkFileUtils.readFile(SdCardUtils.getNewsCachePath(context) + "_category_" + language + "_" + country);
    }


}
