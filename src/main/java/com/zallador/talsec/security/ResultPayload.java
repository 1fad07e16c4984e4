/*
 * Snapshots package name, signature hash and installer name from an AppInfoSource at construction
 * and serializes the non-null ones to JSON.
 */
package com.zallador.talsec.security;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultPayload {
    public static final String KEY_TYPE = StringDecoder.decode("");
    public static final String KEY_NAME = StringDecoder.decode(StringDecoder.encode(""));
    public static final String KEY_SIGNATURE = StringDecoder.decode(StringDecoder.encode(""));

    public final String packageName;
    public final String signatureHash;
    public final String installerName;

    /**
     * Each value is read once here, so later changes in the source do not reach toJson.
     */
    public ResultPayload(AppInfoSource appInfoSource) {
        packageName = appInfoSource.getPackageName();
        signatureHash = appInfoSource.getSignatureHash();
        installerName = appInfoSource.getInstallerName();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        // Null fields are skipped, so a source that returns nothing yields an empty object rather
        // than null entries.
        if (packageName != null) {
            result.put(StringDecoder.decode(""), packageName);
        }
        if (signatureHash != null) {
            result.put(StringDecoder.decode(""), signatureHash);
        }
        if (installerName != null) {
            result.put(StringDecoder.decode(""), installerName);
        }

        return result;
    }
}
