package com.zallador.talsec_security.security.api;

import java.security.SecureRandom;

/**
 * Overwrites sensitive bytes once they are no longer needed.
 */
public final class MemoryRewrite {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void rewriteWithRandomness(byte[] data) {
        if (data != null) {
            RANDOM.nextBytes(data);
        }
    }
}
