/*
 * Holds a context, language and country, and offers a static reordering of category lists. The
 * reordering moves categories with seven known ids to the front in a fixed order. Every other
 * category follows in its original order.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CellTickCategoryManager {

    public Context mContext;

    public String mLanguage;
    public String mCountry;



    public CellTickCategoryManager(Context context, String language, String country) {
        this.mContext = context;
        mLanguage = language;
        mCountry = country;
    }




    /**
     * The input list is mutated: each picked entry is removed from it, so afterward the caller's
     * list holds only the unpicked remainder.
     */
    public static List<CellTickCategory> filterCategories(List<CellTickCategory> categories) {
        List<CellTickCategory> data = new ArrayList<>();
        // Null or empty input returns a new empty list, not the argument itself.
        if (categories == null || categories.isEmpty()) {
            return data;
        }
        CellTickCategory Finance = null;
        CellTickCategory local = null;
        CellTickCategory showbiz = null;
        CellTickCategory sports = null;
        CellTickCategory science = null;
        CellTickCategory health = null;
        CellTickCategory autos = null;
        // When several entries share an id, the last one is captured. The earlier ones stay in the
        // remainder and appear after the front group.
        for (CellTickCategory category : categories) {

            // Ids 12, 4, 13, 7, 6, 9 and 42 each fill their named slot. Any other id is left in
            // place.
            switch (category.getCategoryId()) {
                case 12:
                    Finance = category;
                    break;
                case 4:
                    local = category;
                    break;
                case 13:
                    showbiz = category;
                    break;
                case 7:
                    sports = category;
                    break;
                case 6:
                    science = category;
                    break;

                case 9:
                    health = category;
                    break;
                case 42:
                    autos = category;
                    break;
            }
        }
         // The front order is 13, 4, 7, 12, 6, 9, 42, which differs from the order of the switch.
         // Example: input ids [7, 42, 1, 13] yield [13, 7, 42, 1].
         if (showbiz != null) {
             data.add(showbiz);
             categories.remove(showbiz);
         }
         if (local != null) {
             data.add(local);
             categories.remove(local);
         }
         if (sports != null) {
            data.add(sports);
             categories.remove(sports);
        }
        if (Finance != null) {
            data.add(Finance);
            categories.remove(Finance);
        }
        if (science != null) {
            data.add(science);
            categories.remove(science);
        }
        if (health != null) {
            data.add(health);
            categories.remove(health);
        }
        if (autos != null) {
            data.add(autos);
            categories.remove(autos);
        }
        // The remaining entries keep their input order after the front group.
        data.addAll(categories);
        return data;
    }


}
