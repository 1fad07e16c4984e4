/*
 * Holds tables of strings that are stored encoded and turned into plain text once, when the class
 * is first initialized. Every entry except directText goes through StringCipher.unpack and then
 * StringCipher.decode. The results sit in public static fields, grouped as single texts, flat
 * arrays and pairs of a name with its values. This class never reads them itself, so any meaning
 * of an entry's position comes from the code that indexes into these tables.
 */
package com.zallador.talsec.security;

/**
 * Static initializers run top to bottom on the first access to any member, so every decode in the
 * class runs then, once, even for tables a caller never touches. If any one of them throws, class
 * initialization fails and every later use of the class fails too, not only the field whose entry
 * broke.
 */
public final class BuildPropertyStrings {
    // Decoded without the unpack step, unlike the other entries.
    public static final String directText = StringCipher.decode("");
    /**
     * Ten single texts, text1 to text10. In each, unpack runs first and its output is what decode
     * receives.
     */
    public static final String text1 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text2 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text3 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text4 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text5 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text6 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text7 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text8 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text9 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text10 = StringCipher.decode(StringCipher.unpack(""));

    /**
     * Ten entries, decoded left to right in the order written. The array is one shared instance,
     * so a write to any slot is seen by every reader of the field.
     */
    public static final String[] products = {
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
     * Five entries, built and decoded independently of the arrays around them.
     */
    public static final String[] manufacturers = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Eight entries. As with the other arrays, the final modifier fixes only the reference, not
     * the slots.
     */
    public static final String[] brands = {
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
     * Nine entries. Their count and order are set only by this literal.
     */
    public static final String[] devices = {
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
     * Seven entries.
     */
    public static final String[] models = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Seven entries, the same count as the array above but a separate instance.
     */
    public static final String[] hardware = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Four entries, the shortest flat table apart from the two-entry directories array at the end.
     */
    public static final String[] fingerprints = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    /**
     * Eighteen pairs, each a decoded name with an array of decoded values. Java evaluates
     * constructor arguments left to right, so each name is decoded before its values. The first
     * thirteen pairs carry arrays of one to five strings. The last five pass null instead, so code
     * walking the values must allow for null before reading a length.
     */
    public static final NamedStringArray[] properties = {
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack(""))
                    }),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack(""))
                    }),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack(""))
                    }),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack(""))
                    }),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{StringCipher.decode(StringCipher.unpack(""))}),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack(""))
                    }),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    new String[]{
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack("")),
                            StringCipher.decode(StringCipher.unpack(""))
                    }),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    null),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    null),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    null),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    null),
            new NamedStringArray(StringCipher.decode(StringCipher.unpack("")),
                    null)
    };

    /**
     * Two entries. This is the last table initialized, so it is decoded after all the others.
     */
    public static final String[] directories = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };
}
