/*
 * Provides the list adapter for the widget: each bind request gets a new WidgetRemoteViewsFactory
 * on the application context, whatever widget id the intent carries.
 */
package com.cyratra.android.plus.home.screen.widget;

import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViewsService;

import androidx.annotation.RequiresApi;

import app.widget.WidgetRemoteViewsFactory;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TBWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(getApplicationContext());
    }
}
