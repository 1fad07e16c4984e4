/*
 * Keeps one TimedEntry per name and serializes them as a JSON object keyed by name, each value
 * being that entry's own JSON. put creates an entry for a new name and otherwise hands the
 * existing entry to update, so a repeated name never adds a second entry.
 */
package com.zallador.talsec.security;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppState {
    public final Map<String, TimedEntry> entries = new HashMap<>(10);

    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        for (Map.Entry<String, TimedEntry> entry : entries.entrySet()) {
            ret.put(entry.getKey(), entry.getValue().toJson());
        }
        return ret;
    }

    public void put(String name, TimedEntry.Kind kind, Long time) {
        TimedEntry entry = entries.get(name);
        if (entry != null) {
            update(entry, kind, time);
            return;
        }

        entry = new TimedEntry(kind, time);
        entries.put(name, entry);
    }

    public final void update(TimedEntry entry, TimedEntry.Kind kind, Long time) {
        // A null time selects the TimedEntry.update overload that takes only the kind.
        if (time != null) {
            entry.update(kind, time.longValue());
        } else {
            entry.update(kind);
        }
    }
}
