// Stand-in for the outer recommendations SDK's Gson adapter of TBPlacement (SDK not served):
// {"name": ..., "items": [{field: value, ...}, ...]}.
package com.cyratra.android.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TBPlacementTypeAdapter extends TypeAdapter<TBPlacement> {

    @Override
    public void write(JsonWriter out, TBPlacement placement) throws IOException {
        if (placement == null) {
            out.nullValue();
            return;
        }
        out.beginObject().name("name").value(placement.getName()).name("items").beginArray();
        for (TBRecommendationItem item : placement.getItems()) {
            out.beginObject();
            for (Map.Entry<String, String> field : item.getExtraDataMap().entrySet()) {
                out.name(field.getKey()).value(field.getValue());
            }
            out.endObject();
        }
        out.endArray().endObject();
    }

    @Override
    public TBPlacement read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String name = null;
        ArrayList<TBRecommendationItem> items = new ArrayList<>();
        in.beginObject();
        while (in.hasNext()) {
            String key = in.nextName();
            if ("name".equals(key)) {
                name = in.peek() == JsonToken.NULL ? null : in.nextString();
                if (name == null) in.nextNull();
            } else if ("items".equals(key)) {
                in.beginArray();
                while (in.hasNext()) {
                    HashMap<String, String> fields = new HashMap<>();
                    in.beginObject();
                    while (in.hasNext()) {
                        String field = in.nextName();
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                        } else {
                            fields.put(field, in.nextString());
                        }
                    }
                    in.endObject();
                    items.add(new TBRecommendationItem(fields));
                }
                in.endArray();
            } else {
                in.skipValue();
            }
        }
        in.endObject();
        return new TBPlacement(name, items);
    }
}
