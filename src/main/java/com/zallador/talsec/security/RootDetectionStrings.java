package com.zallador.talsec.security;

public final class RootDetectionStrings {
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

    public static final String[] suspiciousPaths = {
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

    public static final String[] systemPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] packagePaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] busyboxPaths = {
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

    public static final String[] mountPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] emulatorPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final String[] runtimePaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };

    public static final NamedStringArray[] dangerousApps = {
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

    public static final String[] tagPaths = {
            StringCipher.decode(StringCipher.unpack("")),
            StringCipher.decode(StringCipher.unpack("")),
    };
}
