// Stand-in for the outer recommendations SDK's placement, a named list of items (SDK not served).
package com.cyratra.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@com.google.gson.annotations.JsonAdapter(TBPlacementTypeAdapter.class)
public class TBPlacement implements Parcelable {

    private final String name;
    private final ArrayList<TBRecommendationItem> items;

    public TBPlacement(String name, ArrayList<TBRecommendationItem> items) {
        this.name = name;
        this.items = items;
        for (TBRecommendationItem item : items) {
            item.placement = this;
        }
    }

    public String getName() {
        return name;
    }

    public ArrayList<TBRecommendationItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(items);
    }

    public static final Creator<TBPlacement> CREATOR = new Creator<TBPlacement>() {
        @Override
        public TBPlacement createFromParcel(Parcel in) {
            return new TBPlacement(in.readString(), in.createTypedArrayList(TBRecommendationItem.CREATOR));
        }

        @Override
        public TBPlacement[] newArray(int size) {
            return new TBPlacement[size];
        }
    };
}
