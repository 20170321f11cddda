/*
 * Ends a background config-refresh run once the config manager reports back. Both success and
 * failure resolve the shared completer with a success result, so a refresh error never marks the
 * worker failed.
 */
package com.cyratra.android.plus.core;

import androidx.work.ListenableWorker;

import d.p.a.util.Logger;

public class ConfigUpdateCallback implements ConfigManager.UpdateListener  {

    private final SdkInitCallback sdkInitCallback;

    public ConfigUpdateCallback(SdkInitCallback sdkInitCallback) {
        this.sdkInitCallback = sdkInitCallback;
    }

    @Override
    public void onUpdateSucceeded() {
        RemoteConfigRefreshWork.getTag();
        sdkInitCallback.completer.set(ListenableWorker.Result.success());
    }

    @Override
    public void onUpdateFailed(Throwable error) {
        Logger.error(RemoteConfigRefreshWork.getTag(), "onConfigUpdateFailed " + error.getMessage());
        sdkInitCallback.completer.set(ListenableWorker.Result.success());
    }
}
