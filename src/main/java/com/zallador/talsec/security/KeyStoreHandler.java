/*
 * Template for keeping one key under a fixed alias in a KeyStore whose provider name matches a
 * decoded constant. createKey asks the subclass for an entry and a protection and stores them.
 * getKey checks that the alias holds the subclass's entry class, loads the entry, extracts the key
 * and proves it with a cipher init. Store and crypto exceptions become CheckException here: -7772
 * for store errors, -7773 for missing algorithms, -7778 for a missing key and -7779 for a
 * permanently invalidated key.
 */
package com.zallador.talsec.security;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

public abstract class KeyStoreHandler implements KeyManager {
    public static final String PROVIDER_NAME = StringDecoder.decode("");

    public final KeyStoreConfig config;

    public final KeyStore keyStore;

    public KeyStoreHandler(KeyStoreConfig config, KeyStore keyStore) {
        this.config = config;

        // Checked before the field is assigned, so a constructed handler holds only a store from
        // the matching provider.
        if (!isSupportedKeyStore(keyStore)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.keyStore = keyStore;
    }

    public final boolean isSupportedKeyStore(KeyStore keyStore) {
        return StringDecoder.decode("").equals(keyStore.getProvider().getName());
    }

    @Override
    public void deleteKey() throws CheckException {
        try {
            removeEntry();
        } catch (KeyStoreException e) {
            throw keyStoreError(StringDecoder.decode(""), e);
        }
    }

    @Override
    public void createKey() throws CheckException {
        // Both factory methods receive the same Date; KeyStoreCheck uses it in neither.
        Date creationStart = new Date();
        KeyStore.Entry entry = createEntry(creationStart);
        KeyStore.ProtectionParameter protection = createProtection(creationStart);
        // Per KeyStore.setEntry, any existing entry under the alias is replaced.
        storeEntry(entry, protection);
    }

    @Override
    public boolean hasKey() throws CheckException {
        return hasEntry();
    }

    @Override
    public Key getKey() throws CheckException {
        // A missing alias and an alias holding a different entry type both throw keyError with a
        // null cause.
        if (!hasEntry()) {
            throw keyError(null);
        }

        KeyStore.Entry entry = loadEntry();
        Key key = extractKey(entry);
        // The key is returned only after a cipher could be initialized with it.
        validateKey(key);
        return key;
    }

    public abstract Key extractKey(final KeyStore.Entry entry);

    public abstract KeyStore.Entry createEntry(Date date) throws CheckException;

    public abstract KeyStore.ProtectionParameter createProtection(Date date);

    public abstract Class<? extends KeyStore.Entry> getEntryClass();

    public abstract void initCipher(Key key)
            throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException;

    public final boolean hasEntry() throws CheckException {
        try {
            return containsEntry();
        } catch (KeyStoreException e) {
            throw keyStoreError(StringDecoder.decode(""), e);
        }
    }

    public boolean containsEntry() throws KeyStoreException {
        boolean containsAlias = keyStore.containsAlias(config.getAlias());
        // entryInstanceOf returns false for an absent alias, so both calls are needed only to
        // require the right entry type.
        boolean entryInstanceOf = keyStore.entryInstanceOf(config.getAlias(), getEntryClass());
        return containsAlias && entryInstanceOf;
    }

    public CheckException createInvalidKeyError() {
        return new CheckException(-7779, null);
    }

    public KeyStore.Entry loadEntry() throws CheckException {
        try {
            return getKeyEntry();
        } catch (NoSuchAlgorithmException | KeyStoreException |
                UnrecoverableEntryException e) {
            throw keyStoreError(StringDecoder.decode(""), e);
        }
    }

    public KeyStore.Entry getKeyEntry()
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
            CheckException {
        // A null protection parameter reads the entry without a password; a null result becomes
        // keyError.
        KeyStore.Entry entry = keyStore.getEntry(config.getAlias(), null);
        if (entry == null) {
            throw keyError(null);
        }
        return entry;
    }

    public final void removeEntry() throws KeyStoreException {
        keyStore.deleteEntry(config.getAlias());
    }

    public final void validateKey(Key key) throws CheckException {
        try {
            initCipher(key);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw wrapError(e);
        } catch (InvalidKeyException e) {
            // UserNotAuthenticatedException is swallowed, so a key that needs user authentication
            // still passes; permanent invalidation becomes -7779, and any other
            // InvalidKeyException becomes -7772.
            if (!(e instanceof UserNotAuthenticatedException)) {
                if (e instanceof KeyPermanentlyInvalidatedException) {
                    throw createInvalidKeyError();
                }
                throw keyStoreError(StringDecoder.decode(""), e);
            }
        }
    }

    /**
     * Used for a missing algorithm or padding (and by KeyStoreCheck for a missing provider), with
     * a decoded message and the cause.
     */
    public CheckException wrapError(Exception e) {
        return new CheckException(
                -7773,
                StringDecoder.decode(""),
                e
        );
    }

    public final void storeEntry(KeyStore.Entry entry, KeyStore.ProtectionParameter protection) throws CheckException {
        try {
            keyStore.setEntry(config.getAlias(), entry, protection);
        } catch (KeyStoreException e) {
            throw keyStoreError(StringDecoder.decode(""), e);
        }
    }

    /**
     * Wraps KeyStore failures with the caller's message and the cause.
     */
    public final CheckException keyStoreError(String s, Exception e) {
        return new CheckException(
                -7772,
                s, e
        );
    }

    /**
     * Non-final, so subclasses may change the code; callers pass null when there is no underlying
     * exception.
     */
    public CheckException keyError(Exception e) {
        return new CheckException(-7778,
                StringDecoder.decode(""),
                e);
    }

    /**
     * alias names the store entry; label is passed to subclasses, and KeyStoreCheck uses it as the
     * key algorithm.
     */
    public static class KeyStoreConfig {
        public final String alias;
        public final String label;

        public KeyStoreConfig(String alias, String label) {
            this.alias = alias;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getAlias() {
            return alias;
        }
    }
}
