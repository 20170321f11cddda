/*
 * Contract for a stored version code, version name and URL, plus a timestamp and a counter related
 * to app updates.
 */
package com.braranor.browser.dataprovider.version;

public interface IVersionProvider {
    int getVersionCode();

    String getVersionName();

    String getVersionUrl();

    void setVersionCode(int code);

    void setVersionName(String versionName);

    void setVersionUrl(String versionUrl);

    void setAppUpdateTime(long time);

    long getAppUpdateTime();

    void setAppUpdateNumber(int number);

    int getAppUpdateNumber();
}
