/*
 * Records one check's last outcome and an optional run time, lets callers overwrite the outcome
 * alone or together with a new time, and serializes both into a JSON object whose keys come from
 * StringDecoder.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last result of one check in the app state, with the time its run took.
 */
public class TimedEntry {
    public enum Kind {
        PASSED,
        FAILED
    }

    public Kind kind;
    /**
     * Boxed so it can be null; toJson then leaves the time key out entirely.
     */
    public Long time;

    public TimedEntry(Kind kind, Long time) {
        this.kind = kind;
        this.time = time;
    }

    /**
     * Changes only the outcome and keeps the earlier time.
     */
    public void update(Kind kind) {
        this.kind = kind;
    }

    public void update(Kind kind, long time) {
        this.kind = kind;
        this.time = time;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject ret = new JSONObject();
        ret.put(StringDecoder.decode(""), kind.name());
        if (time != null) {
            ret.put(StringDecoder.decode(StringDecoder.encode("")), time);
        }
        return ret;
    }
}
