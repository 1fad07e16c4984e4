/*
 * Callback interface with one method, onResult, which receives an int.
 */
package com.zallador.talsec.security;

public interface StatusListener {
    public void onResult(int result);
}
