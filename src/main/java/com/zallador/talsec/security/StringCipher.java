package com.zallador.talsec.security;

/**
 * Hands the hidden strings of the detection tables on as they are: the literals it wraps are
 * empty here, and nothing is decoded.
 */
public final class StringCipher {
    public static String decode(String value) {
        return value;
    }

    public static String encode(String value) {
        return value;
    }

    public static String unpack(String value) {
        return value;
    }
}
