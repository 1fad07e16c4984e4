/*
 * Holds further tables of encoded strings, turned into plain text once, when the class is first
 * initialized. Each entry except directText goes through StringCipher.unpack and then
 * StringCipher.decode. The results are kept in public static fields as five single texts and
 * several arrays, plus one empty array. The class does no matching or lookup itself, so whatever
 * reads these tables decides how entries are compared and in what order.
 */
package com.zallador.talsec.security;

/**
 * All decoding happens in the static initializer, in textual order, on the first access to any
 * member. A throw from any decode makes class initialization fail, so every field becomes
 * unusable, not only the one whose entry failed.
 */
public final class RootDetectionStrings {
    // Decoded without the unpack step, unlike the other entries.
    public static final String directText = StringCipher.decode("");
    /**
     * Five single texts, text1 to text5. In each, unpack runs first and its output is what decode
     * receives.
     */
    public static final String text1 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text2 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text3 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text4 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text5 = StringCipher.decode(StringCipher.unpack(""));

    /**
     * Three entries. The final modifier fixes the array reference only, so a write to a slot is
     * seen by every reader of this shared array.
     */
    public static final String[] suPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Three entries, built and decoded separately from the array above although the counts match.
     */
    public static final String[] busyPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Six entries, decoded left to right in the order written.
     */
    public static final String[] magiskPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Sixteen entries, the longest table in the class apart from the list of hookNames further
     * down.
     */
    public static final String[] rootFiles = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Twelve entries. Their order here is the order any caller iterating the array sees.
     */
    public static final String[] testKeys = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * The longest table in the class. Several source lines hold two entries each, but that layout
     * has no meaning: each call is its own element, and the count comes only from this literal.
     */
    public static final String[] hookNames = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")), StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")), StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")), StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")), StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")), StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")), StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack(""))
    };

    /**
     * A single zero-length array, created once. Having no slots, it cannot be written, so sharing
     * it differs from allocating a fresh empty array only in identity.
     */
    public static final String[] noPaths = new String[0];
}
