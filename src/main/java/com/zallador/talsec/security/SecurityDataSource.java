/*
 * Declares the contract through which a security component reads its configuration: expected
 * signing certificates, alternative stores and package names, a signing key, numeric limits,
 * feature flags, a store operation and three nullable scalar values. Nested interfaces group these
 * pieces. ThresholdProvider's default methods map named codes onto the lettered limits, so an
 * implementer supplies only getLimitA through getLimitK.
 */
package com.zallador.talsec.security;

import java.security.PublicKey;

public interface SecurityDataSource {
    void storeValue(String hash, String inputHash) throws Exception;

    Long getLongValue();

    String getToken();

    String getSecret();

    FeatureFlags getFeatureFlags();

    CertificateProvider getCertificateProvider();

    SigningKeyInfo getKeyProvider();

    ThresholdProvider getThresholds();

    interface CertificateProvider {
        String[] getSigningCertificateHashes();

        String[] getAlternativeStores();

        String[] getPackageNames();
    }

    interface SigningKeyInfo {
        PublicKey getPublicKey();

        String getSigningHash();
    }

    interface ThresholdProvider {
        Integer getLimitA();

        Integer getLimitB();

        Integer getLimitC();

        Integer getLimitD();

        Integer getLimitE();

        Integer getLimitF();

        Integer getLimitG();

        Integer getLimitH();

        Integer getLimitI();

        Integer getLimitJ();

        Integer getLimitK();

        /* The level and reaction codes of the checks, each one of the limits above */
        default Integer getApiLevel() {
            return getLimitA();
        }

        default Integer getTamperCode() {
            return getLimitD();
        }

        default Integer getRootCode() {
            return getLimitH();
        }

        default Integer getEmulatorCode() {
            return getLimitK();
        }

        default Integer getHookCode() {
            return getLimitJ();
        }

        default Integer getDebuggerCode() {
            return getLimitF();
        }
    }

    interface FeatureFlags {
        String getVariant();

        boolean isTamperCheckEnabled();

        boolean isRootCheckEnabled();

        boolean isEmulatorCheckEnabled();

        String getSecondaryName();
    }
}
