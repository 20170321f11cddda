/*
 * Implements the site-shortcut contract on the app database from DataProvider, and keeps the
 * fixed-entry count in a private SharedPreferences file. Most calls pass straight through to the
 * database service. getAllWebsite holds the logic. It returns the stored rows for a group. When
 * group "0" has no rows, it seeds the table from OperatorDataManager's site data or else from a
 * bundled asset JSON chosen by operator id, and stores that source's fixed count. Entries with the
 * add-shortcut placeholder URL are filtered out of what callers get back.
 */
package com.braranor.browser.dataprovider.websites;

import android.content.Context;
import android.content.SharedPreferences;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.model.WebSiteModel;
import com.braranor.browser.dataprovider.database.AppDatabaseService;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.browser.dataprovider.operator.OperatorDataManager;
import com.braranor.browser.dataprovider.operator.bean.OperatorConfigBean;
import com.braranor.commontools.identity.Identity;
import com.braranor.commontools.utils.AssetsUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebsiteProviderImpl implements IWebsiteProvider{
    public final SharedPreferences mPrefs;
    public static final String WEBSITE_NAME = "website_config";
    public static final String WEBSITE_FIXED_COUNT = "fixed_count";
    public Context mContext;
    public static final String ZTE_INTERNATIONAL = "ZTE_international";
    /**
     * One editor, created in the constructor, is reused for every write to the fixed count, and
     * each write ends in apply().
     */
    public final SharedPreferences.Editor mEditor;
    public WebsiteProviderImpl(Context context) {
        this.mContext = context;
        mPrefs = mContext.getSharedPreferences(WEBSITE_NAME, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }
    /**
     * Maps the operator id from Identity to a bundled asset path. Mexico_Telcel gets its own file,
     * and ZTE_international gets another only when Identity reports a Mexican MCC. Every other
     * case uses top_sites.json.
     */
    private String getOperatorLocalFile() {
        Identity identity = Identity.getInstance(mContext);
        String oper = identity.getOper();
        String localFile;
        if ("Mexico_Telcel".equals(oper)) {
            localFile = "topsites/Mexico_Telcel.json";
        } else if (ZTE_INTERNATIONAL.equals(oper) && identity.isMXmcc()) {
            localFile = "topsites/zte_Telcel.json";
        } else {
            localFile = "topsites/top_sites.json";
        }

        return localFile;
    }

    @Override
    public void addWebsite(Website site) {
       AppDatabaseService databaseService = DataProvider.getInstance().getAppDatabase();
       databaseService.insertWebSiteItem(site);
    }

    @Override
    public void deleteWebsite(Website website) {
        DataProvider.getInstance().getAppDatabase().mWebsiteDao.delete(website);
    }

    @Override
    public void updateWebsiteItem(String title, String url, String faviconUrl, String group, boolean visible, String imageData) {
        DataProvider.getInstance().getAppDatabase().updateWebSiteItem(title,url,faviconUrl,group,visible,imageData);
    }

    @Override
    public void updateWebsite(List<Website> siteBeanList, String group) {
        DataProvider.getInstance().getAppDatabase().updateWebsite(siteBeanList,group);
    }

    @Override
    public boolean isWebsiteExist(String url, String group) {
        return DataProvider.getInstance().getAppDatabase().queryWebsiteExist(url,group);

    }

    @Override
    public boolean isWebsiteExistByUrlOrTitle(String url, String title, String group) {
        // The URL query runs first and short-circuits, so the title query runs only when no row in
        // that group matches the URL.
        if (isWebsiteExist(url,group)) {
            return true;
        }
        return DataProvider.getInstance().getAppDatabase().queryWebsiteExistByTitle(title,group);
    }

    @Override
    public void addWebsite(String title, String url, String faviconUrl, boolean isFixed, String group) {
        // Null title, URL or favicon become empty strings. The first constructor argument is null,
        // and all others except isFixed and group are fixed literals.
        Website website = new Website(
                null,
                (title == null) ? "" : title,
                (url == null) ? "" : url,
                (faviconUrl == null) ? "" : faviconUrl,
                0,
                true,
                true,
                0,
                0,
                isFixed,
                group,
                true,
                null);
        DataProvider.getInstance().getAppDatabase().insertWebSiteItem(website);
    }

    @Override
    public int getMaxSortId() {
        return 0;
    }

    /**
     * Removes matching entries in place through the iterator, so the loop stays valid while the
     * list shrinks. An entry matches when its URL equals the add-shortcut placeholder, ignoring
     * case. Null elements, null lists and empty lists are left alone.
     */
    private void removeDefAddConfig(List<Website> siteBeanList) {
        if (null != siteBeanList && siteBeanList.size() > 0) {
            Iterator<Website> iter = siteBeanList.iterator();
            while (iter.hasNext()) {
                Website siteBean = iter.next();
                if (null != siteBean && "http://addtopsite_protocol".equalsIgnoreCase(siteBean.getUrl())) {
                    iter.remove();
                }
            }
        }
    }

    @Override
    public ArrayList<Website> getAllWebsite(String group) {
        AppDatabaseService appDatabaseService = DataProvider.getInstance().getAppDatabase();
        List<Website> dbData = appDatabaseService.getAllWebsite(group);

        // A non-empty group is filtered and returned as it is; the seeding below runs only when
        // the group has no rows.
        if (null != dbData && !dbData.isEmpty()) {
            removeDefAddConfig(dbData);
            return (ArrayList<Website>) dbData;
        } else {
            ArrayList<Website> data = new ArrayList<>();
        // Only group "0" is seeded. Any other empty group returns an empty list and leaves the
        // database untouched.
        if ("0".equalsIgnoreCase(group)) {

            int fixedCount = 0;
            OperatorDataManager operatorDataManager = OperatorDataManager.getInstance(mContext);
            OperatorConfigBean.SiteBean bean = operatorDataManager.getOperWebsite();
            if (bean != null) {
                //use operator json data
                data = (ArrayList<Website>) bean.getTopsites();
                fixedCount = bean.getFixedCount();
            } else {
                //use local operator file
                try {
                    String json = AssetsUtils.getStringFromAssetsFile(mContext, getOperatorLocalFile());
                    WebSiteModel model = JSON.parseObject(json, WebSiteModel.class);
                    if (null != model) {
                        data = (ArrayList<Website>) model.getTopsites();
                        fixedCount = model.getFixedCount();
                    } else {
                        // A null parse result returns the empty list early, so neither the fixed
                        // count nor the database is written.
                        return data;
                    }
                } catch (Exception e) {
                    // keep whatever was loaded so far
                }
            }
            // Also reached after a caught exception, which stores whatever data and fixedCount
            // held at that point, at worst an empty list and 0.
            setFixedCount(fixedCount);
            appDatabaseService.insertWebsiteInTx(data, group);
        }
        // Filtering comes after the insert, so placeholder entries are stored in the database but
        // not returned. Later reads filter them again in the first branch.
        removeDefAddConfig(data);
        return data;
        }

    }

    @Override
    public void setFixedCount(int count) {
        // Negative counts are clamped, so -3 is stored as 0. getFixedCount also returns 0 when
        // nothing has been stored.
        int fixedCount = count;
        if (count < 0) fixedCount = 0;
        mEditor.putInt(WEBSITE_FIXED_COUNT, fixedCount).apply();
    }

    @Override
    public int getFixedCount() {
        return mPrefs.getInt(WEBSITE_FIXED_COUNT, 0);
    }
}
