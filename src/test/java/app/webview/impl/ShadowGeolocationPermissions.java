package app.webview.impl;

import android.webkit.GeolocationPermissions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Robolectric has no WebView engine, so GeolocationPermissions.getInstance() throws. This hands
 * out the framework's base instance, whose methods do nothing.
 */
@Implements(GeolocationPermissions.class)
public class ShadowGeolocationPermissions {

    @Implementation
    protected static GeolocationPermissions getInstance() {
        // Shadow.newInstanceOf builds the object without running its constructor, and each call
        // returns a new instance, so callers cannot rely on identity.
        return Shadow.newInstanceOf(GeolocationPermissions.class);
    }
}
