package com.zallador.talsec.security;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringListEntry implements EventItem {

    public final String key;
    public final List<String> values;

    public StringListEntry(String key, List<String> values) {
        this.key = key;
        if (values == null) {
            this.values = new ArrayList<>();
        } else {
            this.values = values;
        }
    }

    @Override
    public void putInto(JSONObject object) throws JSONException {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        object.put(key, array);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, values);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        StringListEntry other = (StringListEntry) obj;
        return Objects.equals(key, other.key) &&
                Objects.equals(values, other.values);
    }

}
