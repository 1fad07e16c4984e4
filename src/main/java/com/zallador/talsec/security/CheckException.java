/*
 * A checked exception that carries an integer code beside its message and optional cause; the two
 * constants are codes for its callers.
 */
package com.zallador.talsec.security;

public class CheckException extends Exception {
    public static final int ERROR_B = -4441;
    public static final int ERROR_C = -4443;
    public final int code;

    public CheckException(int code, String message) {
        super(message);
        this.code = code;
    }

    public CheckException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
