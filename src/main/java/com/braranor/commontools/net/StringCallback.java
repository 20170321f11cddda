package com.braranor.commontools.net;

/**
 * Result of an {@link HttpRequest}, delivered on the main thread.
 */
public abstract class StringCallback {

    public abstract void onSuccess(String result);

    /**
     * Optional; does nothing unless a subclass overrides it.
     */
    public void onFailure(int errorCode, String errorMsg) {
    }
}
