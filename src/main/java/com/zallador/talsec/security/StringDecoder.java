package com.zallador.talsec.security;

/**
 * Hands the hidden strings of the code on as they are: the literals it wraps are empty here,
 * and nothing is decoded.
 */
public final class StringDecoder {
    public static String decode(String value) {
        return value;
    }

    public static String encode(String value) {
        return value;
    }

    public static String unwrap(String value) {
        return value;
    }

    public static String prepare(String value) {
        return value;
    }

    public static String deobfuscate(String value) {
        return value;
    }
}
