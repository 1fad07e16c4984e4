/*
 * Specializes KeyStoreHandler for a secret key that is built from a byte array of the configured
 * length and stored with a protection spec made from KeyParams. Reading the key back goes through
 * getKey, then a SecretKeyFactory lookup of its KeyInfo, then a comparison of purposes, size and
 * algorithm with the config. isKeyUsable reports whether that verified key lies in secure
 * hardware.
 */
package com.zallador.talsec.security;

import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProtection;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreCheck extends KeyStoreHandler {

    public final KeyParams config;

    /**
     * The superclass rejects a KeyStore from any other provider before this field is set.
     */
    public KeyStoreCheck(KeyParams config, KeyStore ks) {
        super(config, ks);
        this.config = config;
    }

    @Override
    public boolean isKeyUsable() throws CheckException {
        // Throws rather than returning false when the key is missing, cannot be validated or fails
        // verification.
        KeyInfo keyInfo = getKeyInfo();
        return keyInfo.isInsideSecureHardware();
    }

    @Override
    public KeyStore.ProtectionParameter createProtection(Date date) {
        // Purposes, block mode and padding come from KeyParams; user authentication is off, and
        // the validity duration is Integer.MAX_VALUE seconds.
        return new KeyProtection.Builder(config.getPurposes())
                .setBlockModes(config.getBlockMode())
                .setEncryptionPaddings(config.getEncryptionPadding())
                .setUserAuthenticationRequired(false)
                .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
                .build();
    }

    @Override
    public Class<? extends KeyStore.Entry> getEntryClass() {
        return KeyStore.SecretKeyEntry.class;
    }

    public KeyInfo getKeyInfo() throws CheckException {
        Key key = getKey();
        // The cast holds because getEntryClass makes containsEntry accept only SecretKeyEntry
        // aliases, and getKey checks that first.
        KeyInfo keyInfo = queryKeyInfo((SecretKey) key);
        verifyKeyInfo(key, keyInfo);
        return keyInfo;
    }

    @Override
    public Key extractKey(KeyStore.Entry entry) {
        return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    }

    @Override
    public KeyStore.Entry createEntry(Date date) {
        // The array length is KeyParams.keySize in bytes, matching verifyKeyInfo's division of the
        // reported bit size by 8; the label serves as the key's algorithm name.
        byte[] keyData = new byte[config.getKeySize()];
        SecretKeySpec key = new SecretKeySpec(keyData, config.getLabel());
        return new KeyStore.SecretKeyEntry(key);
    }

    public final KeyInfo queryKeyInfo(SecretKey key) throws CheckException {
        try {
            SecretKeyFactory factory =
                    SecretKeyFactory.getInstance(key.getAlgorithm(), StringDecoder.decode(""));
            return (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
        } catch (InvalidKeySpecException e) {
            throw super.keyError(e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | ProviderException e) {
            throw super.wrapError(e);
        }
    }

    @Override
    public void initCipher(Key key)
            throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    public final void verifyKeyInfo(Key key, KeyInfo keyInfo) throws CheckException {
        int purposes = keyInfo.getPurposes();
        // KeyInfo reports bits and the config stores bytes, so a 32-byte config matches a KeyInfo
        // of 256 bits (256 / 8 = 32).
        int keySize = keyInfo.getKeySize() / 8;
        String algorithm = key.getAlgorithm();

        // Any mismatch throws the same -7779 code as createInvalidKeyError, with no message.
        if (purposes != config.getPurposes() || keySize != config.getKeySize() ||
                !config.getLabel().equals(algorithm)) {
            throw new CheckException(-7779, null);
        }
    }

    /**
     * The label inherited from KeyStoreConfig is used as the algorithm name both when the key is
     * created and when it is verified.
     */
    public static class KeyParams extends KeyStoreHandler.KeyStoreConfig {
        public final int keySize;
        public final int purposes;
        public final String blockMode;
        public final String encryptionPadding;

        public KeyParams(String alias, int keySize, String label, int purposes, String blockMode,
                         String encryptionPadding) {
            super(alias, label);

            // Zero or negative sizes are rejected, so createEntry never builds an empty key array.
            if (keySize <= 0) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            this.keySize = keySize;
            this.purposes = purposes;
            this.blockMode = blockMode;
            this.encryptionPadding = encryptionPadding;
        }

        public String getBlockMode() {
            return blockMode;
        }

        public int getKeySize() {
            return keySize;
        }

        public String getEncryptionPadding() {
            return encryptionPadding;
        }

        public int getPurposes() {
            return purposes;
        }
    }
}
