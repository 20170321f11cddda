/*
 * Gives most models here a config id and a server timestamp as public fields with plain accessors.
 * Nothing here fills or checks them, so unset values stay 0.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

@Keep
public class BaseModel {

    // 唯一标识
    public int config_id;

    // 服务器时间戳
    public long timestamp;

    public int getConfig_id() {
        return config_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
