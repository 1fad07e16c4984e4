package com.zallador.talsec.security;

public final class StringListTable {
    // Decoded without the unpack step, unlike the other entries.
    public static final String directText = StringCipher.decode("");
    public static final String text1 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text2 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text3 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text4 = StringCipher.decode(StringCipher.unpack(""));
    public static final String text5 = StringCipher.decode(StringCipher.unpack(""));

    public static final String[] list1 = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] list2 = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] list3 = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] list4 = {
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

    public static final String[] list5 = {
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

    public static final String[] list6 = {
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

    public static final String[] emptyList = new String[0];
}
