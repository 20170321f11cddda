/*
 * Carries the password sent with a monitor feature set under key 0. MonitorParser hashes it and
 * compares the result before it accepts the other features.
 */
package com.cyratra.android.monitor;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class TBAuthenticationPlus extends TBAbsSdkFeature {

    public static final int KEY = 0;

    public static final String PASSWORD = "password";

    public String password;

    public TBAuthenticationPlus() {
        super(KEY);
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void initFromJSON(JSONObject jObject) {
        // optString gives an empty string when the key is absent. This override does not call the
        // parent's initFromJSON.
        password = jObject.optString(PASSWORD);
    }
}
