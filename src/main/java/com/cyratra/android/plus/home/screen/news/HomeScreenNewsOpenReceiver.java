package com.cyratra.android.plus.home.screen.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.braranor.commontools.utils.BrowserUtils;

import app.homescreen.HomeScreenNewsComponent;
import app.homescreen.HomeScreenNewsInitializer;
import d.p.a.util.Logger;

/**
 * The app's handler of the home-screen news invitation: opens the invited url in the browser and
 * reports the home screen as opened, which counts it against the daily cap.
 */
public class HomeScreenNewsOpenReceiver extends BroadcastReceiver {

    public static final String TAG = HomeScreenNewsOpenReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        String url = intent.getStringExtra(HomeScreenNewsManager.HOME_SCREEN_URL_TO_OPEN);
        // Without a url nothing is opened and the home screen is not reported.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The url opens before the component loads. If loading fails, the page is still shown but
        // the open is not counted.
        BrowserUtils.openUrl(context, url, false, false);
        HomeScreenNewsInitializer.initialize(new HomeScreenNewsComponent.HomeScreenNewsCallback() {
            @Override
            public void onReady(HomeScreenNewsComponent component) {
                component.reportHomeScreenOpened();
            }

            @Override
            public void onError(Throwable exception) {
                Logger.error(TAG, "onReceive: home screen news unavailable: " + exception);
            }
        });
    }
}
