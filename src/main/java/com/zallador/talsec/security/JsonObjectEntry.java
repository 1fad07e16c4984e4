/*
 * An event item that puts one JSON object under a key. Equality and hashing compare the object's
 * serialized text, because JSONObject does not define value equality.
 */
package com.zallador.talsec.security;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectEntry implements EventItem {
    public final String key;
    public final JSONObject value;

    public JsonObjectEntry(String key, JSONObject value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void putInto(JSONObject dest) throws JSONException {
        dest.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsonObjectEntry that = (JsonObjectEntry) o;
        // Two distinct objects with the same text count as equal, and a null value compares as the
        // text null.
        return Objects.equals(key, that.key) && Objects.equals(String.valueOf(value), String.valueOf(that.value));
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, String.valueOf(value));
    }
}
