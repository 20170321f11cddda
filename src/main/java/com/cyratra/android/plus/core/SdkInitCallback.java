/*
 * Receives the outcome of asynchronous SDK core startup for one refresh run. On success it starts
 * a config update, and that update's callback resolves the completer. On failure it logs and
 * resolves the completer with success itself.
 */
package com.cyratra.android.plus.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import app.plus.bridge.SdkPlusCoreCallback;
import app.sdk.core.SdkComponentProvider;
import d.p.a.util.Logger;

public class SdkInitCallback implements SdkPlusCoreCallback {

    public final CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer;

    public SdkInitCallback(InitCompleterResolver initCompleterResolver, final CallbackToFutureAdapter.Completer completer) {
        this.completer = completer;
    }

    @Override
    public void onSdkPlusCore(SdkComponentProvider sdkComponentProvider) {
        // The completer is not set here; ConfigUpdateCallback sets it when the update finishes.
        sdkComponentProvider.getConfigManager().updateConfigsAsync(new ConfigUpdateCallback(this));
    }

    @Override
    public void onError(Throwable error) {
        Logger.error(RemoteConfigRefreshWork.getTag(), "onSdkPlusCoreInitFailed " + error.getMessage());
        completer.set(ListenableWorker.Result.success());
    }
}
