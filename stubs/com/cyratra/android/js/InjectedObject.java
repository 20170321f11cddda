// Stand-in for the outer recommendations SDK's JavaScript bridge object (SDK not served): holds
// the page's init-data observers until cleared.
package com.cyratra.android.js;

import android.content.Context;

import com.cyratra.android.global_components.network.NetworkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.webview.JsInitDataObserver;

public class InjectedObject {

    public Context context;
    public Object controller;
    public NetworkManager networkManager;
    public final List<JsInitDataObserver> jsInitDataObservers = new CopyOnWriteArrayList<>();

    public InjectedObject(Context context, Object controller, NetworkManager networkManager) {
        this.context = context;
        this.controller = controller;
        this.networkManager = networkManager;
    }

    public void addJsInitDataObserver(JsInitDataObserver observer) {
        jsInitDataObservers.add(observer);
    }

    public void clearDependencies() {
        context = null;
        controller = null;
        networkManager = null;
        jsInitDataObservers.clear();
    }
}
