/*
 * A piece of event data that adds itself to a given JSON object.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public interface EventItem {
    void putInto(JSONObject object) throws JSONException;
}
