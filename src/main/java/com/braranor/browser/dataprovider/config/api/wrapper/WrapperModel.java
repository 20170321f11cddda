package com.braranor.browser.dataprovider.config.api.wrapper;

import androidx.annotation.Keep;

/**
 * A home page wrapper (skin) from the server list.
 */
@Keep
public class WrapperModel {
}
