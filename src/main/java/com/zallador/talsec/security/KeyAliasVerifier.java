/*
 * KeyStoreCheck variant whose containsEntry returns true only when the alias exists and the stored
 * entry's runtime class equals getEntryClass() exactly. A subclass of the expected entry type does
 * not match. Lookup failures are converted to KeyStoreException.
 */
package com.zallador.talsec.security;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

/**
 * Checks that the key store holds an entry of the expected type under the key alias.
 */
public class KeyAliasVerifier extends KeyStoreCheck {

    public final KeyStoreCheck.KeyParams keyParams;

    public KeyAliasVerifier(KeyStoreCheck.KeyParams params, KeyStore keyStore) {
        super(params, keyStore);
        this.keyParams = params;
    }

    @Override
    public boolean containsEntry() throws KeyStoreException {
        // Checked before any store access, so a null parameter set or store is reported as an
        // exception, not as a missing entry.
        if (keyParams == null || keyStore == null) {
            throw new KeyStoreException(StringDecoder.decode(""));
        }

        if (!keyStore.containsAlias(keyParams.getAlias())) {
            return false;
        }
        try {
            // No protection parameter is passed. A null entry makes entry.getClass() throw
            // NullPointerException, which is rethrown below as a KeyStoreException with the cause
            // attached.
            KeyStore.Entry entry = keyStore.getEntry(keyParams.getAlias(), null);
            return (entry.getClass() == getEntryClass());
        } catch (NoSuchAlgorithmException |
                UnrecoverableEntryException e) {
            throw new KeyStoreException(StringDecoder.decode(""));
        } catch (NullPointerException e){
            throw new KeyStoreException(StringDecoder.decode(""), e);
        }
    }
}
