/*
 * Contract for fetching an adblock whitelist file from a URL, given a hash and a force flag.
 */
package com.braranor.browser.dataprovider.adblockwhite;

public interface IAdblockWhiteProvider {
    void saveAdblockWhiteFile(String sha1, String url, boolean force);
}
