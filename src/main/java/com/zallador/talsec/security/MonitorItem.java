package com.zallador.talsec.security;

import android.content.Context;

/**
 * A part that the security monitor starts: at once when its result is already recorded,
 * otherwise on the monitor's thread.
 */
public interface MonitorItem {
    boolean isEnabled();

    default boolean isActive() {
        return true;
    }

    default boolean isSupported() {
        return true;
    }

    default boolean hasRecordedResult() {
        return false;
    }

    default void onPrepare(Context context) {
    }

    default void check(Context context) {
    }

    default void runChecks(Context context) {
    }

    /**
     * Prepares a supported item, then runs its checks when it is enabled and active.
     */
    default void start(Context context) {
        if (!isSupported()) {
            return;
        }
        onPrepare(context);
        if (isEnabled() && isActive()) {
            check(context);
            runChecks(context);
        }
    }
}
