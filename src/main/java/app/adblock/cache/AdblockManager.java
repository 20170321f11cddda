package app.adblock.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.calnevia.browser.adblock.AdblockEngine;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.AssetsUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.StreamUtil;
import com.braranor.sumebrowser.core.db.AdblockMarkAd;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

import app.resources.strings.StringIds;
import app.tab.BrowserTab;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;

public class AdblockManager {

    /**
     * Created lazily by getInstance on first call, with no locking around the null check.
     */
    public static AdblockManager instance;

    public String cacheDir;
    public SharedPreferences prefs;
    public Context context;

    public final Vector<String> whiteDomainRules = new Vector<>();
    /**
     * Counts blocked requests, not bytes. interceptRequest raises it; reportSavedData adds it to
     * the settings and sets it back to zero.
     */
    public volatile long blockedCount = 0;
    public final Vector<String> thirdPartyRules = new Vector<>();
    /**
     * Keyed by host, so each host holds at most one entry. In the shown code it is changed only
     * while holding the static lock.
     */
    public final HashMap<String, AdblockMarkAd> markedAds = new HashMap<>();
    public static final Object lock = new Object();

    /**
     * Served with mime type image/gif and an empty encoding for blocked image URLs.
     */
    public static byte[] blankGifBytes = { (byte)0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48, 0x44, 0x52, 0x00, 0x00, 0x00, 0x20, 0x00, 0x00, 0x00, 0x01, 0x08, 0x06, 0x00, 0x00, 0x00, (byte)0xbf, (byte)0x8a, (byte)0xac,
            0x67, 0x00, 0x00, 0x00, 0x19, 0x74, 0x45, 0x58, 0x74, 0x53, 0x6f, 0x66, 0x74, 0x77, 0x61, 0x72, 0x65, 0x00, 0x41, 0x64, 0x6f, 0x62, 0x65, 0x20, 0x49, 0x6d, 0x61, 0x67, 0x65, 0x52, 0x65, 0x61, 0x64, 0x79, 0x71,
            (byte)0xc9, 0x65, 0x3c, 0x00, 0x00, 0x00, 0x12, 0x49, 0x44, 0x41, 0x54, 0x78, (byte)0xda, 0x62, (byte)0xfc, (byte)0xff, (byte)0xff, 0x3f, (byte)0xc3, 0x40, 0x02, (byte)0x80, 0x00,
            0x03, 0x00, 0x7c, (byte)0x94, 0x02, (byte)0xff, (byte)0x9f, 0x5c, (byte)0xfc, (byte)0xf0, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4e, 0x44, (byte)0xae, 0x42, 0x60,
            (byte)0x82 };
    public static String emptyHtml = "<HTML><HEAD></HEAD><BODY></BODY></HTML>";
    public static String emptyScript = "(function(){});";
    public static String emptyXml = "<?xml version=\"1.0\"?><root></root>";

    /**
     * Each pattern is anchored with $ and so tests only the end of the URL. "x.js?v=1" matches
     * none of them and falls back to the HTML default.
     */
    public static final Pattern jsPattern = Pattern.compile("\\.js$", Pattern.CASE_INSENSITIVE);
    public static final Pattern cssPattern = Pattern.compile("\\.css$", Pattern.CASE_INSENSITIVE);
    public static final Pattern xmlPattern = Pattern.compile("\\.xml$", Pattern.CASE_INSENSITIVE);
    public static final Pattern imagePattern = Pattern.compile("\\.(?:gif|png|jpe?g|bmp|ico)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern htmlPattern = Pattern.compile("\\.html?$", Pattern.CASE_INSENSITIVE);

    public static AdblockManager getInstance() {
        if (instance == null) {
            instance = new AdblockManager();
        }
        return instance;
    }

    /**
     * The order matters: createCacheDir needs the context, and loadDataAsync reads cacheDir while
     * building its file paths.
     */
    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("adblock", Context.MODE_PRIVATE);
        createCacheDir();
        loadDataAsync();
    }

    public long getReduceTime() {
        return prefs.getLong("reduce_time", 0);
    }

    public long getSavedData() {
        return prefs.getLong("save_data", 0);
    }

    public final void createCacheDir(){
        // The path ends with a slash, so callers append file names such as "adblockrules.dat"
        // directly. Any failure to create the directory is silently ignored.
        cacheDir = context.getDir("update", Context.MODE_PRIVATE) + "/adblock/";
        try {
            File cacheDirFile = new File(cacheDir);
            if (!cacheDirFile.exists()) {
                cacheDirFile.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    public void initEngineAsync(){
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                initEngine();
            }
        });
    }

    /**
     * The engine is initialized from the path in both branches. If copying throws, the exception
     * is printed and the engine is not initialized.
     */
    public final void initEngine(){
        try {
            String adblockRules = cacheDir + "adblockrules.dat";
            File file = new File(adblockRules);
            // Replace the rules file with the bundled copy when it is missing or smaller than expected
            if (file.exists()){
                if (file.length() < 4800000){
                    file.delete();
                    AssetsUtils.copyRawFile(context, StringIds.ume_adblockrules, adblockRules);
                }
            } else {
                AssetsUtils.copyRawFile(context, StringIds.ume_adblockrules, adblockRules);
            }
            AdblockEngine.initFromPath(context, adblockRules);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseEngine(){
        AdblockEngine.scheduleShutdown();
    }

    public WebResourceResponse interceptRequest(String baseDomain, String url) {
        if (AdblockEngine.shouldBlock(url, extractHost(baseDomain))) {
            WebResourceResponse response = null;
            String mime = "text/html";
            String encoding = "utf-8";
            byte[] bytes = null;
            if (htmlPattern.matcher(url).find()) {
                bytes = emptyHtml.getBytes();
            } else if (jsPattern.matcher(url).find()) {
                mime = "application/javascript";
                bytes = emptyScript.getBytes();
            } else if (cssPattern.matcher(url).find()) {
                // This branch sets no bytes, so the text/css response is given the emptyHtml body
                // by the null check below.
                mime = "text/css";
            } else if (imagePattern.matcher(url).find()) {
                bytes = blankGifBytes;
                encoding = "";
                mime = "image/gif";
            } else if (xmlPattern.matcher(url).find()) {
                mime = "text/xml";
                bytes = emptyXml.getBytes();
            }
            if (bytes == null) {
                bytes = emptyHtml.getBytes();
            }
            blockedCount++;
            response = new WebResourceResponse(mime, encoding, new ByteArrayInputStream(bytes));
            return response;
        } else {
            return null;
        }
    }

    public boolean isWhiteListedUrl(String url) {
        return isWhiteListedHost(extractHost(url));
    }

    /**
     * The check is a plain substring test against the whole URL, and the first rule that matches
     * returns true. A null or empty URL is never blocked.
     */
    public boolean isThirdPartyBlocked(String url) {
        if (!TextUtils.isEmpty(url)) {
            int len = thirdPartyRules.size();
            for (int i = 0; i < len; i++) {
                if (url.contains(thirdPartyRules.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String extractHost(String url) {
        if (url != null && url.startsWith("http")) {
            try {
                return new URL(url).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public final boolean isWhiteListedHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            int len = whiteDomainRules.size();
            for (int i = 0; i < len; i++) {
                // This is a suffix match, so the rule "example.com" accepts both "example.com" and
                // "ads.example.com".
                if (host.endsWith(whiteDomainRules.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void loadDataAsync(){
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                // The whitelist is written straight into the field. The other two sets are loaded
                // into locals and swapped in only when non-empty, so an empty or failed read keeps
                // the previous set.
                loadWhiteDomainRules();
                Vector<String> thirdPartyRules = loadThirdPartyRules();
                if (!thirdPartyRules.isEmpty()) {
                    synchronized (AdblockManager.this.thirdPartyRules) {
                        AdblockManager.this.thirdPartyRules.clear();
                        AdblockManager.this.thirdPartyRules.addAll(thirdPartyRules);
                        thirdPartyRules.clear();
                    }
                }
                HashMap<String, AdblockMarkAd> markedAds = queryMarkedAds();
                if (!markedAds.isEmpty()) {
                    synchronized (lock){
                        AdblockManager.this.markedAds.clear();
                        AdblockManager.this.markedAds.putAll(markedAds);
                        markedAds.clear();
                    }
                }
            }
        });
    }

    public final void loadWhiteDomainRules() {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            String addomainWhiteRules = cacheDir + "adwhitedomainrules.dat";
            File file = new File(addomainWhiteRules);
            if (file.exists() && file.isFile()) {
                inputStream = new FileInputStream(file);
            } else {
                inputStream = context.getResources().openRawResource(StringIds.adwhitedomainrules);
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String rule;
            // Reading stops at the first empty line or at end of file, since readLine returns null
            // there. Lines of two characters or fewer are skipped.
            while (!TextUtils.isEmpty(rule = reader.readLine())) {
                if (rule.length() > 2) {
                    whiteDomainRules.add(rule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(reader);
            StreamUtil.closeQuietly(inputStream);
        }
    }

    public final Vector<String> loadThirdPartyRules() {
        Vector<String> rules = new Vector<>();
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            String addomainWhiteRules = cacheDir + "adthirdapprules.dat";
            File file = new File(addomainWhiteRules);
            if (file.exists() && file.isFile()) {
                inputStream = new FileInputStream(file);
            } else {
                inputStream = context.getResources().openRawResource(StringIds.adthirdapprules);
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String rule;
            while (!TextUtils.isEmpty(rule = reader.readLine())) {
                if (rule.length() > 2) {
                    rules.add(rule);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(reader);
            StreamUtil.closeQuietly(inputStream);
        }
        return rules;
    }


    public static Object getLock(){
        return lock;
    }

    /**
     * If a host appears more than once, the later row replaces the earlier one. If the query
     * throws, whatever was collected before the failure is returned.
     */
    public final HashMap<String,AdblockMarkAd> queryMarkedAds(){
        final HashMap<String,AdblockMarkAd> result = new HashMap<>(8);
        try {
            for (AdblockMarkAd ad:
                    BrowserDatabaseService.getInstance().queryAllMarkAds()) {
                result.put(ad.getHost(), ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void markAd(String host,String path){
        try {
            // The row is written to the database first. The in-memory map changes only when the
            // insert returns a row, and any earlier entry for the host is replaced.
            AdblockMarkAd ad = BrowserDatabaseService.getInstance().insertMarkAd(host, path);
            if (ad!= null){
                synchronized (lock){
                    if (markedAds.containsKey(host)){
                        markedAds.remove(host);
                        markedAds.put(host,ad);
                    }else{
                        markedAds.put(host,ad);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The update is posted to the main thread after a 3000 ms delay. It reads blockedCount when it
     * runs, so blocks recorded during the delay are included. Nothing is posted while the count is
     * zero.
     */
    public void reportSavedData(final IWebSettings settings, BrowserTab currentTab) {
        // Sync the number of ads blocked if needed
        if (blockedCount > 0) {
            HandlerUtils.postOnMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    long savedDataSize = settings.getCacheSize();
                    long add = blockedCount;
                    savedDataSize += add;
                    settings.setCacheSize(savedDataSize);
                    blockedCount = 0;
                }
            },3000);
        }
    }

    public void clearStats() {
        // This clears every key in the "adblock" preferences. commit writes synchronously, after
        // which getReduceTime and getSavedData both return 0.
        prefs.edit().clear().commit();
    }
}
