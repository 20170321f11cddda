/*
 * Reports a data request's outcome: a result of type T, or a failure code with a message.
 */
package com.braranor.browser.homeview.news;

import androidx.annotation.Keep;

@Keep
public interface INewsDataCallBack<T> {

    void onSuccess(T t);
    void onFailure(int code, String msg);
}
