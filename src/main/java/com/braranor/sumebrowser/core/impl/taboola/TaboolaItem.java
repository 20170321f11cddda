/*
 * Holds five public string fields describing one item, with no logic or validation.
 */
package com.braranor.sumebrowser.core.impl.taboola;

import androidx.annotation.Keep;

@Keep
public class TaboolaItem {
    public String created;
    public String title;
    public String thumb;
    public  String branding;
    public String url;
}
