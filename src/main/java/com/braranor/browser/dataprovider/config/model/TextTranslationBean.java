package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

/**
 * Answer of the text translation service.
 */
@Keep
public class TextTranslationBean {
}
