/*
 * Contract for two suggestion categories, associative and shopping, each with an on/off switch and
 * a count, plus one setter that takes all four values from a server model.
 */
package com.braranor.browser.dataprovider.suggestion;

import com.braranor.browser.dataprovider.config.model.SuggestionModel;

public interface ISuggestionProvider {
    int getAssociativeCount();

    int getShoppingCount();

    boolean isAssociativeToggle();

    boolean isShoppingToggle();

    void setAssociativeCount(int count);

    void setAssociativeToggle(boolean on);

    void setShoppingCount(int count);

    void setShoppingToggle(boolean on);

    void setSuggestionServerConf(SuggestionModel suggestionModel);
}
