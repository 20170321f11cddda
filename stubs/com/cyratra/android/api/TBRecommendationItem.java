// Stand-in for the outer recommendations SDK's recommendation item (SDK not served): the item's
// fields as a string map; a click goes to the host's click listener, then to a browser.
package com.cyratra.android.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TBRecommendationItem implements Parcelable {

    private final HashMap<String, String> extraDataMap;
    TBPlacement placement;
    public boolean isHotItem;
    public boolean available;
    public boolean visible;

    public TBRecommendationItem(HashMap<String, String> extraDataMap) {
        this.extraDataMap = extraDataMap;
    }

    public HashMap<String, String> getExtraDataMap() {
        return extraDataMap;
    }

    public TBPlacement getPlacement() {
        return placement;
    }

    public void setIsHotItem(boolean isHotItem) {
        this.isHotItem = isHotItem;
    }

    public void notifyAvailable() {
        available = true;
    }

    public void notifyVisible() {
        visible = true;
    }

    /** Kept by the API instance as an event of this item. */
    public void reportEvent(String eventName, Map<String, String> params, String eventType) {
        TaboolaApi.getInstance().reportedEvents.add(eventType + ":" + eventName + ":" + extraDataMap.get("id") + ":" + params);
    }

    public void handleClick(Context context) {
        String url = extraDataMap.get("url");
        TaboolaOnClickListener listener = TaboolaApi.getInstance().onClickListener;
        boolean organic = !"sponsored".equals(extraDataMap.get("origin"));
        boolean open = listener == null
                || listener.onItemClick(placement != null ? placement.getName() : null, extraDataMap.get("id"), url, organic);
        if (open && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(extraDataMap);
    }

    public static final Creator<TBRecommendationItem> CREATOR = new Creator<TBRecommendationItem>() {
        @Override
        @SuppressWarnings("unchecked")
        public TBRecommendationItem createFromParcel(Parcel in) {
            return new TBRecommendationItem((HashMap<String, String>) in.readSerializable());
        }

        @Override
        public TBRecommendationItem[] newArray(int size) {
            return new TBRecommendationItem[size];
        }
    };
}
