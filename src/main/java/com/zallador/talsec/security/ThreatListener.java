package com.zallador.talsec.security;

/**
 * Callback contract with start and stop notifications, a key/info match test and a readiness
 * query.
 */
public interface ThreatListener {
    void onStart();
    void onStop();

    boolean matches(String key, String info);

    boolean isReady();
}
