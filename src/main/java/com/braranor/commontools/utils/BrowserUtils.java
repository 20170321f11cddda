/*
 * Launches this app's own browser and search screens through custom intent actions, and extracts a
 * web URL from shared text. Every launcher sets the intent's package to the caller's own package,
 * so the intent resolves only within this app. Each one adds FLAG_ACTIVITY_NEW_TASK when the
 * Context is not an Activity, as Android requires for starts from such contexts. getMetaData reads
 * a string from the calling Activity's manifest meta-data.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserUtils {

    public static final String EXTRA_SHARE_FLAG = "fromShare";
    public static final String ACTION_OPENURL = "com.braranor.browser.mini.intent.OPENURL";
    public static final String SHARE_SEARCH_INPUT = "com.braranor.browser.mimi.search.input";
    
    /**
     * Returns the first substring matching Patterns.WEB_URL, e.g. "look at example.com today"
     * gives "example.com"; null or empty text, or text with no match, gives null.
     */
    public static String getShareContext(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Pattern pattern = Patterns.WEB_URL;
            Matcher matcher = pattern.matcher(msg);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return null;
    }

    public static void openSearchInputPage(Context context,String text){
        try{
            Intent i = new Intent(SHARE_SEARCH_INPUT);
            i.setPackage(context.getPackageName());
            i.putExtra("share_value", text);
            if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Every exception is swallowed, so if nothing handles the action the call silently
            // does nothing.
            context.startActivity(i);
        }catch(Exception e){
        }
    }

    public static void openUrlFromShare(Context context, String url, int shareFlag){
        Intent i = new Intent(ACTION_OPENURL);
        i.setPackage(context.getPackageName());
        //非activity要加上 不然不能跳转
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This adds FLAG_ACTIVITY_NEW_TASK for every caller, whatever the Context type.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(
            Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        // With an empty url the intent carries no data and no extras; otherwise shareFlag is sent
        // under EXTRA_SHARE_FLAG and a new tab is always requested.
        if(!TextUtils.isEmpty(url)) {
            i.putExtra("InNewTab", true);
            i.putExtra(EXTRA_SHARE_FLAG,shareFlag);
            i.setData(Uri.parse(url));
        }

        try{
            // The activity starts only when resolveActivity finds a handler, so an unresolved
            // intent is dropped before the catch is ever needed.
            if (i.resolveActivity(context.getPackageManager()) != null) context.startActivity(i);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }
    
    public static void openUrl(Context context, String url, boolean newTab){
        Intent intent = new Intent(ACTION_OPENURL);
        intent.setPackage(context.getPackageName());
		//非activity要加上 不然不能跳转
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving onUserLeaveHint
		// for this launch.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
        if(!TextUtils.isEmpty(url)){
            intent.putExtra("InNewTab", newTab);
            intent.setData(Uri.parse(url));
        }
        try{
        	// Unlike openUrlFromShare, there is no resolve check here; a missing handler surfaces
        	// as ActivityNotFoundException, which is caught and printed.
        	context.startActivity(intent);
        }catch(ActivityNotFoundException e){
        	e.printStackTrace();
        }
    }
    
    /**
     * Same launch as the three-argument openUrl, plus a BlockAds extra that is sent only when url
     * is non-empty.
     */
    public static void openUrl(Context context, String url, boolean newTab,boolean blockAds){
    	Intent intent = new Intent(ACTION_OPENURL);
    	intent.setPackage(context.getPackageName());
    	//非activity要加上 不然不能跳转
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		
    	if(!TextUtils.isEmpty(url)){
    		intent.putExtra("InNewTab", newTab);
    		intent.putExtra("BlockAds", blockAds);
    		intent.setData(Uri.parse(url));
    	}
        try{
        	context.startActivity(intent);
        }catch(ActivityNotFoundException e){
        	e.printStackTrace();
        }
    }

    
	/**
	 * 获取清单文件中Activity的metaData属性的值
	 * @param context 当前Activity
	 * @param key metaData属性名称
	 * @return 属性值，不存在时返回null
	 */
	public static String getMetaData(Activity context,String key){
        try {
            // GET_META_DATA is needed for activityInfo.metaData to be filled in; without it that
            // bundle is null.
            ActivityInfo activityInfo = context.getPackageManager()
                    .getActivityInfo(context.getComponentName(),
                            PackageManager.GET_META_DATA);
            if (activityInfo != null && activityInfo.metaData != null) {
                // Bundle.getString returns null when the key is absent or holds a value that is
                // not a String.
                return activityInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
