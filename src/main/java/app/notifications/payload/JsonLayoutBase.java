/*
 * Base for payload objects that serialize themselves: subclasses supply toJsonElement, and
 * toJsonString turns it into text, logging any exception and returning an empty string instead.
 * buildLayoutJson separately builds a two-key object naming the preferred collapsed and expanded
 * layouts, with the same empty-string fallback on failure.
 */
package app.notifications.payload;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import d.p.a.util.Logger;

import org.json.JSONObject;

public abstract class JsonLayoutBase {

    public static final String logTag = "a";

    public final Gson gson = new Gson();

    @NonNull
    public abstract JsonElement toJsonElement();

    public String buildLayoutJson(@NonNull String collapsedLayout, @NonNull String expandedLayout) {
        String layoutJson = "";
        try {
            JSONObject layoutObj = new JSONObject();
            layoutObj.put("preferredCollapsedLayout", collapsedLayout);
            layoutObj.put("preferredExpandedLayout", expandedLayout);
            layoutJson = layoutObj.toString();
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e);
        }
        return layoutJson;
    }

    public String toJsonString() {
        String jsonString = "";
        try {
            jsonString = toJsonElement().toString();
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage(), e);
        }
        return jsonString;
    }
}
