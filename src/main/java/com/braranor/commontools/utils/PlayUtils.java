/*
 * Starts a video player by sending an implicit intent with a custom action, passing the URL, the
 * title and, for online playback, the request headers as string extras. Whatever activity handles
 * the action must read the same extra keys used here. If no activity handles the action, the
 * exception is printed and nothing else happens.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class PlayUtils {
    /**
     * Custom intent action that the handling player activity must declare.
     */
    public static final String ACTION_VIDEO_PLAY = "com.braranor.browser.mini.action.intent.VIDEO_PLAY";

    public static void playVideoLocal(Context context, String url, String title) {
        try {
            Intent intent = new Intent(ACTION_VIDEO_PLAY);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // NO_USER_ACTION tells the system the launch was not caused by the user, which
            // suppresses the current activity's onUserLeaveHint callback.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike playVideoLocal, it also forwards tag, user agent, cookie, referer and MIME type, so
     * the player can repeat the original network request.
     */
    public static void playVideoOnline(Context context, String url, String title, String tag,
                                 String userAgent, String mimeType, String referer, String cookie) {
        try {
            Intent intent = new Intent(ACTION_VIDEO_PLAY);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("tag", tag);
            intent.putExtra("userAgent", userAgent);
            intent.putExtra("cookie", cookie);
            intent.putExtra("referer", referer);
            intent.putExtra("mimeType", mimeType);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
