package com.zallador.talsec.security;

import android.content.Context;

/**
 * Hands serialised events on to the native network call.
 */
public final class EventLogger {
    public static volatile AssetChecksum assets;

    /** Extracts the CA bundle that the network call trusts. */
    public static void init(Context context) {
        assets = new AssetChecksum(context);
    }

    /**
     * Posts the event to the endpoint of the variant.
     *
     * @param json           the serialised event
     * @param variant        the endpoint URL of the build's variant
     * @param secondaryName  the secondary name of the configuration
     * @param securityResult the hash header of the body, or null
     * @param sessionId      the authorization header of the instance
     */
    public static void log(String json, String variant, String secondaryName, String securityResult,
                           String sessionId) {
        AssetChecksum checksum = assets;
        NetworkNatives.postRequest(json, variant, sessionId, securityResult,
                checksum == null ? null : checksum.getPath());
    }
}
