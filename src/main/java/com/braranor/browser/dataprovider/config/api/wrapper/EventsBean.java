/*
 * Data holder for three event entries; two are typed Object so any value shape can be stored, and
 * one is kept as a String.
 */
package com.braranor.browser.dataprovider.config.api.wrapper;

import androidx.annotation.Keep;

@Keep
public class EventsBean {

    /**
     * Callers must check the runtime type of available and click before casting them.
     */
    public Object available;
    public Object click;
    public String visible;

    public Object getAvailable() {
        return available;
    }

    public void setAvailable(Object available) {
        this.available = available;
    }

    public Object getClick() {
        return click;
    }

    public void setClick(Object click) {
        this.click = click;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }
}
