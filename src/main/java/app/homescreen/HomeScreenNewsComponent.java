/*
 * Abstract schedulable feature that exposes the application context and home screen news config,
 * plus a callback interface that receives either a ready component or the failure.
 */
package app.homescreen;

import android.content.Context;

import app.plus.bridge.SchedulableFeature;

import com.cyratra.android.plus.home.screen.news.HomeScreenNewsConfig;

abstract public class HomeScreenNewsComponent extends SchedulableFeature {

    abstract public Context getApplicationContext();

    abstract public HomeScreenNewsConfig getHomeScreenNewsConfig();

    public interface HomeScreenNewsCallback {
        void onReady(HomeScreenNewsComponent homeScreenNewsComponent);

        void onError(Throwable exception);
    }

}
