/*
 * A CheckException for verification failures, carrying one of seven codes from -8881 to -8887
 * together with a message and, when given, a cause.
 */
package com.zallador.talsec.security;

public class VerificationException extends CheckException {
    public static final int ERROR_D = -8881;
    public static final int ERROR_E = -8882;
    public static final int ERROR_F = -8883;
    public static final int ERROR_G = -8884;
    public static final int ERROR_H = -8885;
    public static final int ERROR_I = -8886;
    public static final int ERROR_J = -8887;

    public VerificationException(int code, String message) {
        super(code, message);
    }

    public VerificationException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
