/*
 * Contract for loading the home tools and top-sites configuration models, and for saving the raw
 * JSON of each so later loads use it.
 */
package com.braranor.browser.dataprovider.tools;

import com.braranor.browser.dataprovider.config.api.tools.HomeTopsitesModel;
import com.braranor.browser.dataprovider.config.api.tools.ToolsModel;

public interface IHomeToolsProvider {
    ToolsModel getToolsModel();

    HomeTopsitesModel getHomeTopsitesModel();

    void saveJsonFile(String json);

    void saveHomeTopsitesJsonFile(String json);
}
