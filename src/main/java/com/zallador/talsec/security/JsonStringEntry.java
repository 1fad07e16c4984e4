/*
 * Holds an immutable key and value that write themselves into a JSONObject as a single string
 * entry. A null value is replaced by a decoded default, so putInto never passes null, which would
 * remove the key from the object. equals and hashCode compare both fields, so entries with equal
 * key and value count as one in hash-based collections.
 */
package com.zallador.talsec.security;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonStringEntry implements EventItem {
    public final String key;
    public final String value;

    public JsonStringEntry(String key, String value) {
        this.key = key;
        if (value == null) {
            this.value = StringDecoder.decode("");
        } else {
            this.value = value;
        }
    }

    @Override
    public void putInto(JSONObject dest) throws JSONException {
        dest.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JsonStringEntry that = (JsonStringEntry) o;
        return Objects.equals(key, that.key) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
