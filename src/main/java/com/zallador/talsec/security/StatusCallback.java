/*
 * Implements StatusListener with an empty onResult, so each status code it receives is ignored.
 */
package com.zallador.talsec.security;

public class StatusCallback implements StatusListener {
    @Override
    public void onResult(int statusCode) {
    }
}
