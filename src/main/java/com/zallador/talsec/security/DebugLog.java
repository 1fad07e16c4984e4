/*
 * Static logging hooks with empty bodies for every level except logException, which prints the
 * exception's stack trace to standard error.
 */
package com.zallador.talsec.security;

public class DebugLog {
    public static void logError(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarning(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logTrace(String tag, String message) {
    }

    public static void logException(Exception e) {
        StringDecoder.decode("");
        e.printStackTrace();
    }
}
