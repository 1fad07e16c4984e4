package com.zallador.talsec.security;

public final class StringTable {
    // Decoded without the unpack step, unlike the other entries.
    public static final String directText = StringCipher.decode("");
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

    public static final String[] list1 = {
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

    public static final String[] list2 = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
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
    };

    public static final String[] list5 = {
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
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] list7 = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final NamedStringArray[] groups = {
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

    public static final String[] pair = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };
}
