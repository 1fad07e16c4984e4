/*
 * Tests the CheckException codes that KeyStoreFactory's key checks raise and how ProbeRunner turns
 * a key failure into the emulator flag. An in-memory KeyStore, registered through a Provider, lets
 * the test add keys without Android's key store, and failingKey builds a KeyManager whose getKey
 * fails with a chosen code.
 */
package com.zallador.talsec.security;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** The codes that key-store failures carry, and what the probe makes of them. */
@RunWith(RobolectricTestRunner.class)
public class KeyStoreErrorsTest extends TalsecTestBase {

    @Test
    public void keyStoreFailuresCarryTheirCodes() throws Exception {
        // Loading the key store in this environment throws CheckException with code -7772.
        assertEquals(-7772, assertThrows(CheckException.class, KeyStoreFactory::loadKeyStore).getCode());

        // load(null) initializes the store; a KeyStore must be loaded before any entry can be read
        // or set.
        KeyStore store = KeyStore.getInstance("memory", new MemoryProvider());
        store.load(null);
        KeyManager check = KeyStoreFactory.createBasicChecker(KeyStoreFactory.keyAlias, store);
        // With no entry under the alias, getKey fails with -7778.
        assertEquals(-7778, assertThrows(CheckException.class, check::getKey).getCode());

        // Once a secret key is stored under the alias, getKey fails with -7773 instead, so the
        // code tells a missing key from one that is present.
        store.setKeyEntry(KeyStoreFactory.keyAlias, new SecretKeySpec(new byte[16], "AES"), null, null);
        assertEquals(-7773, assertThrows(CheckException.class, check::getKey).getCode());

        // A store of the default type from another provider is rejected with
        // IllegalArgumentException when the checker is built.
        KeyStore other = KeyStore.getInstance(KeyStore.getDefaultType());
        assertThrows(IllegalArgumentException.class,
                () -> KeyStoreFactory.createBasicChecker(KeyStoreFactory.keyAlias, other));
    }

    @Test
    public void probeFlagsOnlyAnInvalidatedKey() throws Exception {
        Talsec talsec = start(config(true));
        // The TamperDetector's own key reads succeed with code 0, so only the key passed to
        // execute decides the flag.
        ProbeRunner probe = new ProbeRunner(new TamperDetector(failingKey(0)), talsec.monitor.eventReporter,
                talsec.flags.getFlagStore(), new BroadcastReporter(context, null));

        // Code -7779 raises the emulator flag to 1; the next run with -7778 sets it back to 0, so
        // each run overwrites the flag.
        probe.execute(failingKey(-7779));
        assertEquals(1, flag(talsec, Flags.FlagKeys.emulatorKey));
        probe.execute(failingKey(-7778));
        assertEquals(0, flag(talsec, Flags.FlagKeys.emulatorKey));
    }

    /** A usable key whose reading fails with the code, or succeeds for 0. */
    private static KeyManager failingKey(int code) {
        // Reports the key as usable and present so that callers go on to getKey, where the chosen
        // code is raised; create and delete do nothing.
        return new KeyManager() {
            @Override
            public boolean isKeyUsable() {
                return true;
            }

            @Override
            public Key getKey() throws CheckException {
                if (code != 0) {
                    throw new CheckException(code, null);
                }
                return null;
            }

            @Override
            public void createKey() {
            }

            @Override
            public boolean hasKey() {
                return true;
            }

            @Override
            public void deleteKey() {
            }
        };
    }

    /** A key store in memory under the provider name that KeyStoreHandler accepts. */
    static final class MemoryProvider extends Provider {
        MemoryProvider() {
            super(KeyStoreHandler.PROVIDER_NAME, "1", "");
            // newInstance is overridden so the service builds MemoryKeyStore directly instead of
            // loading the class by name through reflection.
            putService(new Service(this, "KeyStore", "memory", MemoryKeyStore.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new MemoryKeyStore();
                }
            });
        }
    }

    /**
     * Holds only keys, in a HashMap by alias; certificate entries and raw key bytes are
     * unsupported, and store and load do nothing, so its contents last only as long as the object.
     */
    static final class MemoryKeyStore extends KeyStoreSpi {
        private final Map<String, Key> keys = new HashMap<>();

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return keys.get(alias);
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Key key = keys.get(alias);
            // Wraps the key as a SecretKeyEntry; the cast throws for a key that is not a
            // SecretKey.
            return key == null ? null : new KeyStore.SecretKeyEntry((javax.crypto.SecretKey) key);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            keys.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every alias holds a key, so containing an alias means it is a key entry.
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(java.io.OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(java.io.InputStream stream, char[] password) {
        }
    }
}
