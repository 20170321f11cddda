package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

/**
 * Search page background config.
 */
@Keep
public class SearchBgModel extends BaseModel {
}
