/*
 * Adapts a TalsecConfig to the SecurityDataSource interface and exposes it as a lazily created,
 * process-wide singleton. The inner providers read back into the enclosing instance: certificate
 * and package lists come from the config, while several limits and the variant depend on the
 * isProd flag captured from the config at construction. Values the config does not supply are
 * fixed: storeValue discards its input, getLongValue, getToken and getSecret return null, the key
 * provider returns null for both key and hash, and among the feature flags only the root check is
 * enabled.
 */
package com.zallador.talsec.security;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.security.PublicKey;

public class ConfigSecurityData implements SecurityDataSource {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile ConfigSecurityData instance;

    public final boolean isProd;
    public final TalsecConfig config;
    public final SigningKeyInfo keyProvider;
    public final ThresholdProvider thresholds;
    public final FeatureFlags featureFlags;
    public final CertificateProvider certificateProvider;

    public ConfigSecurityData(TalsecConfig config) {
        this.config = config;
        this.featureFlags = new FeatureFlagsImpl();
        this.certificateProvider = new CertificatesImpl();
        this.thresholds = new ThresholdsImpl();
        this.keyProvider = new NoKeyProvider();
        // Read once here, so the production choice made by the inner providers reflects the config
        // at construction time.
        this.isProd = config.isProd();
    }

    /**
     * Only the config passed on the first call is used; later calls return the existing instance
     * and ignore their argument.
     */
    public static ConfigSecurityData getInstance(TalsecConfig config) {
        if (instance == null) {
            synchronized (ConfigSecurityData.class) {
                if (instance == null) {
                    instance = new ConfigSecurityData(config);
                }
            }
        }
        return instance;
    }

    @Override
    public CertificateProvider getCertificateProvider() {
        return this.certificateProvider;
    }

    @Override
    public void storeValue(String hash, String inputHash) throws Exception {
        // do nothing
    }

    @Override
    public SigningKeyInfo getKeyProvider() {
        return keyProvider;
    }

    @Override
    public ThresholdProvider getThresholds() {
        return thresholds;
    }

    public static TalsecConfig getConfig(ConfigSecurityData cfg) {
        return cfg.config;
    }

    @Override
    public FeatureFlags getFeatureFlags() {
        return this.featureFlags;
    }

    @Override
    public Long getLongValue() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getSecret() {
        return null;
    }

    public static boolean isProdBuild(ConfigSecurityData cfg) {
        return cfg.isProd;
    }

    public class ThresholdsImpl implements ThresholdProvider {
        @Override
        public Integer getLimitA() {
            // Integer.valueOf keeps both branches of type Integer, so a null threshold is returned
            // as null instead of being unboxed into a NullPointerException.
            return isProdBuild(ConfigSecurityData.this)
                    ? BuildConfig.thresholdH
                    : Integer.valueOf(0);
        }

        @Override
        public Integer getLimitB() {
            return isProdBuild(ConfigSecurityData.this)
                    ? BuildConfig.thresholdG
                    : Integer.valueOf(0);
        }

        @Override
        public Integer getLimitC() {
            return 0;
        }

        @Override
        public Integer getLimitD() {
            return isProdBuild(ConfigSecurityData.this)
                    ? BuildConfig.thresholdE
                    : Integer.valueOf(0);
        }

        @Override
        public Integer getLimitE() {
            return 1;
        }

        @Override
        public Integer getLimitF() {
            return BuildConfig.thresholdB;
        }

        @Override
        public Integer getLimitG() {
            return 1;
        }

        @Override
        public Integer getLimitH() {
            return isProdBuild(ConfigSecurityData.this)
                    ? BuildConfig.thresholdC
                    : Integer.valueOf(0);
        }

        @Override
        public Integer getLimitI() {
            return BuildConfig.thresholdF;
        }

        @Override
        public Integer getLimitJ() {
            return isProdBuild(ConfigSecurityData.this)
                    ? BuildConfig.thresholdA
                    : Integer.valueOf(0);
        }

        @Override
        public Integer getLimitK() {
            return BuildConfig.thresholdD;
        }
    }

    /**
     * Static because it needs no state from the enclosing instance; it reports that no public key
     * or signing hash is configured.
     */
    public static class NoKeyProvider implements SigningKeyInfo {
        @Override
        public PublicKey getPublicKey() {
            return null;
        }

        @Override
        public String getSigningHash() {
            return null;
        }
    }

    public class FeatureFlagsImpl implements FeatureFlags {
        @Override
        public boolean isTamperCheckEnabled() {
            return false;
        }

        @Override
        public boolean isRootCheckEnabled() {
            return true;
        }

        @Override
        public boolean isEmulatorCheckEnabled() {
            return false;
        }

        @Override
        public String getSecondaryName() {
            return null;
        }

        @Override
        public String getVariant() {
            // Picks one of two decoded strings by the production flag captured at construction.
            return isProdBuild(ConfigSecurityData.this)
                    ? StringDecoder.decode("")
                    : StringDecoder.decode("");
        }
    }

    public class CertificatesImpl implements CertificateProvider {
        @Override
        public String[] getSigningCertificateHashes() {
            return getConfig(ConfigSecurityData.this).getExpectedSigningCertificateHashes();
        }

        @Override
        public String[] getAlternativeStores() {
            return getConfig(ConfigSecurityData.this).getSupportedAlternativeStores();
        }

        @Override
        public String[] getPackageNames() {
            // Wraps the single expected package name in a one-element array, so a null name yields
            // an array holding null rather than an empty array.
            return new String[]{getConfig(ConfigSecurityData.this).getExpectedPackageName()};
        }
    }
}
