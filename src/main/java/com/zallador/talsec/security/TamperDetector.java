package com.zallador.talsec.security;

import android.content.Context;

/**
 * Holds the key check of the device's key store and tells whether its key lives in secure hardware.
 */
public final class TamperDetector {
    public static volatile TamperDetector instance;

    public final KeyManager check;

    public TamperDetector(KeyManager check) {
        this.check = check;
    }

    public static TamperDetector getInstance(Context context) {
        if (instance == null) {
            synchronized (TamperDetector.class) {
                if (instance == null) {
                    KeyManager check = null;
                    try {
                        check = KeyStoreFactory.createChecker();
                    } catch (CheckException e) {
                        // without a key store there is no key check
                    }
                    instance = new TamperDetector(check);
                }
            }
        }
        return instance;
    }

    public KeyManager getCheck() {
        return check;
    }

    public boolean isIntact() {
        try {
            return check != null && check.isKeyUsable();
        } catch (CheckException e) {
            return false;
        }
    }
}
