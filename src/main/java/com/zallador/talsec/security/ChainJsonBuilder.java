/*
 * Builds a flat JSONObject describing a session's detection info. It holds the name, the first key
 * on its own, any remaining keys as an array, then label and type, using decoded fallbacks when
 * those two are null. The detection info is fetched again from the session for each field.
 */
package com.zallador.talsec.security;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChainJsonBuilder {
    public static final String KEY_A = StringDecoder.decode("");
    public static final String KEY_B = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_C = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_D = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_E = StringDecoder.decode(StringDecoder.encode(""));

    public JSONObject toJson(Session session) throws JSONException{
        JSONObject object = new JSONObject();

        object.put(StringDecoder.decode(""), session.getDetectionInfo().getName());

        // With keys ["a","b","c"], "a" goes under one key and ["b","c"] into an array; a single
        // key adds no array, and null or empty keys add neither.
        String[] keys = session.getDetectionInfo().getKeys();
        if (keys != null && keys.length >= 1) {
            object.put(StringDecoder.decode(StringDecoder.encode("")), keys[0]);

            if (keys.length > 1) {
                JSONArray keysArray = new JSONArray();
                for (int i = 1; i < keys.length; i++) {
                    keysArray.put(keys[i]);
                }
                object.put(StringDecoder.decode(StringDecoder.encode("")), keysArray);
            }
        }

        String label = session.getDetectionInfo().getLabel();
        // A null label is replaced by a decoded default so the key is still written, since putting
        // null into a JSONObject would drop the key.
        if (label == null) {
            label = StringDecoder.decode(StringDecoder.encode(""));
        }
        object.put(StringDecoder.decode(StringDecoder.encode("")), label);

        String type = session.getDetectionInfo().getType();
        // Same fallback as for the label: a null type becomes a decoded default so the key stays
        // present.
        if (type == null) {
            type = StringDecoder.decode(StringDecoder.encode(""));
        }
        object.put(StringDecoder.decode(StringDecoder.encode("")), type);

        return object;
    }
}
