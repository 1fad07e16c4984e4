/*
 * Runs a key-store probe during onPrepare and records the outcome through setEmulatorFlag. When
 * the tamper detector reports the environment as not intact, it records false without probing.
 * Otherwise tryProbe calls getKey and treats CheckException code -7779 as a positive result. After
 * a positive result, any existing key is deleted and creation is attempted again; any other error
 * code records false.
 */
package com.zallador.talsec.security;

import android.content.Context;

public final class ProbeRunner extends AbstractCheck {
    public final TamperDetector provider;

    public ProbeRunner(TamperDetector tamperDetector, EventReporter reporter, FlagStore flagStore, CheckStateStore stateStore) {
        super(reporter, flagStore, stateStore);
        this.provider = tamperDetector;
    }

    //region AbstractCheck
    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onPrepare(Context context) {
        runProbe();
    }
    //endregion

    public final boolean isReady(KeyManager check) throws CheckException {
        return check.hasKey();
    }

    /**
     * Returns false when getKey succeeds, true only for code -7779, and rethrows every other
     * CheckException.
     */
    public final boolean tryProbe(KeyManager check) throws CheckException {
        try{
            check.getKey();
            return false;
        }catch (CheckException ex){
            if (ex.getCode() == -7779) {
                return true;
            } else {
                throw ex;
            }
        }
    }

    public void runProbe() {
        KeyManager check = provider.getCheck();
        execute(check);
    }

    public void execute(KeyManager check) {
        if (!provider.isIntact()) {
            setEmulatorFlag(false);
            return;
        }

        // If probeAndEnsure throws after a positive probe, the true result is kept, since it was
        // assigned before that call.
        boolean probeResult = false;
        try {

            probeResult = tryProbe(check);
            if (probeResult) {
                probeAndEnsure(check);
            }

        } catch (CheckException e) {
            // failure keeps the probe result obtained so far
        }
        setEmulatorFlag(probeResult);
    }

    /**
     * Deletion runs before ensureUnlocked, which swallows its own creation failures; only hasKey
     * or deleteKey failures here reach execute.
     */
    public final void probeAndEnsure(KeyManager check) throws CheckException{
        if (check.hasKey()){
            check.deleteKey();
        }
        ensureUnlocked(check);
    }

    public void ensureUnlocked(KeyManager check) {
        try {
            if (!check.hasKey()) {
                check.createKey();
            }
        } catch (CheckException e) {
            // ignored
        }
    }
}
