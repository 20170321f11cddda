/*
 * Holds three boolean switches on top of the BaseModel id and timestamp. taboola_notification
 * starts as true, while operator_path_toggle and video_sniffing start as false, so a new instance
 * has only the first switch on until the fields are set.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

@Keep
public class SettingModel extends BaseModel {

    // taboola 通知
    public boolean taboola_notification = true;
    public boolean operator_path_toggle;
    // 视频嗅探
    public boolean video_sniffing;

    public boolean isTaboola_notification() {
        return taboola_notification;
    }

    public boolean isOperator_path_toggle() {
        return operator_path_toggle;
    }

    public boolean isVideo_sniffing() {
        return video_sniffing;
    }

    public void setTaboola_notification(boolean taboola_notification) {
        this.taboola_notification = taboola_notification;
    }

    public void setOperator_path_toggle(boolean operator_path_toggle) {
        this.operator_path_toggle = operator_path_toggle;
    }

    public void setVideo_sniffing(boolean video_sniffing) {
        this.video_sniffing = video_sniffing;
    }
}
