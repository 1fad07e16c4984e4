/*
 * Compares expected with value after a round trip through StringDecoder.encode and decode; matches
 * delegates to equalsDecoded.
 */
package com.zallador.talsec.security;

public final class StringMatcher {
    public static boolean equalsDecoded(String value, String expected) {
        String decoded = StringDecoder.decode(StringDecoder.encode(value));
        return expected.equals(decoded);

    }

    public static boolean matches(String value, String expected) {
        return equalsDecoded(value, expected);
    }
}
