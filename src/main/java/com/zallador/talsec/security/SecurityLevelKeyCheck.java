package com.zallador.talsec.security;

import android.security.keystore.KeyProperties;

import java.security.KeyStore;

/**
 * Key check that accepts the key only when its security level is trusted environment, StrongBox or unknown secure.
 */
public class SecurityLevelKeyCheck extends KeyAliasVerifier {

    public SecurityLevelKeyCheck(KeyStoreCheck.KeyParams params, KeyStore keyStore) {
        super(params, keyStore);
    }

    @Override
    public boolean isKeyUsable() throws CheckException {
        int securityLevel = super.getKeyInfo().getSecurityLevel();
        return securityLevel == KeyProperties.SECURITY_LEVEL_UNKNOWN_SECURE
                || securityLevel == KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT
                || securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX;
    }

    @Override
    public boolean hasKey() throws CheckException {
        return this.hasEntry();
    }
}
