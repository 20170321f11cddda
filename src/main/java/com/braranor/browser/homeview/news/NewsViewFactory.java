/*
 * Maps an integer type to a news view. Types 1 and 2 build the two feed views with the given night
 * mode. Type 4 builds a tab page bound to tabItem, and tabItem is used only in that case. Type 3
 * and any other value return null, so callers must check the result.
 */
package com.braranor.browser.homeview.news;

import android.content.Context;

import com.braranor.browser.homeview.news.celltick.CellTickNewsView;
import com.braranor.browser.homeview.news.taboola.TaboolaView;
import com.braranor.browser.homeview.tab.TabItem;
import com.braranor.browser.homeview.tab.TabPage;

public class NewsViewFactory {

    public static INewsViewProvider createNewsView(Context context, int type, TabItem tabItem, boolean nightMode) {
        INewsViewProvider content = null;
        if (type == 1) {
            content = new CellTickNewsView(context, nightMode);
        } else if (type == 2) {
            content =  new TaboolaView(context, nightMode);
        } else if (type == 3) {

        } else if (type == 4){
            TabPage tabPage = new TabPage(context);
            tabPage.setTabItem(tabItem);
            content = tabPage;
        }
        return content;
    }
}
