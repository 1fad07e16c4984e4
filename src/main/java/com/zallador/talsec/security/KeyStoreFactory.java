/*
 * Picks a key check implementation by API level after loading a key store. S and later get
 * SecurityLevelKeyCheck, P through R get KeyAliasVerifier, and older releases get plain
 * KeyStoreCheck. Each checker is built from buildParams with a decoded alias and the same loaded
 * store. Loading failures surface as CheckException with code -7772.
 */
package com.zallador.talsec.security;

import android.os.Build;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Factory returns the key check required for the given API level
 */
public class KeyStoreFactory {

    public static final String keyAlias = StringDecoder.decode("");
    public static final String keyAlgorithm = StringDecoder.decode(StringDecoder.encode(""));
    /**
     * Passed as the key size argument by buildParams for every checker.
     */
    public static final int KEY_SIZE = 16;

    /**
     * The store is loaded before the version branch, so a load failure throws before any checker
     * is chosen. For example, on API 30 the first test fails (30 < 31) and the second passes,
     * returning a KeyAliasVerifier.
     */
    public static KeyManager createChecker() throws CheckException {

        KeyStore keyStore = loadKeyStore();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return createStrongChecker(StringDecoder.decode(""), keyStore);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return createDefaultChecker(StringDecoder.decode(""), keyStore);
        }

        return createBasicChecker(StringDecoder.decode(""), keyStore);
    }

    public static @NonNull KeyManager createDefaultChecker(String keyAlias, KeyStore keyStore) {
        KeyStoreCheck.KeyParams params = buildParams(keyAlias);
        return new KeyAliasVerifier(params, keyStore);
    }

    /**
     * Every checker gets the encrypt purpose and KEY_SIZE; three decoded strings fill the
     * remaining parameters.
     */
    public static KeyStoreCheck.KeyParams buildParams(String keyAlias) {
        return new KeyStoreCheck.KeyParams(keyAlias, KEY_SIZE, StringDecoder.decode(""), KeyProperties.PURPOSE_ENCRYPT,
                StringDecoder.decode(StringDecoder.encode("")), StringDecoder.decode(StringDecoder.encode("")));
    }

    @RequiresApi(api = Build.VERSION_CODES.S)
    public static @NonNull KeyManager createStrongChecker(String keyAlias, KeyStore keyStore) {
        KeyStoreCheck.KeyParams params = buildParams(keyAlias);
        return new SecurityLevelKeyCheck(params, keyStore);
    }

    public static @NonNull KeyManager createBasicChecker(String keyAlias, KeyStore keyStore) {
        KeyStoreCheck.KeyParams params = buildParams(keyAlias);
        return new KeyStoreCheck(params, keyStore);
    }

    @NonNull
    public static KeyStore loadKeyStore() throws CheckException {
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(""));
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException |
                IOException |
                CertificateException |
                NoSuchAlgorithmException e) {

            throw new CheckException(-7772, StringDecoder.decode(""), e);
        }
    }
}
