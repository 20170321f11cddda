/*
 * Abstraction of a news category: display title, identifiers, language and country.
 */
package com.braranor.browser.homeview.news;

import androidx.annotation.Keep;

@Keep
public interface ICategory {
    String getTitle();
    String getId();
    String getIds();
    String getLanguage();
    String getCountry();
}
