/*
 * Data holder for a tools configuration, with a config id, a timestamp and two lists for native
 * and web tools, exposed as public fields and snake_case getters and setters.
 */
package com.braranor.browser.dataprovider.config.api.tools;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ToolsModel {

    /**
     * With only the implicit constructor, a new instance holds 0 for both numbers and null for
     * both lists until they are set.
     */
    public int config_id;
    public long timestamp;
    public List<ToolsNativeBean> native_tools;
    public List<ToolsWebBean> web_tools;

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<ToolsNativeBean> getNative_tools() {
        return native_tools;
    }

    public void setNative_tools(List<ToolsNativeBean> native_tools) {
        this.native_tools = native_tools;
    }

    public List<ToolsWebBean> getWeb_tools() {
        return web_tools;
    }

    public void setWeb_tools(List<ToolsWebBean> web_tools) {
        this.web_tools = web_tools;
    }

}
