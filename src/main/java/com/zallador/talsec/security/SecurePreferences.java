/*
 * Specialises LocalPreferences with a fixed default prefix and a table of 37 candidate prefixes,
 * so with the 30 suffixes the backing file is one of 1110 names, chosen and remembered by the
 * parent constructor. It exposes a single stored string through storeValue, getStoredValue and
 * clearStoredValue, each of which reads, writes or removes a preference key decoded at the call.
 * Because writes go through apply, a value stored here is visible to later reads in the same
 * process before it reaches disk.
 */
package com.zallador.talsec.security;

import android.content.Context;

public class SecurePreferences extends LocalPreferences {
    public static final String defaultKey = StringDecoder.decode("");
    public static final String hashKey = StringDecoder.decode(StringDecoder.unwrap(""));
    /**
     * Candidate prefixes passed to the parent; their order, together with the suffix order,
     * decides which marker findExistingPrefix matches first.
     */
    public static final String[] fileNames = {
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap("")),
            StringDecoder.decode(StringDecoder.unwrap(""))
    };

    public SecurePreferences(Context context) {
        // The default prefix serves both as the name of an older marker to migrate and as the file
        // name used when resolution fails.
        super(context, StringDecoder.decode(""), fileNames);
    }

    public String getStoredValue() {
        // Returns null when the checked key is absent; otherwise returns what getString finds
        // under its own key, which is also null if that key holds no string.
        return contains(StringDecoder.decode("")) ? getString(StringDecoder.decode(StringDecoder.unwrap(""))) : null;
    }

    public void clearStoredValue() {
        removeKey(StringDecoder.decode(""));
    }

    /**
     * Overwrites any earlier value under the key; the write is asynchronous, so a crash right
     * after this call can lose it.
     */
    public void storeValue(String inputHash) {
        putString(StringDecoder.decode(""), inputHash);
    }
}
