/*
 * Job that SecurityMonitor repeats on a schedule: each run starts the hub's root, key and device
 * checkers, runs the key handler's probe, and, when a key manager was created at construction,
 * flushes the sender's queue and has the key handler unlock and execute with that manager. The key
 * manager is made once per task; if its factory throws CheckException it stays null and those key
 * steps are skipped on every run.
 */
package com.zallador.talsec.security;

import android.content.Context;

/**
 * Repeating task that runs the security checks.
 */
public final class MonitorTask implements Runnable {
    public final MonitorHub hub;
    public final Context context;
    public final KeyManager keyManager;

    public MonitorTask(MonitorHub hub, Context context) {
        this.hub = hub;
        this.context = context;
        this.keyManager = createKeyManager();
    }

    public final KeyManager createKeyManager() {
        KeyManager checker = null;
        try {
            checker = KeyStoreFactory.createChecker();
        } catch (CheckException e) {
            // without a key manager the key checks are skipped
        }
        return checker;
    }

    @Override
    public void run() {
        hub.rootChecker.startChecks(context);
        hub.keyChecker.start(context);
        hub.deviceChecker.start(context);
        // The key handler is optional; both places that use it check for null first.
        if (this.hub.keyHandler != null) {
            this.hub.keyHandler.runProbe();
        }

        if (this.keyManager != null ) {
            this.hub.sender.flushQueue();
            if (this.hub.keyHandler != null) {
                this.hub.keyHandler.ensureUnlocked(this.keyManager);
                this.hub.keyHandler.execute(this.keyManager);
            }
        }
    }
}
