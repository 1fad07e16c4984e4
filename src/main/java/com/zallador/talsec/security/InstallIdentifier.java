/*
 * Lazily creates one random UUID per process and returns it on each call; the volatile field with
 * double-checked locking makes concurrent first calls agree on a single value.
 */
package com.zallador.talsec.security;

import java.util.UUID;

public class InstallIdentifier {
    public static volatile String instanceId;

    public static String getInstanceId() {
        if (instanceId == null) {
            synchronized (InstallIdentifier.class) {
                if (instanceId == null) {
                    instanceId = UUID.randomUUID().toString();
                }
            }
        }
        return instanceId;
    }
}
