/*
 * Announces a whitelist request on the app bus and then starts an asynchronous download of the
 * rules file from the given URL. The file is saved as adwhitedomainrules.dat in the app's adblock
 * cache folder.
 */
package com.braranor.browser.dataprovider.adblockwhite;

import android.content.Context;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.SdCardUtils;

public class AdblockProviderImpl implements IAdblockWhiteProvider {

    private Context mContext;

    public AdblockProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public void saveAdblockWhiteFile(String sha1, String url, boolean force) {
        // The bus event carries the force flag and is posted before the download starts, so
        // listeners hear of it whatever the download's outcome.
        AppBus.getInstance().post(new BusEvent(262, force));
        // Returns at once, and the file arrives in the cache folder later.
        HttpRequest.getInstance().downloadFileAsyn(url, SdCardUtils.getAdblockCachePath(mContext), "adwhitedomainrules.dat", new StringCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });

    }
}
