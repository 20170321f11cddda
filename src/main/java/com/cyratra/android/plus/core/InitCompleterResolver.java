/*
 * Connects the worker's future to the asynchronous SDK startup. When the adapter supplies a
 * completer, it is wrapped in an SdkInitCallback and handed to the bridge, whose callbacks later
 * resolve it.
 */
package com.cyratra.android.plus.core;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import app.plus.bridge.ManagerBridge;
import app.plus.bridge.SdkPlusCoreCallback;

public class InitCompleterResolver implements CallbackToFutureAdapter.Resolver<ListenableWorker.Result> {

  public InitCompleterResolver(RemoteConfigRefreshWork remoteConfigRefreshWork) {
  }

  @Override
  public Object attachCompleter(@NonNull CallbackToFutureAdapter.Completer<ListenableWorker.Result> completer) {
    SdkPlusCoreCallback sdkInitCallback = new SdkInitCallback(this, completer);
    ManagerBridge.getSdkPlusCoreAsync(sdkInitCallback);
    // CallbackToFutureAdapter uses the returned object only as a debug label for the future.
    return sdkInitCallback;
  }
}
